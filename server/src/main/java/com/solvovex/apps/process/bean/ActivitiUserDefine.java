/*
 * Holds one Activiti user as two strings, the user's ID and name, the form getActivitiUser of the
 * engine interface returns.
 */
package com.solvovex.apps.process.bean;

/**
 * Activiti用户：用户编号及姓名
 */
public class ActivitiUserDefine {

    private String userid;
    private String username;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
