/*
 * One city in a nested code table, holding an adcode, a name and its districts as DistrictInfoBean
 * entries; it is itself nested under ProvinceInfoBean.city.
 */
package cn.com.solvovex.unicornaged.httpcalls.getaddress.model;

import java.util.List;

/**
 * A city of the address code table with its districts.
 */
public class CityInfoBean {
    private String adcode;
    private String cityname;
    /**
     * Null until set, so code walking from province to city to district must check it.
     */
    private List<DistrictInfoBean> district;

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public List<DistrictInfoBean> getDistrict() {
        return district;
    }

    public void setDistrict(List<DistrictInfoBean> district) {
        this.district = district;
    }
}
