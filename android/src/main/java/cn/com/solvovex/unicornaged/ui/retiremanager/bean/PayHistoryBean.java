/*
 * Holds one record of nine String fields with a plain getter and setter each, extending JavaBean.
 * No field is converted or validated, so values stay null until set and keep whatever text they
 * were given.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.bean;

import cn.com.solvovex.unicornaged.base.model.JavaBean;

public class PayHistoryBean extends JavaBean {

    /**
     * Every field is text, so any arithmetic or ordering on them needs explicit parsing, and
     * parsing fails on null or non-numeric strings.
     */
    private String no;
    private String qsny;
    private String zzny;
    private String jfjs;
    private String grjfe;
    private String dwjfe;
    private String jflsjb;
    private String dyjrfs;
    private String sdlrbz;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getQsny() {
        return qsny;
    }

    public void setQsny(String qsny) {
        this.qsny = qsny;
    }

    public String getZzny() {
        return zzny;
    }

    public void setZzny(String zzny) {
        this.zzny = zzny;
    }

    public String getJfjs() {
        return jfjs;
    }

    public void setJfjs(String jfjs) {
        this.jfjs = jfjs;
    }

    public String getGrjfe() {
        return grjfe;
    }

    public void setGrjfe(String grjfe) {
        this.grjfe = grjfe;
    }

    public String getDwjfe() {
        return dwjfe;
    }

    public void setDwjfe(String dwjfe) {
        this.dwjfe = dwjfe;
    }

    public String getJflsjb() {
        return jflsjb;
    }

    public void setJflsjb(String jflsjb) {
        this.jflsjb = jflsjb;
    }

    public String getDyjrfs() {
        return dyjrfs;
    }

    public void setDyjrfs(String dyjrfs) {
        this.dyjrfs = dyjrfs;
    }

    public String getSdlrbz() {
        return sdlrbz;
    }

    /**
     * Setters replace the stored reference and return nothing, so calls cannot be chained.
     */
    public void setSdlrbz(String sdlrbz) {
        this.sdlrbz = sdlrbz;
    }
}
