package cn.com.solvovex.unicornaged.ui.retiremanager.http;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

/**
 * The payment of the second-level fee: id and bank page.
 */
public class PaySecondaryFeeOftgxtOut extends RequestOutBase {
    private String payid;
    private String ibankurl;

    public String getPayid() {
        return payid;
    }

    public void setPayid(String payid) {
        this.payid = payid;
    }

    public String getIbankurl() {
        return ibankurl;
    }

    public void setIbankurl(String ibankurl) {
        this.ibankurl = ibankurl;
    }
}
