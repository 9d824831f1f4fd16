/*
 * Holds one record of text values as a mutable object: every field is a private String with a
 * matching getter and setter, and no method computes, checks or converts anything. A caller fills
 * it through the setters, or through any tool that sets JavaBean-style properties, and reads it
 * back through the getters. Nothing in the class ties one field to another, so an instance can
 * hold any mix of null, empty and filled values. The fields here are non-transient, so they take
 * part in default Java serialization. Field declarations are scattered among the accessors, which
 * Java allows because a field is visible in every method of its class whatever the declaration
 * order.
 */
package cn.com.solvovex.unicornaged.ui.txdbstate;

import cn.com.solvovex.unicornaged.base.model.JavaBean;

import java.io.Serializable;

/**
 * No constructor is declared, so Java supplies a public no-argument one and every field starts as
 * null until its setter runs; code reading this bean must expect null from any getter whose setter
 * was never called.
 */
public class QueryTxdbStateBean extends JavaBean implements Serializable {
    /**
     * This block is only part of the state: more fields are declared further down between and
     * after the accessors, and a new field can go anywhere in the class body.
     */
    private String brscjfrq;
    private String ygxsmc;
    private String csrq;
    private String txzgshzt;
    private String dacsrq;
    private String xmpy;
    private String xzzw;
    private String ltxrq;
    private String zyjszw;
    private String jzgzd;
    private String yzbm;
    private String dyxsksny;
    private String yjdwshzt;
    private String ydjzxzqh;
    /**
     * Several fields come in pairs where one name adds mc to another, such as ltxlb and ltxlbmc,
     * xzzw and xzzwmc, or dqbh and dqbhmc; each half is stored on its own, so setting one never
     * updates or clears the other.
     */
    private String ltxlbmc;
    private String xzzwmc;
    private String ffmsmc;
    private String lxdh;
    private String gjzyzgdjmc;
    private String grsfmc;
    private String gjzyzgdj;
    private String txdz;

    /**
     * Getters follow the JavaBeans naming pattern, so introspection derives the property name from
     * the method name, for example getBrscjfrq and setBrscjfrq give a property named brscjfrq that
     * matches the field.
     */
    public String getBrscjfrq() {
        return brscjfrq;
    }

    /**
     * Setters assign without any check, so null or an empty string is stored exactly as given, and
     * a second call replaces the first value; no setter touches any other field.
     */
    public void setBrscjfrq(String brscjfrq) {
        this.brscjfrq = brscjfrq;
    }

    public String getYgxsmc() {
        return ygxsmc;
    }

    public void setYgxsmc(String ygxsmc) {
        this.ygxsmc = ygxsmc;
    }

    public String getCsrq() {
        return csrq;
    }

    public void setCsrq(String csrq) {
        this.csrq = csrq;
    }

    public String getTxzgshzt() {
        return txzgshzt;
    }

    public void setTxzgshzt(String txzgshzt) {
        this.txzgshzt = txzgshzt;
    }

    public String getDacsrq() {
        return dacsrq;
    }

    public void setDacsrq(String dacsrq) {
        this.dacsrq = dacsrq;
    }

    public String getXmpy() {
        return xmpy;
    }

    public void setXmpy(String xmpy) {
        this.xmpy = xmpy;
    }

    public String getXzzw() {
        return xzzw;
    }

    public void setXzzw(String xzzw) {
        this.xzzw = xzzw;
    }

    public String getLtxrq() {
        return ltxrq;
    }

    public void setLtxrq(String ltxrq) {
        this.ltxrq = ltxrq;
    }

    public String getZyjszw() {
        return zyjszw;
    }

    public void setZyjszw(String zyjszw) {
        this.zyjszw = zyjszw;
    }

    public String getJzgzd() {
        return jzgzd;
    }

    public void setJzgzd(String jzgzd) {
        this.jzgzd = jzgzd;
    }

    public String getYzbm() {
        return yzbm;
    }

    public void setYzbm(String yzbm) {
        this.yzbm = yzbm;
    }

    public String getDyxsksny() {
        return dyxsksny;
    }

    public void setDyxsksny(String dyxsksny) {
        this.dyxsksny = dyxsksny;
    }

    public String getYjdwshzt() {
        return yjdwshzt;
    }

    public void setYjdwshzt(String yjdwshzt) {
        this.yjdwshzt = yjdwshzt;
    }

    public String getYdjzxzqh() {
        return ydjzxzqh;
    }

    public void setYdjzxzqh(String ydjzxzqh) {
        this.ydjzxzqh = ydjzxzqh;
    }

    public String getLtxlbmc() {
        return ltxlbmc;
    }

    public void setLtxlbmc(String ltxlbmc) {
        this.ltxlbmc = ltxlbmc;
    }

    public String getXzzwmc() {
        return xzzwmc;
    }

