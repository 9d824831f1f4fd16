/*
 * Carries the description of one business-object view point as eleven plain string fields. They
 * are its ID, label, type, window title and URL, four tree settings (class name, init method,
 * parameter and key), a picture flag and an icon ID. There is no logic and no check: each setter
 * stores what it is given, and unset fields stay null.
 */
package com.solvovex.apps.process.bean;

/**
 * 流程相关的业务对象查看点(VAP)定义，放入结果行的vapinfo中供页面展示
 */
public class BOQueryDefine {

    private String vapid;
    private String vaplabel;
    private String vaptype;
    private String vapwintitle;
    private String vapurl;
    private String vaptreeclassname;
    private String vaptreeinitmethod;
    /**
     * The four tree fields are set and read one by one; nothing here ties them to vaptype or to
     * each other.
     */
    private String vaptreepara;
    private String vaptreekey;
    /**
     * isPicVap is a String rather than a boolean, so whatever text the caller stores is returned
     * unchanged.
     */
    private String isPicVap;
    private String iconid;

    public String getVapid() {
        return vapid;
    }

    public void setVapid(String vapid) {
        this.vapid = vapid;
    }

    public String getVaplabel() {
        return vaplabel;
    }

    public void setVaplabel(String vaplabel) {
        this.vaplabel = vaplabel;
    }

    public String getVaptype() {
        return vaptype;
    }

    public void setVaptype(String vaptype) {
        this.vaptype = vaptype;
    }

    public String getVapwintitle() {
        return vapwintitle;
    }

    public void setVapwintitle(String vapwintitle) {
        this.vapwintitle = vapwintitle;
    }

    public String getVapurl() {
        return vapurl;
    }

    public void setVapurl(String vapurl) {
        this.vapurl = vapurl;
    }

    public String getVaptreeclassname() {
        return vaptreeclassname;
    }

    public void setVaptreeclassname(String vaptreeclassname) {
        this.vaptreeclassname = vaptreeclassname;
    }

    public String getVaptreeinitmethod() {
        return vaptreeinitmethod;
    }

    public void setVaptreeinitmethod(String vaptreeinitmethod) {
        this.vaptreeinitmethod = vaptreeinitmethod;
    }

    public String getVaptreepara() {
        return vaptreepara;
    }

    public void setVaptreepara(String vaptreepara) {
        this.vaptreepara = vaptreepara;
    }

    public String getVaptreekey() {
        return vaptreekey;
    }

    public void setVaptreekey(String vaptreekey) {
        this.vaptreekey = vaptreekey;
    }

    public String getIsPicVap() {
        return isPicVap;
    }

    public void setIsPicVap(String isPicVap) {
        this.isPicVap = isPicVap;
    }

    public String getIconid() {
        return iconid;
    }

    public void setIconid(String iconid) {
        this.iconid = iconid;
    }
}
