/*
 * Carries the password-reset form. Both password entries are hashed in the constructor, and the
 * other five values are stored as given.
 */
package cn.com.solvovex.unicornaged.httpcalls.resetpwd.model;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;
import cn.com.solvovex.unicornaged.utils.MD5Util;

public class ResetPwdIn extends RequestInBase {
    private String sjyzmid;
    private String password1;
    private String password2;
    private String sjhm;
    private String yzm;
    private String sfzhm;
    private String xm;

    /**
     * All seven parameters are Strings, so swapping two arguments compiles without error; keep to
     * this order.
     */
    public ResetPwdIn(
            String sjyzmid
            , String password1
            , String password2
            , String sjhm
            , String yzm
            , String sfzhm
            , String xm
    ) {
        this.sjyzmid =sjyzmid;
        // Each entry is hashed on its own, and MD5 is deterministic, so two equal plain entries
        // give equal hashes.
        this.password1 = MD5Util.getMD5(password1);
        this.password2 = MD5Util.getMD5(password2);
        this.sjhm = sjhm;
        this.yzm = yzm;
        this.sfzhm = sfzhm;
        this.xm = xm;
    }
}
