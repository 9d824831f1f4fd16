/*
 * Input for querying a shopping order by payid, along with xslx and paytype. All three are Strings
 * that start null and are sent as set.
 */
package cn.com.solvovex.unicornaged.httpcalls.pay.model;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class QueryOrderForShoppingIn extends RequestInBase {
    private String xslx;
    private String paytype;
    private String payid;

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getXslx() {
        return xslx;
    }

    public void setXslx(String xslx) {
        this.xslx = xslx;
    }

    public String getPayid() {
        return payid;
    }

    public void setPayid(String payid) {
        this.payid = payid;
    }
}
