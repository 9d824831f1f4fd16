/*
 * Holds a response made of four Strings, an error code and text plus sbcxktdq and sbcxktdqxzqh,
 * each null until its setter runs, with no checks or conversions.
 */
package cn.com.solvovex.unicornaged.ui.main.home.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances pass through Java serialization, for example as an
 * Android Intent extra; every field is a String, so all of them are written out.
 */
public class SecurityBean implements Serializable {
    private String errortext;
    private String sbcxktdqxzqh;
    private String sbcxktdq;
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
