/*
 * Names the registration endpoint and its reply type for BaseCommonRequest.
 */
package cn.com.solvovex.unicornaged.httpcalls.register;

import cn.com.solvovex.unicornaged.base.network.BaseCommonRequest;
import cn.com.solvovex.unicornaged.httpcalls.register.model.RegisterIn;
import cn.com.solvovex.unicornaged.httpcalls.register.model.RegisterOut;

/**
 * Unlike QuickLoginCall it does not wrap the callback, so no cookie is stored from a registration
 * reply.
 */
public class RegisterCall  extends BaseCommonRequest<RegisterIn,RegisterOut> {
    @Override
    protected Class<RegisterOut> outClass() {
        return RegisterOut.class;
    }

    @Override
    protected String api() {
        return "commonReg/saveRegInfo";
    }
}
