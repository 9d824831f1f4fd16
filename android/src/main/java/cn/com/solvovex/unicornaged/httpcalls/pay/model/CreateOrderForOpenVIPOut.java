/*
 * Output of the VIP create call. It holds payid and ibankurl, the same two String fields as the
 * shopping create output, and both stay null until set.
 */
package cn.com.solvovex.unicornaged.httpcalls.pay.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

public class CreateOrderForOpenVIPOut extends RequestOutBase {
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
