/*
 * Serializable record of a family member held entirely as strings: identity and contact fields,
 * one latitude and longitude pair for the phone and another for the bracelet, and device fields,
 * each with a plain getter and setter. Being Serializable lets one member be put into an Intent or
 * Bundle.
 */
package cn.com.solvovex.unicornaged.httpcalls.getfamilyinfo.model;

import java.io.Serializable;

/**
 * A family member with the positions of the member's phone and bracelet.
 */
public class FamilyInfoBean implements Serializable {
    /**
     * userid, nickname and xm are separate fields, and none is derived from another.
     */
    private String userid;
    private String nickname;
    private String xm;
    private String role;
    /**
     * phone and braceletphone are kept apart, so one member can carry two numbers.
     */
    private String phone;
    private String relation;
    private String bz;
    private String braceletphone;
    /**
     * Coordinates are strings, so readers must parse them, for example with Double.parseDouble,
     * after handling null or empty values.
     */
    private String phonelatitude;
    private String phonelongitude;
    /**
     * The bracelet position is stored apart from the phone position; the two can differ, or one
     * can be set without the other.
     */
    private String braceletlatitude;
    private String braceletlongitude;
    /**
     * A String, not a boolean; this class defines no values for it, so callers must compare it
     * against the values their data uses.
     */
    private String havebraceletflag;
    /**
     * imei and deviceid are independent strings; nothing here ties either one to the bracelet
     * fields.
     */
    private String imei;
    private String deviceid;
    private String shxh;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getBraceletphone() {
        return braceletphone;
    }

    public void setBraceletphone(String braceletphone) {
        this.braceletphone = braceletphone;
    }

    public String getPhonelatitude() {
        return phonelatitude;
    }

    public void setPhonelatitude(String phonelatitude) {
        this.phonelatitude = phonelatitude;
    }

    public String getPhonelongitude() {
        return phonelongitude;
    }

    public void setPhonelongitude(String phonelongitude) {
        this.phonelongitude = phonelongitude;
    }

    public String getBraceletlatitude() {
        return braceletlatitude;
    }

    public void setBraceletlatitude(String braceletlatitude) {
        this.braceletlatitude = braceletlatitude;
    }

    public String getBraceletlongitude() {
        return braceletlongitude;
    }

    public void setBraceletlongitude(String braceletlongitude) {
        this.braceletlongitude = braceletlongitude;
    }

    public String getHavebraceletflag() {
        return havebraceletflag;
    }

    public void setHavebraceletflag(String havebraceletflag) {
        this.havebraceletflag = havebraceletflag;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getShxh() {
        return shxh;
    }

    public void setShxh(String shxh) {
        this.shxh = shxh;
    }
}
