package cn.com.solvovex.unicornaged.httpcalls.retiredtodo.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

/**
 * Reply of an agency order: the payment id, the bank page and the service fee.
 */
public class RetiredTodoOut extends RequestOutBase {
    private String payid;
    private String ibankurl;
    private String jcfwf;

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

    public String getJcfwf() {
        return jcfwf;
    }

    public void setJcfwf(String jcfwf) {
        this.jcfwf = jcfwf;
    }
}
