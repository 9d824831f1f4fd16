/*
 * Request input extending RequestInBase with three string fields, jgbh, qybh and userid, each null
 * until set.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.bean;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class QueryDrugstoreInfoIn extends RequestInBase{
    /**
     * jgbh and qybh also appear on ShopPingCartOut.carBean and ShoppingCarBean.carBean.
     */
    private String jgbh;
    private String qybh;
    private String userid;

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

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
