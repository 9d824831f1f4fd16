/*
 * Stand-in for the Alipay identity-verification SDK's ServiceFactory (local AAR of the original build, not
 * served). A host service: no verification can be done here, so each request is answered at once, as the
 * SDK does when the user backs out, with resultStatus "6001" (nothing is verified).
 */
package com.alipay.mobile.android.verify.sdk;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.alipay.mobile.android.verify.sdk.interfaces.IService;

import java.util.HashMap;
import java.util.Map;

public class ServiceFactory {

    public static IService build() {
        return new IService() {
            @Override
            public void startService(Activity activity, JSONObject request, ICallback callback) {
                if (callback == null) {
                    return;
                }
                Map<String, String> response = new HashMap<>();
                response.put("resultStatus", "6001");
                callback.onResponse(response);
            }
        };
    }
}
