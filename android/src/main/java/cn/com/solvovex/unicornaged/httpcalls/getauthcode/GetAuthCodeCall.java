/*
 * Configures an SMS request on BaseCommonRequest: a GetAuthCodeIn body goes to sms/sendYZMSMS and
 * the reply is parsed into GetAuthCodeOut.
 */
package cn.com.solvovex.unicornaged.httpcalls.getauthcode;

import cn.com.solvovex.unicornaged.base.network.BaseCommonRequest;
import cn.com.solvovex.unicornaged.httpcalls.getauthcode.model.GetAuthCodeIn;
import cn.com.solvovex.unicornaged.httpcalls.getauthcode.model.GetAuthCodeOut;

/**
 * 获取验证码
 *
 */
public class GetAuthCodeCall extends BaseCommonRequest<GetAuthCodeIn, GetAuthCodeOut> {

    @Override
    protected Class<GetAuthCodeOut> outClass() {
        return GetAuthCodeOut.class;
    }

    @Override
    protected String api() {
        return "sms/sendYZMSMS";
    }
}
