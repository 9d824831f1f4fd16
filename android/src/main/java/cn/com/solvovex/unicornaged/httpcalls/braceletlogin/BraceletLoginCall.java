/*
 * Sends a bracelet login to auth/login on DEVICE01_URL, with the bracelet token from CookieManager
 * as its cookie. build wraps the caller's callback: on success it stores the response's cookies
 * through CookieManager before passing the result on, so later calls that read them see the new
 * values. Errors are logged and forwarded. A cancel reaches the caller as an error.
 */
package cn.com.solvovex.unicornaged.httpcalls.braceletlogin;

import cn.com.solvovex.unicornaged.base.network.BaseRequest;
import cn.com.solvovex.unicornaged.base.network.CookieManager;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.httpcalls.braceletlogin.model.BracelteLoginIn;
import cn.com.solvovex.unicornaged.httpcalls.braceletlogin.model.BracelteLoginOut;
import cn.com.solvovex.unicornaged.utils.LogUtils;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class BraceletLoginCall extends BaseRequest<BracelteLoginIn, BracelteLoginOut> {
    private String TAG = "BraceletLoginCall";

    @Override
    protected String getBaseUrl() {
        return DEVICE01_URL;
    }

    @Override
    protected String setCookie() {
        return  CookieManager.getBreaceletToken();
    }

    @Override
    protected String securityType() {
        return null;
    }
    @Override
    protected Class<BracelteLoginOut> outClass() {
        return BracelteLoginOut.class;
    }

    @Override
    public BaseRequest<BracelteLoginIn, BracelteLoginOut> build(final RequestCallBack<BracelteLoginOut> callBack) {
        LogUtils.D(TAG,"build invoke===");

        return super.build(new RequestCallBack<BracelteLoginOut>() {

            @Override
            public void onSuccess(BracelteLoginOut out, String key, Response<ResponseBody> originResponse) {
                LogUtils.D(TAG, "BraceletLoginCall == success");
                // The cookies are stored before the caller is notified, so code run inside the
                // caller's onSuccess already sees the new values.
                CookieManager.putBraceletCookie(originResponse);
                callBack.onSuccess(out, key, originResponse);
            }

            @Override
            public void onError(String msg, Throwable e) {
                LogUtils.E(TAG, "BraceletLoginCall ===onError"+e.getMessage());
                callBack.onError(msg, e);
            }

            @Override
            public void onCancel() {
                LogUtils.D(TAG, "BraceletLoginCall == onCancel");
                // A cancel is reported as onError with the message canceled and a null throwable.
                // Callers therefore cannot tell it from a failure except by that message.
                callBack.onError("canceled", null);
            }
        });
    }

    @Override
    protected String api() {
        return "auth/login";
    }
}
