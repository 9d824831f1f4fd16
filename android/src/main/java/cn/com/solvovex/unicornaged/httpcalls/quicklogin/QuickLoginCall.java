/*
 * Defines the SMS quick-login request: it names the endpoint and reply type for BaseCommonRequest,
 * and wraps the caller's callback before building. The wrapper stores cookies from a successful
 * response, then forwards the result. Errors pass straight through, and a cancel is turned into an
 * error.
 */
package cn.com.solvovex.unicornaged.httpcalls.quicklogin;

import cn.com.solvovex.unicornaged.base.network.BaseCommonRequest;
import cn.com.solvovex.unicornaged.base.network.BaseRequest;
import cn.com.solvovex.unicornaged.base.network.CookieManager;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.httpcalls.quicklogin.model.QuickLoginIn;
import cn.com.solvovex.unicornaged.httpcalls.quicklogin.model.QuickLoginOut;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class QuickLoginCall extends BaseCommonRequest<QuickLoginIn, QuickLoginOut> {
    @Override
    protected Class<QuickLoginOut> outClass() {
        return QuickLoginOut.class;
    }

    /**
     * Builds the request with a wrapping callback, so the caller's callback is never handed to
     * super.build directly.
     */
    @Override
    public BaseRequest<QuickLoginIn, QuickLoginOut> build(final RequestCallBack<QuickLoginOut> callBack) {
        return super.build(new RequestCallBack<QuickLoginOut>() {
            @Override
            public void onSuccess(QuickLoginOut out, String requestId, Response<ResponseBody> response) {
                // Cookies are stored before the caller's onSuccess runs, so the stored cookie is
                // already in place when that code executes.
                CookieManager.putCookie(response);
                callBack.onSuccess(out, requestId, response);
            }

            @Override
            public void onError(String errCode, Throwable t) {
                callBack.onError(errCode, t);
            }

            // The caller never receives onCancel; instead it gets onError with code "canceled" and
            // a null Throwable, so error handlers must cope with a null t.
            @Override
            public void onCancel() {
                callBack.onError("canceled", null);
            }
        });
    }

    @Override
    protected String api() {
        return "accountLogonwithSMS";
    }
}
