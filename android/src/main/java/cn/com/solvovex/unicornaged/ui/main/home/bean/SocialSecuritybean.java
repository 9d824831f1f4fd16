/*
 * Holds the same four String fields as SecurityBean, each null until set, with no checks or
 * conversions.
 */
package cn.com.solvovex.unicornaged.ui.main.home.bean;

/**
 * Unlike SecurityBean, this class does not implement Serializable, so it cannot be written by Java
 * serialization or put into an Intent as a Serializable extra.
 */
public class SocialSecuritybean {

    private String sbcxktdqxzqh;
    private String sbcxktdq;
    private String errortext;
    private String errorcode;

    public String getErrortext() {
        return errortext;
    }

    public void setErrortext(String errortext) {
        this.errortext = errortext;
    }

    public String getSbcxktdqxzqh() {
        return sbcxktdqxzqh;
    }

    public void setSbcxktdqxzqh(String sbcxktdqxzqh) {
        this.sbcxktdqxzqh = sbcxktdqxzqh;
    }

    public String getSbcxktdq() {
        return sbcxktdq;
    }

    public void setSbcxktdq(String sbcxktdq) {
        this.sbcxktdq = sbcxktdq;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }
}
