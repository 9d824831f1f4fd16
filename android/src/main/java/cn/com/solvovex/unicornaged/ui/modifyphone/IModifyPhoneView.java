/*
 * Callbacks through which the presenter reports back to the modify-phone screen: success, or an
 * error message, for the number change and for the code request.
 */
package cn.com.solvovex.unicornaged.ui.modifyphone;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;
import cn.com.solvovex.unicornaged.httpcalls.getauthcode.model.GetAuthCodeOut;

public interface IModifyPhoneView extends IBaseView<IModifyPhonePresenter> {

    void onModifyPhoneSuccess();

    void onModifyPhoneFail(String errInfo);

    void onGetAuthCodeSuccess(GetAuthCodeOut getAuthCodeOut);

    void onGetAuthCodeFail(String errInfo);
}
