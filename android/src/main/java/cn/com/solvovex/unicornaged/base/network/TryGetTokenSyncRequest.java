/*
 * Mirrors TryGetTokenRequest with the same API name, security type, false from
 * acquireTokenWhenExpired and cookie-storing wrapper, but with its own GetTokenIn and GetTokenOut
 * types. Its methods return the same values as that class.
 */
package cn.com.solvovex.unicornaged.base.network;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class TryGetTokenSyncRequest extends BaseCommonRequest<TryGetTokenSyncRequest.GetTokenIn, TryGetTokenSyncRequest.GetTokenOut> {

    @Override
    protected Class<GetTokenOut> outClass() {
        return GetTokenOut.class;
    }

    @Override
    public BaseRequest<GetTokenIn, GetTokenOut> build(RequestCallBack<GetTokenOut> callBack) {
        // The wrapper stores the response cookies before forwarding success and passes errors and
        // cancels on unchanged; callBack must not be null.
        return super.build(new RequestCallBack<GetTokenOut>() {
            @Override
            public void onSuccess(GetTokenOut out, String errorCode, Response<ResponseBody> response) {
                //从服务端获取cookie
                cn.com.solvovex.unicornaged.base.network.CookieManager.putCookie(response);
                // The fully qualified CookieManager used just above is the same class that
                // GetTokenIn reads the long token from, since both are in this package.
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
         * Read when GetTokenIn is constructed, so a long token stored after that point is not
         * picked up by this instance.
         */
        private String longtoken = CookieManager.getLongToken();
    }

    public static class GetTokenOut extends RequestOutBase {
    }

}
