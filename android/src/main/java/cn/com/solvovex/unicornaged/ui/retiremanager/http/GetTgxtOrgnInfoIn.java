/*
 * Search request for retire-manager personnel, holding paging, unit and filter values as plain
 * strings with getters and setters.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.http;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

/**
 * 搜索退管人员
 */
public class GetTgxtOrgnInfoIn extends RequestInBase {

    /**
     * pagenum : 1
     * pagesize : 10
     * dwbh : 2100
     * ejdwbh : 2100
     * yjdwdshbz : 0 1 2 仅仅用于供电系统退管使用的字段
     */

    private String pagenum;
    /**
     * Paging values are strings, so a caller passes "10" rather than the number 10 shown in the
     * field notes above.
     */
    private String pagesize;
    private String dwbh;
    private String ejdwbh;
    private String yjdwdshbz;
    /**
     * gjz is not covered by the field notes above; like every field here it stays null until its
     * setter is called.
     */
    private String gjz;

    public String getGjz() {
        return gjz;
    }

    public void setGjz(String gjz) {
        this.gjz = gjz;
    }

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

    /**
     * yjdwdshbz is also a string, so the 0, 1 and 2 values in the notes travel as text.
     */
    public String getYjdwdshbz() {
        return yjdwdshbz;
    }

    public void setYjdwdshbz(String yjdwdshbz) {
        this.yjdwdshbz = yjdwdshbz;
    }
}
