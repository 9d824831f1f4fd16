/*
 * Secure call that changes the user's phone number: it sends ModifyPhoneIn to
 * business/modifyCellPhone through BaseSecureRequest and maps the reply to ModifyPhoneOut, which
 * adds no fields to RequestOutBase.
 */
package cn.com.solvovex.unicornaged.httpcalls.modifyphone;

import cn.com.solvovex.unicornaged.base.network.BaseSecureRequest;
import cn.com.solvovex.unicornaged.httpcalls.modifyphone.model.ModifyPhoneIn;
import cn.com.solvovex.unicornaged.httpcalls.modifyphone.model.ModifyPhoneOut;

/**
 * 更换手机号接口
 */
public class ModifyPhoneCall extends BaseSecureRequest<ModifyPhoneIn, ModifyPhoneOut> {
    @Override
    protected Class<ModifyPhoneOut> outClass() {
        return ModifyPhoneOut.class;
    }

    @Override
    protected String api() {
        return "business/modifyCellPhone";
    }
}
