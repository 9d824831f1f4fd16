/*
 * Turns a raw JSON reply into one listener callback. The code "0" calls onSuccess. Any other
 * non-empty code calls onError with the server's error text. A missing or empty code, a null parse
 * result or a thrown parse error calls onException. dealException forwards a caught exception,
 * substituting a fixed message when it is null.
 */
package cn.com.solvovex.library.android.utils.http;

import cn.com.solvovex.library.android.beans.CommonResponse;
import cn.com.solvovex.library.android.utils.log.LogUtils;

public class ResponseDealer {
    private static final String TAG = "Debug_" + ResponseDealer.class.getSimpleName();

    public static void dealResponse(String response, DealResponseListener listener) {
        LogUtils.D(TAG, "response:" + response);
        try {
            // An empty string makes Gson return null, which lands in the outer else branch.
            CommonResponse commonResponse = CommonResponse.fromJson(response, CommonResponse.class);
            if (commonResponse != null) {
                String code = commonResponse.getErrorCode();
                if (code != null && !code.isEmpty()) {
                    if ("0".equals(code)) {
                        listener.onSuccess(response);
                    } else {
                        // The second argument is the whole response body, not the code.
                        listener.onError(commonResponse.getErrorText(), response);
                    }
                } else {
                    listener.onException(new Exception("服务器数据异常！"), "服务器数据异常！", response);
                }
            } else {
                listener.onException(new Exception("服务器数据异常！"), "服务器数据异常！", response);
            }
        } catch (Exception e) {
            listener.onException(new Exception("服务器数据异常！"), "服务器数据异常！\n" + e.getMessage(), response);
        }
    }

    public static void dealException(Exception e, DealResponseListener listener) {
        if (e == null) {
            listener.onException(null, "产生未知异常", null);
        } else {
            listener.onException(e, e.getMessage(), null);
        }
    }

    public interface DealResponseListener {
        void onSuccess(String response);

        void onError(String errorMsg, String errorCode);

        void onException(Exception e, String exceptionMsg, String exceptionCode);

        void onCancel();
    }
}
