/*
 * Output of the shopping create call, holding payid and ibankurl as Strings. payid has the same
 * name as the field that the cancel and query inputs send.
 */
package cn.com.solvovex.unicornaged.httpcalls.pay.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

public class CreateOrderForShoppingOut extends RequestOutBase {
    private String payid;
    private String ibankurl;

    public String getIbankurl() {
        return ibankurl;
    }

    public void setIbankurl(String ibankurl) {
        this.ibankurl = ibankurl;
    }

    public String getPayid() {
        return payid;
    }

    public void setPayid(String payid) {
        this.payid = payid;
    }
}
