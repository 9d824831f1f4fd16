/*
 * Holds the reply to SMS quick login. Nine fields can only be read through getters, while yqm and
 * viplevel also have setters. Every value is a String, including the flag and number fields.
 */
package cn.com.solvovex.unicornaged.httpcalls.quicklogin.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

/**
 * Flags such as vipflag and counts such as integralnum stay Strings, so callers must parse or
 * compare them as text.
 */
public class QuickLoginOut extends RequestOutBase {
    private String yqm;
    private String viplevel;

    public String getNickname() {
        return this.nickname;
    }

    public String getUserid() {
        return this.userid;
    }

    public String getCellphone() {
        return this.cellphone;
    }

    public String getPhoto_url() {
        return this.photo_url;
    }

    public String getAuthenticationflag() {
        return this.authenticationflag;
    }

    public String getIntegralflag() {
        return this.integralflag;
    }

    public String getVipflag() {
        return this.vipflag;
    }

    public String getIntegralnum() {
        return this.integralnum;
    }

    public String getIntegraltext() {
        return this.integraltext;
    }


    private String userid;
    private String cellphone;
    private String photo_url;
    private String nickname;
    private String authenticationflag;
    private String integralflag;
    private String vipflag;
    private String integralnum;
    private String integraltext;

    public String getYqm() {
        return yqm;
    }

    /**
     * Only yqm and viplevel can be changed after the object is filled in; the other nine fields
     * have no setters.
     */
    public void setYqm(String yqm) {
        this.yqm = yqm;
    }

    public String getViplevel() {
        return viplevel;
    }

    public void setViplevel(String viplevel) {
        this.viplevel = viplevel;
    }
}
