/*
 * Request holding an address as province, city and district code and name pairs plus a detail
 * line, along with sjrxm, sjrdh and kpxx strings, on top of the RequestInBase fields. Every field
 * is a String with a plain getter and setter; none is checked or required here, and unset fields
 * stay null.
 */
package cn.com.solvovex.unicornaged.httpcalls.getaddress.model;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

/**
 * A delivery address (and invoice data) to store.
 */
public class AddShopAddressRequestIn extends RequestInBase {
    /**
     * The code and the name of each level are set separately. Keeping them consistent, for example
     * a city code that belongs to the chosen province, is the caller's job.
     */
    private String provincecode;
    private String provincename;
    private String citycode;
    private String cityname;
    private String districtcode;
    private String districtname;
    private String detailaddress;
    /**
     * sjrxm and sjrdh are stored as given, with no length or format check.
     */
    private String sjrxm;
    private String sjrdh;
    /**
     * kpxx is optional here like every other field and stays null unless its setter is called.
     */
    private String kpxx;

    public String getProvincecode() {
        return provincecode;
    }

    public void setProvincecode(String provincecode) {
        this.provincecode = provincecode;
    }

    public String getProvincename() {
        return provincename;
    }

    public void setProvincename(String provincename) {
        this.provincename = provincename;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getDistrictcode() {
        return districtcode;
    }

    public void setDistrictcode(String districtcode) {
        this.districtcode = districtcode;
    }

    public String getDistrictname() {
        return districtname;
    }

    public void setDistrictname(String districtname) {
        this.districtname = districtname;
    }

    public String getDetailaddress() {
        return detailaddress;
    }

    public void setDetailaddress(String detailaddress) {
        this.detailaddress = detailaddress;
    }

    public String getSjrxm() {
        return sjrxm;
    }

    public void setSjrxm(String sjrxm) {
        this.sjrxm = sjrxm;
    }

    public String getSjrdh() {
        return sjrdh;
    }

    public void setSjrdh(String sjrdh) {
        this.sjrdh = sjrdh;
    }

    public String getKpxx() {
        return kpxx;
    }

    public void setKpxx(String kpxx) {
        this.kpxx = kpxx;
    }
}
