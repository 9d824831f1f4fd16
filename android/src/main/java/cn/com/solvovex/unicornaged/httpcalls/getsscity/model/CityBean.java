/*
 * A code and content pair for one city, nested in ProvinceBean.city, with plain accessors and no
 * checks.
 */
package cn.com.solvovex.unicornaged.httpcalls.getsscity.model;

/**
 * A city of the social-security area list.
 */
public class CityBean {
    private String code;
    private String content;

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
}
