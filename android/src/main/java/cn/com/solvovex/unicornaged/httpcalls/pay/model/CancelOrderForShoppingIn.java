/*
 * Input for cancelling a shopping order, identified by spdm and payid. Both fields start null and
 * are sent as set, with no checks here.
 */
package cn.com.solvovex.unicornaged.httpcalls.pay.model;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class CancelOrderForShoppingIn extends RequestInBase {
    private String spdm;
    private String payid;

    public String getPayid() {
        return payid;
    }

    public void setPayid(String payid) {
        this.payid = payid;
    }

    public String getSpdm() {
        return spdm;
    }

    public void setSpdm(String spdm) {
        this.spdm = spdm;
    }
}
