/*
 * Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), a payment service that no registry serves.
 * Nothing is ever paid: payV2 answers resultStatus 4000 (order not paid), and no url is taken over as an
 * Alipay H5 payment (payInterceptorWithUrl answers false, so the page loads in the WebView as it is).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "unpaid");
        return result;
    }

    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        return false;
    }
}
