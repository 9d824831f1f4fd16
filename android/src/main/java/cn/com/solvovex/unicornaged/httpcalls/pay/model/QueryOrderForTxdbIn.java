/*
 * Request with payid and paytype strings on top of RequestInBase, matching QueryOrderForOpenVIPIn
 * field for field; neither field is checked.
 */
package cn.com.solvovex.unicornaged.httpcalls.pay.model;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

/**
 * Which agency order to look up.
 */
public class QueryOrderForTxdbIn extends RequestInBase {
    private String payid;
    private String paytype;

    public String getPayid() {
        return payid;
    }

    public void setPayid(String payid) {
        this.payid = payid;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }
}