    public void setXzzwmc(String xzzwmc) {
        this.xzzwmc = xzzwmc;
    }

    public String getFfmsmc() {
        return ffmsmc;
    }

    public void setFfmsmc(String ffmsmc) {
        this.ffmsmc = ffmsmc;
    }

    public String getLxdh() {
        return lxdh;
    }

    public void setLxdh(String lxdh) {
        this.lxdh = lxdh;
    }

    public String getGjzyzgdjmc() {
        return gjzyzgdjmc;
    }

    public void setGjzyzgdjmc(String gjzyzgdjmc) {
        this.gjzyzgdjmc = gjzyzgdjmc;
    }

    public String getGrsfmc() {
        return grsfmc;
    }

    public void setGrsfmc(String grsfmc) {
        this.grsfmc = grsfmc;
    }

    public String getGjzyzgdj() {
        return gjzyzgdj;
    }

    public void setGjzyzgdj(String gjzyzgdj) {
        this.gjzyzgdj = gjzyzgdj;
    }

    public String getTxdz() {
        return txdz;
    }

    public void setTxdz(String txdz) {
        this.txdz = txdz;
    }

    /**
     * The cjgzrq field is declared further down, after this getter and setter; the forward
     * reference is legal because method bodies can use any field of the class.
     */
    public String getCjgzrq() {
        return cjgzrq;
    }

    public void setCjgzrq(String cjgzrq) {
        this.cjgzrq = cjgzrq;
    }

    public String getPjzsqsny() {
        return pjzsqsny;
    }

    public void setPjzsqsny(String pjzsqsny) {
        this.pjzsqsny = pjzsqsny;
    }

    public String getYgxs() {
        return ygxs;
    }

    public void setYgxs(String ygxs) {
        this.ygxs = ygxs;
    }

    public String getLmjbmc() {
        return lmjbmc;
    }

    public void setLmjbmc(String lmjbmc) {
        this.lmjbmc = lmjbmc;
    }

    public String getZglbmc() {
        return zglbmc;
    }

    public void setZglbmc(String zglbmc) {
        this.zglbmc = zglbmc;
    }

    /**
     * Declared between accessors rather than with the first block of fields; moving it changes
     * nothing at run time.
     */
    private String cjgzrq;

    public String getDsbm() {
        return dsbm;
    }

    public void setDsbm(String dsbm) {
        this.dsbm = dsbm;
    }

    private String dsbm;
    private String pjzsqsny;
    private String ygxs;
    private String lmjbmc;
    private String zglbmc;

    public String getDwbh() {
        return dwbh;
    }

    public void setDwbh(String dwbh) {
        this.dwbh = dwbh;
    }

    public String getDfjgbh() {
        return dfjgbh;
    }

    public void setDfjgbh(String dfjgbh) {
        this.dfjgbh = dfjgbh;
    }

    private String dwbh;

    public String getXbmc() {
        return xbmc;
    }

    public void setXbmc(String xbmc) {
        this.xbmc = xbmc;
    }

    private String dfjgbh;
    private String xbmc;

    public String getJlgrzhrq() {
        return jlgrzhrq;
    }

    public void setJlgrzhrq(String jlgrzhrq) {
        this.jlgrzhrq = jlgrzhrq;
    }

    public String getDqbh() {
        return dqbh;
    }

    public void setDqbh(String dqbh) {
        this.dqbh = dqbh;
    }

    private String jlgrzhrq;
    private String dqbh;
    private String shr;

    public String getDhyh() {
        return dhyh;
    }

    public void setDhyh(String dhyh) {
        this.dhyh = dhyh;
    }

    public String getJzgzdmc() {
        return jzgzdmc;
    }

    public void setJzgzdmc(String jzgzdmc) {
        this.jzgzdmc = jzgzdmc;
    }

    private String dhyh;
    private String jzgzdmc;

    public String getPromptmsg() {
        return promptmsg;
    }

    public void setPromptmsg(String promptmsg) {
        this.promptmsg = promptmsg;
    }

    private String promptmsg;

    public String getZyjszmc() {
        return zyjszmc;
    }

    public void setZyjszmc(String zyjszmc) {
        this.zyjszmc = zyjszmc;
    }

    private String zyjszmc;

    public String getGrbh() {
        return grbh;
    }

    public void setGrbh(String grbh) {
        this.grbh = grbh;
    }

    public String getShjg() {
        return shjg;
    }

    public void setShjg(String shjg) {
        this.shjg = shjg;
    }

    private String grbh;
    private String shjg;

