/*
 * Gives a success and a fail callback for each IRegisterPresenter call. onRegisterSuccess receives
 * the points message that RegisterActivity returns to its caller after the log-in succeeds.
 */
package cn.com.solvovex.unicornaged.ui.register;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;
import cn.com.solvovex.unicornaged.httpcalls.getauthcode.model.GetAuthCodeOut;
import cn.com.solvovex.unicornaged.httpcalls.login.model.LoginOut;

/**
 * The register screen as the presenter sees it.
 */
public interface IRegisterView extends IBaseView<IRegisterPresenter> {
    void onRegisterSuccess(String integralTip);

    void onRegisterFail(String msg);

    void onGetAuthCodeSuccess(GetAuthCodeOut out);

    void onGetAuthCodeFail(String msg);

    void onAccountLoginSuccess(LoginOut out);

    void onAccountLoginFail(String msg);
}
