/*
 * Login request to "accountLogon" that wraps the caller's callback. On success it stores the
 * response's cookies through CookieManager before passing the result on, and errors pass straight
 * through.
 */
package cn.com.solvovex.unicornaged.httpcalls.login;

import android.util.Log;

import cn.com.solvovex.unicornaged.base.network.BaseCommonRequest;
import cn.com.solvovex.unicornaged.base.network.BaseRequest;
import cn.com.solvovex.unicornaged.base.network.CookieManager;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.httpcalls.login.model.LoginIn;
import cn.com.solvovex.unicornaged.httpcalls.login.model.LoginOut;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class LoginCall extends BaseCommonRequest<LoginIn, LoginOut> {

    @Override
    protected Class<LoginOut> outClass() {
        return LoginOut.class;
    }

    @Override
    public BaseRequest<LoginIn, LoginOut> build(final RequestCallBack<LoginOut> callBack) {
        return super.build(new RequestCallBack<LoginOut>() {

            @Override
            public void onSuccess(LoginOut out, String message, Response<ResponseBody> response) {
                // Cookies are stored before forwarding, so they are already held when the caller's
                // onSuccess runs.
                CookieManager.putCookie(response);
                callBack.onSuccess(out, message, response);
                Log.d("LoginCall", "onSuccess: 登录成功");
            }

            @Override
            public void onError(String message, Throwable throwable) {
                callBack.onError(message, throwable);
                Log.d("LoginCall", "onSuccess: 登录失败");
            }

            @Override
            public void onCancel() {
                // A cancel is turned into onError with the message "canceled" and a null
                // throwable, so the caller's error handling must accept a null throwable.
                callBack.onError("canceled", null);
            }
        });
    }

    @Override
    protected String api() {
        return "accountLogon";
    }

}
