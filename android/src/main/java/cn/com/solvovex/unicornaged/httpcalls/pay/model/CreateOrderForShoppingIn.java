/*
 * Input for creating a shopping order, holding aid, spdm and xslx next to the two prices. The
 * prices are Strings, so they pass through unparsed and unchecked, and any field left unset stays
 * null.
 */
package cn.com.solvovex.unicornaged.httpcalls.pay.model;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class CreateOrderForShoppingIn extends RequestInBase {
    private String aid;
    private String spdm;
    private String hyjg;//会员价格
    private String jfjg;//积分价格
    /**
     * xslx also appears in the shopping query input.
     */
    private String xslx;

    public String getXslx() {
        return xslx;
    }

    public void setXslx(String xslx) {
        this.xslx = xslx;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getSpdm() {
        return spdm;
    }

    public void setSpdm(String spdm) {
        this.spdm = spdm;
    }

    public String getHyjg() {
        return hyjg;
    }

    public void setHyjg(String hyjg) {
        this.hyjg = hyjg;
    }

    public String getJfjg() {
        return jfjg;
    }

    public void setJfjg(String jfjg) {
        this.jfjg = jfjg;
    }
}
