/*
 * Holds the password-reset reply as three read-only String fields.
 */
package cn.com.solvovex.unicornaged.httpcalls.resetpwd.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

public class ResetPwdOut  extends RequestOutBase {
    private String xm;
    private String sfzhm;
    private String customerid;

    public String getXm() {
        return xm;
    }

    public String getSfzhm() {
        return sfzhm;
    }

    public String getCustomerid() {
        return customerid;
    }
}
