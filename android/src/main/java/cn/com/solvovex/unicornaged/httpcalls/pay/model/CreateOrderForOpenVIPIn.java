/*
 * Input for creating a VIP order. Every field, the two amounts included, is a String, so amounts
 * pass through exactly as the caller formats them, with no parsing, rounding or range check. Any
 * field left unset stays null.
 */
package cn.com.solvovex.unicornaged.httpcalls.pay.model;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class CreateOrderForOpenVIPIn extends RequestInBase {
    private String aid;
    private String tcid;//套餐代码
    /**
     * yxfje and sjxfje are separate fields, so the two amounts may differ, and nothing here
     * relates them.
     */
    private String yxfje;//应享费金额
    private String sjxfje;//实际享付金额
    private String vipuserid;//VIP用户代码

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getTcid() {
        return tcid;
    }

    public void setTcid(String tcid) {
        this.tcid = tcid;
    }

    public String getYxfje() {
        return yxfje;
    }

    public void setYxfje(String yxfje) {
        this.yxfje = yxfje;
    }

    public String getSjxfje() {
        return sjxfje;
    }

    public void setSjxfje(String sjxfje) {
        this.sjxfje = sjxfje;
    }

    public String getVipuserid() {
        return vipuserid;
    }

    public void setVipuserid(String vipuserid) {
        this.vipuserid = vipuserid;
    }
}
