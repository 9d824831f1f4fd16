/*
 * Presenter contract for the login screen: the view calls one method per request, either password
 * login, phone-code login or sending a verification code.
 */
package cn.com.solvovex.unicornaged.ui.login;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.httpcalls.getauthcode.model.GetAuthCodeIn;
import cn.com.solvovex.unicornaged.httpcalls.login.model.LoginIn;
import cn.com.solvovex.unicornaged.httpcalls.quicklogin.model.QuickLoginIn;

public interface ILoginPresenter extends IBasePresenter {

    void accountLogin(LoginIn loginIn);

    void quicklogin(QuickLoginIn loginIn);

    void getAuthCode(GetAuthCodeIn getAuthCodeIn);
}
