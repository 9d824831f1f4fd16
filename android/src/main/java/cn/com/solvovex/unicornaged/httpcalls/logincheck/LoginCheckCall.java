/*
 * Network call for the pre-login check, which pairs LoginCheckIn with LoginCheckOut through
 * BaseCommonRequest and targets the system/getCustomerState path. It overrides only the response
 * class and the API path.
 */
package cn.com.solvovex.unicornaged.httpcalls.logincheck;

import cn.com.solvovex.unicornaged.base.network.BaseCommonRequest;
import cn.com.solvovex.unicornaged.httpcalls.logincheck.model.LoginCheckIn;
import cn.com.solvovex.unicornaged.httpcalls.logincheck.model.LoginCheckOut;

/**
 * 登录前检查 网络调用
 */
public class LoginCheckCall extends BaseCommonRequest<LoginCheckIn, LoginCheckOut> {

    @Override
    protected Class<LoginCheckOut> outClass() {
        return LoginCheckOut.class;
    }

    @Override
    protected String api() {
        return "system/getCustomerState";
    }
}
