/*
 * Request body for one cart change: the user, the pharmacy by jgbh and qybh, the medicine by ypid,
 * and a type string, all stored without checks.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.httpcall;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

/**
 * A medicine to add to (or change in) the cart.
 */
public class SaveBuyDrugsInfoIn extends RequestInBase {
    private String userid;
    /**
     * jgbh and qybh match PharmacyInfo's fields, so they can be copied from the chosen pharmacy.
     */
    private String jgbh;
    private String qybh;
    private String ypid;
    /**
     * type is free text; this class does not fix which values are accepted.
     */
    private String type;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getJgbh() {
        return jgbh;
    }

    public void setJgbh(String jgbh) {
        this.jgbh = jgbh;
    }

    public String getQybh() {
        return qybh;
    }

    public void setQybh(String qybh) {
        this.qybh = qybh;
    }

    public String getYpid() {
        return ypid;
    }

    public void setYpid(String ypid) {
        this.ypid = ypid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
