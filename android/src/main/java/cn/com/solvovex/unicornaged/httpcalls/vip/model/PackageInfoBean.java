/*
 * Data holder for one service package, with nine string fields described by their own comments and
 * a getter and setter for each; it extends JavaBean and runs no logic of its own.
 */
package cn.com.solvovex.unicornaged.httpcalls.vip.model;

import cn.com.solvovex.unicornaged.base.model.JavaBean;

public class PackageInfoBean extends JavaBean {

    private String tcid; //套餐id
    private String tcmc; //套餐名称
    private String tcnr; //套餐内容
    /**
     * Stored as text, so parse it before comparing or summing, because string order differs from
     * numeric order: "9" sorts after "10".
     */
    private String tcje; //套餐金额
    private String tcfwqx; //服务期限
    private String tcsm; //套餐说明
    private String sbbh; //设备编号
    /**
     * Also text, so the same parsing rule as tcje applies before it is compared with tcje or added
     * to it.
     */
    private String xfje; //消费金额
    /**
     * A plain string like the other fields; the bean does not check or change its contents.
     */
    private String gmxy; //购买协议

    public String getTcid() {
        return tcid;
    }

    public void setTcid(String tcid) {
        this.tcid = tcid;
    }

    public String getTcmc() {
        return tcmc;
    }

    public void setTcmc(String tcmc) {
        this.tcmc = tcmc;
    }

    public String getTcnr() {
        return tcnr;
    }

    public void setTcnr(String tcnr) {
        this.tcnr = tcnr;
    }

    public String getTcje() {
        return tcje;
    }

    public void setTcje(String tcje) {
        this.tcje = tcje;
    }

    public String getTcfwqx() {
        return tcfwqx;
    }

    public void setTcfwqx(String tcfwqx) {
        this.tcfwqx = tcfwqx;
    }

    public String getTcsm() {
        return tcsm;
    }

    public void setTcsm(String tcsm) {
        this.tcsm = tcsm;
    }

    public String getSbbh() {
        return sbbh;
    }

    public void setSbbh(String sbbh) {
        this.sbbh = sbbh;
    }

    public String getXfje() {
        return xfje;
    }

    public void setXfje(String xfje) {
        this.xfje = xfje;
    }

    public String getGmxy() {
        return gmxy;
    }

    public void setGmxy(String gmxy) {
        this.gmxy = gmxy;
    }



}
