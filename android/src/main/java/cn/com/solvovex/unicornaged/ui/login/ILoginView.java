/*
 * Callbacks the presenter invokes on the login screen: a success and a failure method for each of
 * the three requests, with failures carrying a message string, plus onCancel.
 */
package cn.com.solvovex.unicornaged.ui.login;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;
import cn.com.solvovex.unicornaged.httpcalls.getauthcode.model.GetAuthCodeOut;
import cn.com.solvovex.unicornaged.httpcalls.login.model.LoginOut;
import cn.com.solvovex.unicornaged.httpcalls.quicklogin.model.QuickLoginOut;

public interface ILoginView extends IBaseView<ILoginPresenter> {

    void onAccountLoginSuccess(LoginOut loginOut);

    void onAccountLoginFail(String errorMsg);

    void onQuickLoginSuccess(QuickLoginOut quickLoginOut);

    void onQuickLoginFail(String errorMsg);

    void onGetAuthCodeSuccess(GetAuthCodeOut getAuthCodeOut);

    void onGetAuthCodeFail(String errorMsg);

    void onCancel();

}
