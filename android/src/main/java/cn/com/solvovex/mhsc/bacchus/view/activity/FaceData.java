/*
 * Holds two string values, bdjg and sfzhm, each with a plain getter and setter, on top of
 * JavaBean.
 */
package cn.com.solvovex.mhsc.bacchus.view.activity;

import cn.com.solvovex.unicornaged.base.model.JavaBean;

public class FaceData extends JavaBean {
    private String bdjg;
    private String sfzhm;

    public String getBdjg() {
        return bdjg;
    }

    public void setBdjg(String bdjg) {
        this.bdjg = bdjg;
    }

    public String getSfzhm() {
        return sfzhm;
    }

    public void setSfzhm(String sfzhm) {
        this.sfzhm = sfzhm;
    }
}
