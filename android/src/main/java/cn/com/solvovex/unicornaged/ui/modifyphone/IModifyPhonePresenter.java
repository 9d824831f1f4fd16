/*
 * Declares the two actions the modify-phone screen asks its presenter for: submitting a new number
 * with its verification code, and asking for that code to be sent.
 */
package cn.com.solvovex.unicornaged.ui.modifyphone;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.httpcalls.getauthcode.model.GetAuthCodeIn;
import cn.com.solvovex.unicornaged.httpcalls.modifyphone.model.ModifyPhoneIn;

public interface IModifyPhonePresenter extends IBasePresenter {

    /**
     * 请求修改手机号码
     */
    void modifyPhone(ModifyPhoneIn modifyPhoneIn);

    /**
     * 获取验证码
     */
    void getAuthCode(GetAuthCodeIn getAuthCodeIn);
}
