/*
 * Request bean that carries several files at once, adding a map of files keyed by Integer, a
 * nested employee bean and many string fields to the common fields of RequestInBase. Every field
 * here has a plain getter and setter with no checks, so each value is whatever the caller last
 * set, or null. The file map is transient, so serializers that honor the modifier leave it out,
 * while the nested bean and the strings are serialized with the inherited fields.
 */
package cn.com.solvovex.unicornaged.base.network;

import cn.com.solvovex.unicornaged.ui.retiremanager.bean.RetireManagerBean;

import java.io.File;
import java.util.HashMap;

/**
 * Extending RequestInBase means each instance also carries the city id, OS, app id, version and
 * empty location fields set up there, alongside everything declared here.
 */
public class RequestWithMoreFileInBase extends RequestInBase {

    /**
     * Transient, so the files are not part of the serialized body; they are reached only through
     * getFilePathMap. The map is null until setFilePathMap is called, and the Integer keys are
     * whatever the caller chose.
     */
    private transient HashMap<Integer, File> filePathMap;

    /**
     * Like every String field declared here, info starts as null and stays null until its setter
     * runs; nothing converts or trims the value.
     */
    private String info;
    private String dacsrq;

    private String zhzzny;
    private String jjbz;
    //工商修改业务中的字段
    private String updateTime;
    //工商获取信息中的字段
    private String content;

    //退休受理信息
    private String applyid;
    //退休审核信息
    private String clcategory;
    private String sectionid;
    private String cltype;

    /**
     * Package-private and not transient, unlike the file map, so this nested bean is serialized
     * with the request. Any class in this package can assign it directly without going through
     * setEmpInfoBean.
     */
    RetireManagerBean.OrgnInfoBean.EmpInfoBean empInfoBean;
    private String jjly;
    private String kqlcbz;
    private String brscjfrq;
    //--------------------------------------------//
    private String ygxsmc;
    private String ltxlbmc;
    private String xzzwmc;
    private String ffmsmc;
    private String gjzyzgdjmc;
    private String grsfmc;
    private String lmjbmc;
    private String zglbmc;
    private String xbmc;
    private String jzgzdmc;
    private String dqbhmc;
    private String zyjszmc;
    private String csrq;
    private String grbh;
    //民政临时救助
    private String fsr;
    private String ydjzdbz;
    //--------------------------------------------//
    private String txzgshzt;
    private String yhzh;
    private String jbrq;
    private String xmpy;
    private String xzzw;
    private String ltxrq;
    /**
     * sfzhm and xm here are separate from the fields of the same names in RequestWithFileInBase.
     * The two classes are siblings under RequestInBase, so neither sees the other's copy.
     */
    private String sfzhm;
    private String ffms;
    private String lmjb;
    private String dqmc;
    private String ltxlb;
    private String grsf;
    private String zyjszw;
    private String jzgzd;
    private String yzbm;
    private String dyxsksny;
    private String bz;

    private String zglb;
    private String ydjzxzqh;
    private String ejdwbh;
    private String ejdwmc;
    private String shrq;
    private String lxdh;
    private String drrq;

    private String xb;
    private String gjzyzgdj;

    private String txdz;
    private String cjgzrq;
    private String cbrq;
    private String pjzsqsny;
    private String ygxs;

    private String xm;
    private String dwbh;
    private String dfjgbh;
    private String jlgrzhrq;
    private String dqbh;

    private String shr;
    private String fsrq;
    private String dhyh;
    private String shbtgyy;
    private String emppayhis;
    private String dsbm;

    private String emprec;
    private String yjdwshzt;

    public String getZhzzny() {
        return zhzzny;
    }

    public void setZhzzny(String zhzzny) {
        this.zhzzny = zhzzny;
    }

    public String getJjbz() {
        return jjbz;
    }

    public void setJjbz(String jjbz) {
        this.jjbz = jjbz;
    }

    public String getYjdwshzt() {
        return yjdwshzt;
    }

    public void setYjdwshzt(String yjdwshzt) {
        this.yjdwshzt = yjdwshzt;
    }


