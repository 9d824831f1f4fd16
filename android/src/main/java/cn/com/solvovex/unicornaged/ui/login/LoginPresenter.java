/*
 * Runs the login screen's three network requests (account login, quick login and verification-code
 * fetch) through newCall and turns each result into calls on the attached view. Each request shows
 * the loading indicator first. Each callback hides it before reporting success, failure or cancel.
 * On a successful login, the response's profile fields are copied into the static UserInfo store
 * and the login state is set to "logon" before the view is told, so the view can read them in its
 * success handler. Results that arrive after the view detaches are dropped in onSuccess and
 * onError.
 */
package cn.com.solvovex.unicornaged.ui.login;

import cn.com.solvovex.unicornaged.base.mvp.BasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.httpcalls.getauthcode.GetAuthCodeCall;
import cn.com.solvovex.unicornaged.httpcalls.getauthcode.model.GetAuthCodeIn;
import cn.com.solvovex.unicornaged.httpcalls.getauthcode.model.GetAuthCodeOut;
import cn.com.solvovex.unicornaged.httpcalls.login.LoginCall;
import cn.com.solvovex.unicornaged.httpcalls.login.model.LoginIn;
import cn.com.solvovex.unicornaged.httpcalls.login.model.LoginOut;
import cn.com.solvovex.unicornaged.httpcalls.quicklogin.QuickLoginCall;
import cn.com.solvovex.unicornaged.httpcalls.quicklogin.model.QuickLoginIn;
import cn.com.solvovex.unicornaged.httpcalls.quicklogin.model.QuickLoginOut;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class LoginPresenter extends BasePresenter<ILoginView> implements ILoginPresenter {

    /**
     * Package-private, so only code in the login package can create it. The view goes to
     * BasePresenter, whose view field the callbacks below use.
     */
    LoginPresenter(ILoginView view) {
        super(view);
    }

    @Override
    public void detach() {
        super.detach();
    }

    @Override
    public void accountLogin(LoginIn model) {
        // Loading is shown before the request is queued, so it stays visible for the whole round
        // trip.
        view.showLoading();
        newCall(new LoginCall(), model, new RequestCallBack<LoginOut>() {
            @Override
            public void onSuccess(LoginOut model, String success, Response<ResponseBody> response) {
                // If the view detached while the request was in flight, the response is discarded
                // entirely: nothing is written to UserInfo and the loading indicator is left
                // alone.
                if (!isViewAttached()){
                    return;
                }
                // Account login stores the six fields from Xm to Sbszdq on top of the ones quick
                // login also stores.
                UserInfo.setIntegralnum(model.getIntegralnum());
                UserInfo.setIntegralflag(model.getIntegralflag());
                UserInfo.setIntegraltext(model.getIntegraltext());
                UserInfo.setAuthenticationflag(model.getAuthenticationflag());
                UserInfo.setUserid(model.getUserid());
                UserInfo.setPhotoUrl(model.getPhoto_url());
                UserInfo.setVipflag(model.getVipflag());
                UserInfo.setVipLevel(model.getViplevel());
                UserInfo.setNickname(model.getNickname());
                UserInfo.setYqm(model.getYqm());
                UserInfo.setCellphone(model.getCellphone());
                // Marks the session as logged in; quick login sets the same value.
                UserInfo.setLoginState("logon");
                UserInfo.setXm(model.getXm());
                UserInfo.setSfzhm(model.getSfzhm());
                UserInfo.setYhqx(model.getYhqx());
                UserInfo.setDwbh(model.getDwbh());
                UserInfo.setEjdwbh(model.getEjdwbh());
                UserInfo.setSbszdq(model.getSbszdq());
                // The indicator is hidden only after UserInfo is filled, and the view is notified
                // last.
                view.hideLoading();
                view.onAccountLoginSuccess(model);
            }

            @Override
            public void onError(String error, Throwable e) {
                if (!isViewAttached()){
                    return;
                }
                view.hideLoading();
                view.onAccountLoginFail(error);
            }

            @Override
            public void onCancel() {
                // Cancel is forwarded to view.onCancel after the indicator is hidden, so the
                // screen can reset.
                view.hideLoading();
                view.onCancel();
            }
        });
    }

    @Override
    public void quicklogin(QuickLoginIn model) {
        view.showLoading();
        newCall(new QuickLoginCall(), model, new RequestCallBack<QuickLoginOut>() {
            @Override
            public void onSuccess(QuickLoginOut model, String success, Response<ResponseBody> response) {
                if (!isViewAttached()){
                    return;
                }
                // Copies the same profile fields as accountLogin, except the six from Xm to
                // Sbszdq.
                UserInfo.setIntegralnum(model.getIntegralnum());
                UserInfo.setIntegralflag(model.getIntegralflag());
                UserInfo.setIntegraltext(model.getIntegraltext());
                UserInfo.setAuthenticationflag(model.getAuthenticationflag());
                UserInfo.setUserid(model.getUserid());
                UserInfo.setPhotoUrl(model.getPhoto_url());
                UserInfo.setVipflag(model.getVipflag());
                UserInfo.setVipLevel(model.getViplevel());
                UserInfo.setNickname(model.getNickname());
                UserInfo.setYqm(model.getYqm());
                UserInfo.setCellphone(model.getCellphone());
                UserInfo.setLoginState("logon");
                view.hideLoading();
                view.onQuickLoginSuccess(model);
            }

            @Override
            public void onError(String error, Throwable e) {
                if (!isViewAttached()){
                    return;
                }
                view.hideLoading();
                view.onQuickLoginFail(error);
            }

            @Override
            public void onCancel() {
                view.hideLoading();
                view.onCancel();
            }
        });
    }

    @Override
    public void getAuthCode(GetAuthCodeIn model) {
        // Fetching the code writes nothing to UserInfo; the response model is handed to the view
        // unchanged.
        view.showLoading();
        newCall(new GetAuthCodeCall(), model, new RequestCallBack<GetAuthCodeOut>() {
            @Override
            public void onSuccess(GetAuthCodeOut model, String success, Response<ResponseBody> response) {
                if (!isViewAttached()){
                    return;
                }
                view.hideLoading();
                view.onGetAuthCodeSuccess(model);
            }

            @Override
            public void onError(String error, Throwable e) {
                if (!isViewAttached()){
                    return;
                }
                view.hideLoading();
                view.onGetAuthCodeFail(error);
            }

            @Override
            public void onCancel() {
                // Unlike the two login flows, cancel here only hides the indicator and does not
                // call view.onCancel.
                view.hideLoading();
            }
        });
    }
}
