/*
 * A province's code and content strings with its cities as a list of CityBean, forming a two-level
 * table.
 */
package cn.com.solvovex.unicornaged.httpcalls.getsscity.model;

import java.util.List;

/**
 * A province of the social-security area list with its cities.
 */
public class ProvinceBean {
    private String code;
    private String content;
    /**
     * Null until set, so readers must check it before iterating.
     */
    private List<CityBean> city;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<CityBean> getCity() {
        return city;
    }

    public void setCity(List<CityBean> city) {
        this.city = city;
    }
}
