/*
 * Reply of the bracelet-info call: user details, phone and bracelet coordinates, a bracelet-bound
 * flag and device identifiers, all kept as strings.
 */
package cn.com.solvovex.unicornaged.httpcalls.getmybraceletid.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

public class GetMyBrDeviceIDOut extends RequestOutBase {
    private String userid;
    private String nickname;
    private String xm;
    private String role;
    private String phone;
    /**
     * braceletphone is held apart from phone, so the two numbers are read from separate fields.
     */
    private String braceletphone;
    private String phonelongitude; //手机经度
    private String phonelatitude;
    private String havebraceletflag; //是否绑定手环
    /**
     * The bracelet coordinates sit beside the phone ones and, like them, are strings, not numbers.
     */
    private String braceletlongitude;
    private String braceletlatitude;
    /**
     * imei and deviceid are two separate identifiers, each with its own getter.
     */
    private String imei;
    private String deviceid;
    private String shmc;
    private String shxh;
    private String shxhmc;

    /**
     * The flag is a string rather than a boolean, so any check on it is a text comparison, and it
     * is null if never set.
     */
    public String getHavebraceletflag() {
        return havebraceletflag;
    }

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getXm() {
        return xm;
    }

    public String getRole() {
        return role;
    }

    public String getPhone() {
        return phone;
    }
    public String getBraceletphone() {
        return braceletphone;
    }
    public String getPhonelongitude() {
        return phonelongitude;
    }

    public String getPhonelatitude() {
        return phonelatitude;
    }

    public String getBraceletlongitude() {
        return braceletlongitude;
    }

    public String getBraceletlatitude() {
        return braceletlatitude;
    }

    public String getImei() {
        return imei;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public String getShmc() {
        return shmc;
    }

    /**
     * shmc, shxh and shxhmc are the only fields with setters, so only they can be changed from
     * outside after the object exists; the rest are read-only.
     */
    public void setShmc(String shmc) {
        this.shmc = shmc;
    }

    public String getShxh() {
        return shxh;
    }

    public void setShxh(String shxh) {
        this.shxh = shxh;
    }

    public String getShxhmc() {
        return shxhmc;
    }

    public void setShxhmc(String shxhmc) {
        this.shxhmc = shxhmc;
    }

}
