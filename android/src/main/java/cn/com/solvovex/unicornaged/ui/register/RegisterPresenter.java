/*
 * Presenter for the register screen. It sends register, auth-code and login requests through
 * BasePresenter.newCall and turns each reply into a call on IRegisterView. Register and auth-code
 * requests show a loading indicator before sending and hide it in their callbacks; login shows
 * none. The success and error callbacks return early when isViewAttached() is false, so a reply
 * that comes back after the view is gone does not touch it. A successful login copies the returned
 * account fields into the static UserInfo store before notifying the view, so other screens can
 * read them afterwards.
 */
package cn.com.solvovex.unicornaged.ui.register;

import cn.com.solvovex.unicornaged.base.mvp.BasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.httpcalls.getauthcode.GetAuthCodeCall;
import cn.com.solvovex.unicornaged.httpcalls.getauthcode.model.GetAuthCodeIn;
import cn.com.solvovex.unicornaged.httpcalls.getauthcode.model.GetAuthCodeOut;
import cn.com.solvovex.unicornaged.httpcalls.login.LoginCall;
import cn.com.solvovex.unicornaged.httpcalls.login.model.LoginIn;
import cn.com.solvovex.unicornaged.httpcalls.login.model.LoginOut;
import cn.com.solvovex.unicornaged.httpcalls.register.RegisterCall;
import cn.com.solvovex.unicornaged.httpcalls.register.model.RegisterIn;
import cn.com.solvovex.unicornaged.httpcalls.register.model.RegisterOut;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class RegisterPresenter extends BasePresenter<IRegisterView> implements IRegisterPresenter {
    public RegisterPresenter(IRegisterView mView) {
        super(mView);
    }

    @Override
    public void detach() {
        super.detach();
    }

    @Override
    public void register(RegisterIn in) {
        // The indicator shown here is hidden again in each of the three callback paths: success,
        // error and cancel.
        view.showLoading();
        newCall(new RegisterCall(), in, new RequestCallBack<RegisterOut>() {
            @Override
            public void onSuccess(RegisterOut result, String msg, Response<ResponseBody> response) {
                if (!isViewAttached()) return;
                view.hideLoading();
                // The view gets one string built from the reward text, a plus sign and the reward
                // number, e.g. text "points" and number 5 give "points+5".
                view.onRegisterSuccess(result.getIntegraltext() + "+" + result.getIntegralnum());
            }

            @Override
            public void onError(String msg, Throwable error) {
                if (!isViewAttached()) return;
                view.hideLoading();
                view.onRegisterFail(msg);
            }

            @Override
            public void onCancel() {
                view.hideLoading();
            }
        });
    }

    @Override
    public void getAuthCode(GetAuthCodeIn in) {
        view.showLoading();
        newCall(new GetAuthCodeCall(), in, new RequestCallBack<GetAuthCodeOut>() {
            @Override
            public void onSuccess(GetAuthCodeOut result, String msg, Response<ResponseBody> response) {
                if (!isViewAttached()) return;
                view.hideLoading();
                view.onGetAuthCodeSuccess(result);
            }

            @Override
            public void onError(String msg, Throwable error) {
                if (!isViewAttached()) return;
                view.hideLoading();
                view.onGetAuthCodeFail(msg);
            }

            @Override
            public void onCancel() {
                if (!isViewAttached()) return;
                view.hideLoading();
            }
        });
    }

    @Override
    public void accountLogin(LoginIn in) {
        // Unlike register and getAuthCode, login opens no loading indicator, so none of its
        // callbacks hide one.
        newCall(new LoginCall(), in, new RequestCallBack<LoginOut>() {
            @Override
            public void onSuccess(LoginOut result, String msg, Response<ResponseBody> response) {
                if (!isViewAttached()) return;
                // Every field is stored in UserInfo before onAccountLoginSuccess runs, so the
                // view's handler can already read the new values; the login state is set to the
                // literal "logon".
                UserInfo.setIntegralnum(result.getIntegralnum());
                UserInfo.setIntegralflag(result.getIntegralflag());
                UserInfo.setIntegraltext(result.getIntegraltext());
                UserInfo.setAuthenticationflag(result.getAuthenticationflag());
                UserInfo.setUserid(result.getUserid());
                UserInfo.setPhotoUrl(result.getPhoto_url());
                UserInfo.setVipflag(result.getVipflag());
                UserInfo.setNickname(result.getNickname());
                UserInfo.setYqm(result.getYqm());
                UserInfo.setCellphone(result.getCellphone());
                UserInfo.setLoginState("logon");
                UserInfo.setXm(result.getXm());
                UserInfo.setSfzhm(result.getSfzhm());
                UserInfo.setYhqx(result.getYhqx());
                UserInfo.setDwbh(result.getDwbh());
                UserInfo.setEjdwbh(result.getEjdwbh());
                view.onAccountLoginSuccess(result);
            }

            @Override
            public void onError(String msg, Throwable error) {
                if (!isViewAttached()) return;
                view.onAccountLoginFail(msg);
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
