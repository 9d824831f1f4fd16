/*
 * Callbacks the splash presenter uses to report each startup request back to the screen: the
 * database time query, the init config load and the login check. Each has a success and a failure
 * form.
 */
package cn.com.solvovex.unicornaged.ui.splash;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;
import cn.com.solvovex.unicornaged.httpcalls.dbquery.QueryDbtimeOut;
import cn.com.solvovex.unicornaged.httpcalls.logincheck.model.LoginCheckOut;

public interface ISplashView extends IBaseView<ISplashPresenter> {
    void onQueryDbtimeSuccess(QueryDbtimeOut out);
    void onQueryDbtimeFail(String msg);
    void onGetInitConfigSuccess();
    void onGetFInitConfigFail(String msg);
    void onLoginCheckSuccess(LoginCheckOut checkOut);
    void onLoginCheckFail(String msg);
}
