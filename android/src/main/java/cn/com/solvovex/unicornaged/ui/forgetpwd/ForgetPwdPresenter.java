/*
 * Issues the screen's two network requests. Each shows loading, starts a call through newCall with
 * a typed RequestCallBack, and later hides loading and hands the parsed result or error message to
 * the view's matching callback. Success and error first check isViewAttached, so results arriving
 * after detach are dropped.
 */
package cn.com.solvovex.unicornaged.ui.forgetpwd;

import cn.com.solvovex.unicornaged.base.mvp.BasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.httpcalls.authcodecheck.AuthCodeCheckCall;
import cn.com.solvovex.unicornaged.httpcalls.authcodecheck.model.AuthCodeCheckIn;
import cn.com.solvovex.unicornaged.httpcalls.authcodecheck.model.AuthCodeCheckOut;
import cn.com.solvovex.unicornaged.httpcalls.getauthcode.GetAuthCodeCall;
import cn.com.solvovex.unicornaged.httpcalls.getauthcode.model.GetAuthCodeIn;
import cn.com.solvovex.unicornaged.httpcalls.getauthcode.model.GetAuthCodeOut;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ForgetPwdPresenter extends BasePresenter<IForgetPwdView> implements IForgetPwdPresenter {
    public ForgetPwdPresenter(IForgetPwdView view) {
        super(view);
    }

    /**
     * Adds nothing to the base detach. Once detached, the isViewAttached checks below return
     * early.
     */
    @Override
    public void detach() {
        super.detach();
    }

    @Override
    public void checkAuthCode(AuthCodeCheckIn authCodeCheckIn) {
        view.showLoading();
        // The request object is passed through unchanged, and only the callback decides what
        // reaches the view.
        newCall(new AuthCodeCheckCall(), authCodeCheckIn, new RequestCallBack<AuthCodeCheckOut>() {
            @Override
            public void onSuccess(AuthCodeCheckOut data, String message, Response<ResponseBody> response) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onAuthCodeCheckSuccess(data);
            }

            @Override
            public void onError(String error, Throwable e) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onAuthCodeCheckFail(error);
            }

            @Override
            public void onCancel() {
                // This only hides loading, and unlike the other callbacks it does not check
                // isViewAttached first.
                view.hideLoading();
            }
        });
    }

    @Override
    public void getAuthCode(GetAuthCodeIn getAuthCodeIn) {
        view.showLoading();
        // Same flow as checkAuthCode. On the view side, an error here also resets the countdown
        // button.
        newCall(new GetAuthCodeCall(), getAuthCodeIn, new RequestCallBack<GetAuthCodeOut>() {
            @Override
            public void onSuccess(GetAuthCodeOut data, String message, Response<ResponseBody> response) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onGetAuthCodeSuccess(data);
            }

            @Override
            public void onError(String error, Throwable e) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onGetAuthCodeFail(error);
            }

            @Override
            public void onCancel() {
                view.hideLoading();
            }
        });
    }
}
