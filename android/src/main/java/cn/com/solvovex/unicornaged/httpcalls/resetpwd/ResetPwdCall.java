/*
 * Names the endpoint and reply type used by the password-reset flow, on top of BaseCommonRequest.
 */
package cn.com.solvovex.unicornaged.httpcalls.resetpwd;

import cn.com.solvovex.unicornaged.base.network.BaseCommonRequest;
import cn.com.solvovex.unicornaged.httpcalls.resetpwd.model.ResetPwdIn;
import cn.com.solvovex.unicornaged.httpcalls.resetpwd.model.ResetPwdOut;

/**
 * The endpoint is "commonReg/checkVerifycode" and ResetPwdOut is the reply; the callback is passed
 * through without wrapping.
 */
public class ResetPwdCall extends BaseCommonRequest<ResetPwdIn, ResetPwdOut> {
    @Override
    protected Class<ResetPwdOut> outClass() {
        return ResetPwdOut.class;
    }

    @Override
    protected String api() {
        return "commonReg/checkVerifycode";
    }
}
