package cn.com.solvovex.library.android.utils.http;

import cn.com.solvovex.library.android.beans.CommonResponse;
import cn.com.solvovex.library.android.utils.log.LogUtils;

public class ResponseDealer {
    private static final String TAG = "Debug_" + ResponseDealer.class.getSimpleName();

    public static void dealResponse(String response, DealResponseListener response1) {
        LogUtils.D(TAG, "response:" + response);
        try {
            CommonResponse commonResponse = CommonResponse.fromJson(response, CommonResponse.class);
            if (commonResponse != null) {
                String code = commonResponse.getErrorCode();
                if (code != null && !code.isEmpty()) {
                    if ("0".equals(code)) {
                        response1.onSuccess(response);
                    } else {
                        response1.onError(commonResponse.getErrorText(), response);
                    }
                } else {
                    response1.onException(new Exception("服务器数据异常！"), "服务器数据异常！", response);
                }
            } else {
                response1.onException(new Exception("服务器数据异常！"), "服务器数据异常！", response);
            }
        } catch (Exception e) {
            response1.onException(new Exception("服务器数据异常！"), "服务器数据异常！\n" + e.getMessage(), response);
        }
    }

    public static void dealException(Exception e, DealResponseListener response) {
        if (e == null) {
            response.onException(null, "产生未知异常", null);
        } else {
            response.onException(e, e.getMessage(), null);
        }
    }

    public interface DealResponseListener {
        void onSuccess(String response);

        void onError(String errorMsg, String errorCode);

        void onException(Exception e, String exceptionMsg, String exceptionCode);

        void onCancel();
    }
}