    /**
     * Sets nothing itself, but the inherited field initializers of RequestInBase still run, so
     * SharedData is read at the moment this constructor is called.
     */
    public RequestWithMoreFileInBase() {
    }


    public String getDacsrq() {
        return dacsrq;
    }

    public void setDacsrq(String dacsrq) {
        this.dacsrq = dacsrq;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Returns the stored map itself, not a copy, so entries a caller adds or removes change the
     * files this request holds.
     */
    public HashMap<Integer, File> getFilePathMap() {
        return filePathMap;
    }

    /**
     * Keeps the caller's map by reference. Because HashMap promises no iteration order, code that
     * needs the files in key order, for example keys 0, 1, 2, has to sort the keys itself. Passing
     * null removes all files.
     */
    public void setFilePathMap(HashMap<Integer, File> filePathMap) {
        this.filePathMap = filePathMap;
    }


    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getApplyid() {
        return applyid;
    }

    public void setApplyid(String applyid) {
        this.applyid = applyid;
    }

    public String getClcategory() {
        return clcategory;
    }

    public void setClcategory(String clcategory) {
        this.clcategory = clcategory;
    }

    public String getSectionid() {
        return sectionid;
    }

    public void setSectionid(String sectionid) {
        this.sectionid = sectionid;
    }

    public String getCltype() {
        return cltype;
    }

    public void setCltype(String cltype) {
        this.cltype = cltype;
    }

    /**
     * Returns the stored nested bean itself, so changes made through the result show up in this
     * request.
     */
    public RetireManagerBean.OrgnInfoBean.EmpInfoBean getEmpInfoBean() {
        return empInfoBean;
    }

    /**
     * Stores the reference as given; passing null drops the nested bean from the request.
     */
    public void setEmpInfoBean(RetireManagerBean.OrgnInfoBean.EmpInfoBean empInfoBean) {
        this.empInfoBean = empInfoBean;
    }

    public String getJjly() {
        return jjly;
    }

    public void setJjly(String jjly) {
        this.jjly = jjly;
    }

    public String getKqlcbz() {
        return kqlcbz;
    }

    public void setKqlcbz(String kqlcbz) {
        this.kqlcbz = kqlcbz;
    }

    public String getBrscjfrq() {
        return brscjfrq;
    }

    public void setBrscjfrq(String brscjfrq) {
        this.brscjfrq = brscjfrq;
    }

    public String getYgxsmc() {
        return ygxsmc;
    }

    public void setYgxsmc(String ygxsmc) {
        this.ygxsmc = ygxsmc;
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

    public String getXbmc() {
        return xbmc;
    }

    public void setXbmc(String xbmc) {
        this.xbmc = xbmc;
    }

    public String getJzgzdmc() {
        return jzgzdmc;
    }

    public void setJzgzdmc(String jzgzdmc) {
        this.jzgzdmc = jzgzdmc;
    }

    public String getDqbhmc() {
        return dqbhmc;
    }

    public void setDqbhmc(String dqbhmc) {
        this.dqbhmc = dqbhmc;
    }

    public String getZyjszmc() {
        return zyjszmc;
    }

    public void setZyjszmc(String zyjszmc) {
        this.zyjszmc = zyjszmc;
    }

    public String getCsrq() {
        return csrq;
    }

    /**
     * Stores the string as given; no format is checked here.
     */
    public void setCsrq(String csrq) {
        this.csrq = csrq;
    }

    public String getGrbh() {
        return grbh;
    }

    public void setGrbh(String grbh) {
        this.grbh = grbh;
    }

    public String getFsr() {
        return fsr;
    }

    public void setFsr(String fsr) {
        this.fsr = fsr;
    }

    public String getYdjzdbz() {
        return ydjzdbz;
    }

    public void setYdjzdbz(String ydjzdbz) {
        this.ydjzdbz = ydjzdbz;
    }

    public String getTxzgshzt() {
        return txzgshzt;
    }

    public void setTxzgshzt(String txzgshzt) {
        this.txzgshzt = txzgshzt;
    }

    public String getYhzh() {
        return yhzh;
    }

    public void setYhzh(String yhzh) {
        this.yhzh = yhzh;
    }

    public String getJbrq() {
        return jbrq;
    }

    public void setJbrq(String jbrq) {
        this.jbrq = jbrq;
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

    public String getDqmc() {
        return dqmc;
    }

    public void setDqmc(String dqmc) {
        this.dqmc = dqmc;
    }

    public String getLtxlb() {
        return ltxlb;
    }

    /**
     * Changes only ltxlb; ltxlbmc keeps its old value unless setLtxlbmc is also called.
     */
    public void setLtxlb(String ltxlb) {
        this.ltxlb = ltxlb;
    }

    public String getGrsf() {
        return grsf;
    }

    /**
     * Changes only grsf; grsfmc is set separately through setGrsfmc.
     */
    public void setGrsf(String grsf) {
        this.grsf = grsf;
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

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getZglb() {
        return zglb;
    }

    /**
     * Changes only zglb; zglbmc must be updated through setZglbmc if the pair has to match.
     */
    public void setZglb(String zglb) {
        this.zglb = zglb;
    }

    public String getYdjzxzqh() {
        return ydjzxzqh;
    }

    public void setYdjzxzqh(String ydjzxzqh) {
        this.ydjzxzqh = ydjzxzqh;
    }

    public String getEjdwbh() {
        return ejdwbh;
    }

    public void setEjdwbh(String ejdwbh) {
        this.ejdwbh = ejdwbh;
    }

    public String getEjdwmc() {
        return ejdwmc;
    }

    public void setEjdwmc(String ejdwmc) {
        this.ejdwmc = ejdwmc;
    }

    public String getShrq() {
        return shrq;
    }

    public void setShrq(String shrq) {
        this.shrq = shrq;
    }

    public String getLxdh() {
        return lxdh;
    }

    public void setLxdh(String lxdh) {
        this.lxdh = lxdh;
    }

    public String getDrrq() {
        return drrq;
    }

    public void setDrrq(String drrq) {
        this.drrq = drrq;
    }

    public String getXb() {
        return xb;
    }

    /**
     * Changes only xb; xbmc is not touched, so setting one without the other leaves the pair out
     * of step.
     */
    public void setXb(String xb) {
        this.xb = xb;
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

    public String getCjgzrq() {
        return cjgzrq;
    }

    public void setCjgzrq(String cjgzrq) {
        this.cjgzrq = cjgzrq;
    }

    public String getCbrq() {
        return cbrq;
    }

    public void setCbrq(String cbrq) {
        this.cbrq = cbrq;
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

    /**
     * Changes only ygxs; ygxsmc keeps whatever setYgxsmc last stored.
     */
    public void setYgxs(String ygxs) {
        this.ygxs = ygxs;
    }

    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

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

    public String getJlgrzhrq() {
        return jlgrzhrq;
    }

    public void setJlgrzhrq(String jlgrzhrq) {
        this.jlgrzhrq = jlgrzhrq;
    }

    public String getDqbh() {
        return dqbh;
    }

    /**
     * Changes only dqbh; dqbhmc is set independently through setDqbhmc.
     */
    public void setDqbh(String dqbh) {
        this.dqbh = dqbh;
    }


    public String getShr() {
        return shr;
    }

    public void setShr(String shr) {
        this.shr = shr;
    }

    public String getFsrq() {
        return fsrq;
    }

    public void setFsrq(String fsrq) {
        this.fsrq = fsrq;
    }

    public String getDhyh() {
        return dhyh;
    }

    public void setDhyh(String dhyh) {
        this.dhyh = dhyh;
    }

    public String getShbtgyy() {
        return shbtgyy;
    }

    public void setShbtgyy(String shbtgyy) {
        this.shbtgyy = shbtgyy;
    }

    public String getEmppayhis() {
        return emppayhis;
    }

    public void setEmppayhis(String emppayhis) {
        this.emppayhis = emppayhis;
    }

    public String getDsbm() {
        return dsbm;
    }

    public void setDsbm(String dsbm) {
        this.dsbm = dsbm;
    }

    public String getEmprec() {
        return emprec;
    }

    public void setEmprec(String emprec) {
        this.emprec = emprec;
    }
}
