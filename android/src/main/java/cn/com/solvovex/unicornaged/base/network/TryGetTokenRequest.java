/*
 * Sends the stored long token to the requestShortTokenByLongToken API with the common security
 * type. build wraps the caller's callback so the response's cookies go into CookieManager before
 * the caller's onSuccess runs, while errors and cancels pass straight through. This request also
 * answers false to acquireTokenWhenExpired.
 */
package cn.com.solvovex.unicornaged.base.network;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class TryGetTokenRequest extends BaseCommonRequest<TryGetTokenRequest.GetTokenIn, TryGetTokenRequest.GetTokenOut> {

    @Override
    protected Class<GetTokenOut> outClass() {
        return GetTokenOut.class;
    }

    @Override
    public BaseRequest<GetTokenIn, GetTokenOut> build(RequestCallBack<GetTokenOut> callBack) {
        // callBack must not be null, because each method of the wrapper calls it directly.
        return super.build(new RequestCallBack<GetTokenOut>() {
            @Override
            public void onSuccess(GetTokenOut out, String errorCode, Response<ResponseBody> response) {
                //从服务端获取cookie
                CookieManager.putCookie(response);
                // Runs after the cookies are stored, so the caller's success code already sees
                // them.
                callBack.onSuccess(out, errorCode, response);
            }

            @Override
            public void onError(String errorCode, Throwable throwable) {
                callBack.onError(errorCode, throwable);
            }

            @Override
            public void onCancel() {
                callBack.onCancel();
            }
        });
    }

    @Override
    protected String api() {
        return "requestShortTokenByLongToken";
    }

    @Override
    protected String securityType() {
        return "common";
    }

    @Override
    protected boolean acquireTokenWhenExpired() {
        return false;
    }



    public static class GetTokenIn extends RequestInBase {
        /**
         * Read from CookieManager when GetTokenIn is created, so create the instance after the
         * long token has been stored.
         */
        private String longtoken = CookieManager.getLongToken();
    }

    public static class GetTokenOut extends RequestOutBase {
    }

}
