/*
 * Top level of the address table, holding a province's adcode and name with its cities, each
 * CityInfoBean holding its own districts in turn.
 */
package cn.com.solvovex.unicornaged.httpcalls.getaddress.model;

import java.util.List;

/**
 * A province of the address code table with its cities.
 */
public class ProvinceInfoBean {
    private String adcode;
    private String provincename;
    /**
     * Null until set; each level's list needs a null check before iterating.
     */
    private List<CityInfoBean> city;

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getProvincename() {
        return provincename;
    }

    public void setProvincename(String provincename) {
        this.provincename = provincename;
    }

    public List<CityInfoBean> getCity() {
        return city;
    }

    public void setCity(List<CityInfoBean> city) {
        this.city = city;
    }
}
