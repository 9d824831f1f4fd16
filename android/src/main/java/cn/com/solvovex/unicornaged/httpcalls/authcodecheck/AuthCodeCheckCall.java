/*
 * Checks an SMS verification code by sending an AuthCodeCheckIn to the sms/checkYZM endpoint and
 * decoding the reply as AuthCodeCheckOut. BaseCommonRequest supplies the rest of the request
 * handling.
 */
package cn.com.solvovex.unicornaged.httpcalls.authcodecheck;

import cn.com.solvovex.unicornaged.base.network.BaseCommonRequest;
import cn.com.solvovex.unicornaged.httpcalls.authcodecheck.model.AuthCodeCheckIn;
import cn.com.solvovex.unicornaged.httpcalls.authcodecheck.model.AuthCodeCheckOut;

public class AuthCodeCheckCall extends BaseCommonRequest<AuthCodeCheckIn,AuthCodeCheckOut> {
    @Override
    protected Class<AuthCodeCheckOut> outClass() {
        return AuthCodeCheckOut.class;
    }

    @Override
    protected String api() {
        return "sms/checkYZM";
    }
}
