/*
 * Holds one pharmacy as text fields: name, address, phone, distance and the jgbh and qybh pair,
 * each stored unchanged by its setter.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.bean;

/**
 * A pharmacy near the user.
 */
public class PharmacyInfo {
    private String name;
    private String address;
    private String telphone;
    /**
     * Distance is a string, so sorting or comparing pharmacies by it needs parsing first.
     */
    private String distance;
    /**
     * The jgbh and qybh pair also appears in SaveBuyDrugsInfoIn and SaveDrugOrderIn.YdBean, so a
     * chosen pharmacy's values can be copied into those requests.
     */
    private String jgbh;
    private String qybh;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getJgbh() {
        return jgbh;
    }

    public void setJgbh(String jgbh) {
        this.jgbh = jgbh;
    }

    public String getQybh() {
        return qybh;
    }

    public void setQybh(String qybh) {
        this.qybh = qybh;
    }
}
