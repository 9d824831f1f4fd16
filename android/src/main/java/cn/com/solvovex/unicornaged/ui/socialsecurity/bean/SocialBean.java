/*
 * Flat Serializable record of string fields, each with a plain getter and setter and no validation
 * or defaults. Being Serializable lets an instance travel in an Intent extra or a Bundle, and
 * every field is a String, which is itself Serializable.
 */
package cn.com.solvovex.unicornaged.ui.socialsecurity.bean;

import java.io.Serializable;

public class SocialBean implements Serializable {

    private String zhyeagedacc;
    private String errflag;
    private String dwmc;
    /**
     * errortext and errtext are separate fields with their own accessors, so setting one leaves
     * the other unchanged.
     */
    private String errortext;
    private String errtext;
    private String md_ye;
    private String sbszdq;
    private String sicbrylb;
    /**
     * Like every field here, this is null until its setter runs.
     */
    private String errorcode;

    public String getZhyeagedacc() {
        return zhyeagedacc;
    }

    public void setZhyeagedacc(String zhyeagedacc) {
        this.zhyeagedacc = zhyeagedacc;
    }

    public String getErrflag() {
        return errflag;
    }

    public void setErrflag(String errflag) {
        this.errflag = errflag;
    }

    public String getDwmc() {
        return dwmc;
    }

    public void setDwmc(String dwmc) {
        this.dwmc = dwmc;
    }

    public String getErrortext() {
        return errortext;
    }

    public void setErrortext(String errortext) {
        this.errortext = errortext;
    }

    public String getErrtext() {
        return errtext;
    }

    public void setErrtext(String errtext) {
        this.errtext = errtext;
    }

    public String getMd_ye() {
        return md_ye;
    }

    public void setMd_ye(String md_ye) {
        this.md_ye = md_ye;
    }

    public String getSbszdq() {
        return sbszdq;
    }

    public void setSbszdq(String sbszdq) {
        this.sbszdq = sbszdq;
    }

    public String getSicbrylb() {
        return sicbrylb;
    }

    public void setSicbrylb(String sicbrylb) {
        this.sicbrylb = sicbrylb;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }
}
