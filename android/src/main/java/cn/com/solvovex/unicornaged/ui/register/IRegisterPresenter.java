/*
 * Declares the three server calls of the register screen. RegisterActivity makes them in the order
 * getAuthCode, register, accountLogin, and each answer comes back through IRegisterView.
 */
package cn.com.solvovex.unicornaged.ui.register;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.httpcalls.getauthcode.model.GetAuthCodeIn;
import cn.com.solvovex.unicornaged.httpcalls.login.model.LoginIn;
import cn.com.solvovex.unicornaged.httpcalls.register.model.RegisterIn;

/**
 * Registration, its SMS code and the log-in that follows it.
 */
public interface IRegisterPresenter extends IBasePresenter {
    void register(RegisterIn in);

    void getAuthCode(GetAuthCodeIn in);

    void accountLogin(LoginIn in);
}
