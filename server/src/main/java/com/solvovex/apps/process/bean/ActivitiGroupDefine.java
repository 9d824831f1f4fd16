/*
 * Holds one Activiti group as two strings, its ID and its name, the form in which the engine
 * interface returns groups.
 */
package com.solvovex.apps.process.bean;

/**
 * Activiti用户组：组编号及组名称
 */
public class ActivitiGroupDefine {

    private String groupid;
    private String groupname;

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }
}
