package cn.com.solvovex.unicornaged.ui.retiremanager.http;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

/**
 * A page of a unit's retiring employees, filtered by review states and person number.
 */
public class GetTgxtEmpInfoIn extends RequestInBase {
    private String dwbh;
    private String ejdwbh;
    private String yjdwdshbz;
    private String pagenum;
    private String pagesize;
    private String pageorder;
    private String grbh;
    private String txzgshzt;
    private String yjdwshzt;

    public String getDwbh() {
        return dwbh;
    }

    public void setDwbh(String dwbh) {
        this.dwbh = dwbh;
    }

    public String getEjdwbh() {
        return ejdwbh;
    }

    public void setEjdwbh(String ejdwbh) {
        this.ejdwbh = ejdwbh;
    }

    public String getYjdwdshbz() {
        return yjdwdshbz;
    }

    public void setYjdwdshbz(String yjdwdshbz) {
        this.yjdwdshbz = yjdwdshbz;
    }

    public String getPagenum() {
        return pagenum;
    }

    public void setPagenum(String pagenum) {
        this.pagenum = pagenum;
    }

    public String getPagesize() {
        return pagesize;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public String getPageorder() {
        return pageorder;
    }

    public void setPageorder(String pageorder) {
        this.pageorder = pageorder;
    }

    public String getGrbh() {
        return grbh;
    }

    public void setGrbh(String grbh) {
        this.grbh = grbh;
    }

    public String getTxzgshzt() {
        return txzgshzt;
    }

    public void setTxzgshzt(String txzgshzt) {
        this.txzgshzt = txzgshzt;
    }

    public String getYjdwshzt() {
        return yjdwshzt;
    }

    public void setYjdwshzt(String yjdwshzt) {
        this.yjdwshzt = yjdwshzt;
    }
}
