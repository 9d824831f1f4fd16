/*
 * Declares the startup requests a splash view can ask for: a database time query, a login check,
 * and loading the initial configuration.
 */
package cn.com.solvovex.unicornaged.ui.splash;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestInBase;
import cn.com.solvovex.unicornaged.httpcalls.logincheck.model.LoginCheckIn;

public interface ISplashPresenter extends IBasePresenter {
    void queryDbtime(RequestInBase requestIn);
    void loginCheck(LoginCheckIn requestIn);
    void getInitConfig();

}