    /**
     * getCode and setCode work like every other pair; the bean gives code no special role and
     * never compares, parses or defaults it.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDqbhmc() {
        return dqbhmc;
    }

    public void setDqbhmc(String dqbhmc) {
        this.dqbhmc = dqbhmc;
    }

    public String getXb() {
        return xb;
    }

    public void setXb(String xb) {
        this.xb = xb;
    }

    private String code;
    private String dqbhmc;
    private String xb;

    public String getFsr() {
        return fsr;
    }

    public void setFsr(String fsr) {
        this.fsr = fsr;
    }

    public String getShsm() {
        return shsm;
    }

    public void setShsm(String shsm) {
        this.shsm = shsm;
    }

    private String fsr;

    public String getFsrq() {
        return fsrq;
    }

    public void setFsrq(String fsrq) {
        this.fsrq = fsrq;
    }

    private String fsrq;
    private String shsm;

    public String getJjly() {
        return jjly;
    }

    public void setJjly(String jjly) {
        this.jjly = jjly;
    }

    private String jjly;

    public String getYdjzdbz() {
        return ydjzdbz;
    }

    public void setYdjzdbz(String ydjzdbz) {
        this.ydjzdbz = ydjzdbz;
    }

    public String getEjdwbh() {
        return ejdwbh;
    }

    public void setEjdwbh(String ejdwbh) {
        this.ejdwbh = ejdwbh;
    }

    public String getCbrq() {
        return cbrq;
    }

    public void setCbrq(String cbrq) {
        this.cbrq = cbrq;
    }

    /**
     * shbtgyy is declared here, but its getter and setter sit much lower; when renaming, keep the
     * field, getShbtgyy and setShbtgyy in step, because introspection pairs getter and setter by
     * name, not by position in the file.
     */
    private String shbtgyy;

    public String getYhzh() {
        return yhzh;
    }

    public void setYhzh(String yhzh) {
        this.yhzh = yhzh;
    }

    /**
     * emppayhis, empaccountsum and emprec are plain Strings like the rest, so any structure
     * carried in their text has to be parsed by the code that reads them; the bean only stores and
     * returns the value.
     */
    public String getEmppayhis() {
        return emppayhis;
    }

    public void setEmppayhis(String emppayhis) {
        this.emppayhis = emppayhis;
    }

    public String getEmpaccountsum() {
        return empaccountsum;
    }

    public void setEmpaccountsum(String empaccountsum) {
        this.empaccountsum = empaccountsum;
    }

    public String getJbrq() {
        return jbrq;
    }

    public void setJbrq(String jbrq) {
        this.jbrq = jbrq;
    }

    public String getEjdwmc() {
        return ejdwmc;
    }

    public void setEjdwmc(String ejdwmc) {
        this.ejdwmc = ejdwmc;
    }

    public String getGrsf() {
        return grsf;
    }

    public void setGrsf(String grsf) {
        this.grsf = grsf;
    }

    public String getZglb() {
        return zglb;
    }

    public void setZglb(String zglb) {
        this.zglb = zglb;
    }

    public String getDwmc() {
        return dwmc;
    }

    public void setDwmc(String dwmc) {
        this.dwmc = dwmc;
    }

    public String getShrq() {
        return shrq;
    }

    public void setShrq(String shrq) {
        this.shrq = shrq;
    }

    /**
     * The shr field is declared near the middle of the class, well above this getter and setter,
     * which is another case of declaration order having no effect.
     */
    public String getShr() {
        return shr;
    }

    public void setShr(String shr) {
        this.shr = shr;
    }

    public String getEmprec() {
        return emprec;
    }

    public void setEmprec(String emprec) {
        this.emprec = emprec;
    }

    public String getSfzhm() {
        return sfzhm;
    }

    public void setSfzhm(String sfzhm) {
        this.sfzhm = sfzhm;
    }

    public String getFfms() {
        return ffms;
    }

    public void setFfms(String ffms) {
        this.ffms = ffms;
    }

    public String getLmjb() {
        return lmjb;
    }

    public void setLmjb(String lmjb) {
        this.lmjb = lmjb;
    }

    public String getLtxlb() {
        return ltxlb;
    }

    public void setLtxlb(String ltxlb) {
        this.ltxlb = ltxlb;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getDrrq() {
        return drrq;
    }

    public void setDrrq(String drrq) {
        this.drrq = drrq;
    }

    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public String getShbtgyy() {
        return shbtgyy;
    }

    public void setShbtgyy(String shbtgyy) {
        this.shbtgyy = shbtgyy;
    }

    /**
     * This last group of fields backs accessors that appear above it; each is a private String
     * that starts as null.
     */
    private String zglb;
    private String ejdwbh;
    private String shrq;
    private String dwmc;
    private String ejdwmc;
    private String lmjb;
    private String bz;
    private String drrq;
    private String grsf;
    private String ltxlb;
    private String sfzhm;
    private String xm;
    private String ydjzdbz;
    private String cbrq;
    private String jbrq;
    private String emprec;
    private String ffms;
    private String yhzh;

    /**
     * Declared last and separated by a blank line, these two still behave like every other field
     * here: null until set, then whatever string was passed in.
     */
    private String emppayhis;
    private String empaccountsum;

}
