/*
 * Stand-in for the Alipay identity-verification SDK's IService (local AAR of the original build, not served).
 */
package com.alipay.mobile.android.verify.sdk.interfaces;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

public interface IService {

    void startService(Activity activity, JSONObject request, ICallback callback);
}
