/*
 * One user's entry in the location-info reply: a user id plus two coordinate pairs, one for the
 * phone and one for the bracelet, each a string with a plain getter and setter.
 */
package cn.com.solvovex.unicornaged.httpcalls.getlocationinfo.model;

import cn.com.solvovex.unicornaged.base.model.JavaBean;

public class LocationInfoBean extends JavaBean {
    private String userid;
    /**
     * Coordinates stay strings, so callers must parse them before any numeric use; a field never
     * set stays null.
     */
    private String phonelongitude;
    private String phonelatitude;
    /**
     * The bracelet pair is kept apart from the phone pair, so the same user can carry two
     * different positions.
     */
    private String braceletlongitude;
    private String braceletlatitude;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPhonelongitude() {
        return phonelongitude;
    }

    public void setPhonelongitude(String phonelongitude) {
        this.phonelongitude = phonelongitude;
    }

    public String getPhonelatitude() {
        return phonelatitude;
    }

    public void setPhonelatitude(String phonelatitude) {
        this.phonelatitude = phonelatitude;
    }

    public String getBraceletlongitude() {
        return braceletlongitude;
    }

    public void setBraceletlongitude(String braceletlongitude) {
        this.braceletlongitude = braceletlongitude;
    }

    public String getBraceletlatitude() {
        return braceletlatitude;
    }

    public void setBraceletlatitude(String braceletlatitude) {
        this.braceletlatitude = braceletlatitude;
    }


}
