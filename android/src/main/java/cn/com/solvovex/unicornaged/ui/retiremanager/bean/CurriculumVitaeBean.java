/*
 * Holds one record of eight String fields, each with a plain getter and setter, on top of
 * JavaBean. Nothing is parsed, checked or defaulted here, so every field reads as null until its
 * setter runs and keeps exactly the text it was given.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.bean;

import cn.com.solvovex.unicornaged.base.model.JavaBean;

public class CurriculumVitaeBean extends JavaBean {

    /**
     * All fields stay text; callers comparing them as numbers must parse them and cope with null
     * or empty values.
     */
    private String no;
    private String qsny;
    private String zzny;
    private String dwmc;
    private String gw;
    private String tsgzbs;
    private String glzdlb;
    private String bz;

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

    public String getDwmc() {
        return dwmc;
    }

    public void setDwmc(String dwmc) {
        this.dwmc = dwmc;
    }

    public String getGw() {
        return gw;
    }

    public void setGw(String gw) {
        this.gw = gw;
    }

    public String getTsgzbs() {
        return tsgzbs;
    }

    public void setTsgzbs(String tsgzbs) {
        this.tsgzbs = tsgzbs;
    }

    public String getGlzdlb() {
        return glzdlb;
    }

    public void setGlzdlb(String glzdlb) {
        this.glzdlb = glzdlb;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }
}
