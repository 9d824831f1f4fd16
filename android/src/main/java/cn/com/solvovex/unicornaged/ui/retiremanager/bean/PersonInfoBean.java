/*
 * Holds one person record of twenty String fields, each with a plain getter and setter, extending
 * JavaBean. The class adds no logic: nothing is parsed, trimmed, checked or defaulted, so a field
 * is null until its setter runs and otherwise returns exactly the text last stored. Any ordering
 * between fields, such as one value having to come before another, is not enforced here and must
 * be checked by whoever fills or reads the record.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.bean;

import cn.com.solvovex.unicornaged.base.model.JavaBean;

public class PersonInfoBean extends JavaBean {

    /**
     * Like every other field this is a String, so numeric-looking values keep leading zeros, and
     * any comparison as numbers needs parsing that throws on null or non-digit text.
     */
    private String grbh;
    private String shbzhm;
    private String xm;
    private String xb;
    private String dacsrq;
    private String grsf;
    private String ygxs;
    private String cjgzrq;
    private String zyjszwjb;
    private String gjzyzgdj;
    private String ltxrq;
    private String ltxlb;
    private String dyxsksny;
    private String lmjb;
    private String scjfrq;
    private String jlgrzhrq;
    private String grcbrq;
    private String jzgzd;
    private String zsjuksny;
    private String ejdw;

    public String getGrbh() {
        return grbh;
    }

    /**
     * Setters overwrite without checks, so passing null clears a field and setting the same value
     * twice has no further effect.
     */
    public void setGrbh(String grbh) {
        this.grbh = grbh;
    }

    public String getShbzhm() {
        return shbzhm;
    }

    public void setShbzhm(String shbzhm) {
        this.shbzhm = shbzhm;
    }

    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public String getXb() {
        return xb;
    }

    public void setXb(String xb) {
        this.xb = xb;
    }

    public String getDacsrq() {
        return dacsrq;
    }

    public void setDacsrq(String dacsrq) {
        this.dacsrq = dacsrq;
    }

    public String getGrsf() {
        return grsf;
    }

    public void setGrsf(String grsf) {
        this.grsf = grsf;
    }

    public String getYgxs() {
        return ygxs;
    }

    public void setYgxs(String ygxs) {
        this.ygxs = ygxs;
    }

    public String getCjgzrq() {
        return cjgzrq;
    }

    public void setCjgzrq(String cjgzrq) {
        this.cjgzrq = cjgzrq;
    }

    public String getZyjszwjb() {
        return zyjszwjb;
    }

    public void setZyjszwjb(String zyjszwjb) {
        this.zyjszwjb = zyjszwjb;
    }

    public String getGjzyzgdj() {
        return gjzyzgdj;
    }

    public void setGjzyzgdj(String gjzyzgdj) {
        this.gjzyzgdj = gjzyzgdj;
    }

    public String getLtxrq() {
        return ltxrq;
    }

    public void setLtxrq(String ltxrq) {
        this.ltxrq = ltxrq;
    }

    public String getLtxlb() {
        return ltxlb;
    }

    public void setLtxlb(String ltxlb) {
        this.ltxlb = ltxlb;
    }

    public String getDyxsksny() {
        return dyxsksny;
    }

    public void setDyxsksny(String dyxsksny) {
        this.dyxsksny = dyxsksny;
    }

    public String getLmjb() {
        return lmjb;
    }

    public void setLmjb(String lmjb) {
        this.lmjb = lmjb;
    }

    public String getScjfrq() {
        return scjfrq;
    }

    public void setScjfrq(String scjfrq) {
        this.scjfrq = scjfrq;
    }

    public String getJlgrzhrq() {
        return jlgrzhrq;
    }

    public void setJlgrzhrq(String jlgrzhrq) {
        this.jlgrzhrq = jlgrzhrq;
    }

    public String getGrcbrq() {
        return grcbrq;
    }

    public void setGrcbrq(String grcbrq) {
        this.grcbrq = grcbrq;
    }

    public String getJzgzd() {
        return jzgzd;
    }

    public void setJzgzd(String jzgzd) {
        this.jzgzd = jzgzd;
    }

    public String getZsjuksny() {
        return zsjuksny;
    }

    public void setZsjuksny(String zsjuksny) {
        this.zsjuksny = zsjuksny;
    }

    public String getEjdw() {
        return ejdw;
    }

    /**
     * As with the other setters, the getter later returns this same reference unchanged.
     */
    public void setEjdw(String ejdw) {
        this.ejdw = ejdw;
    }
}
