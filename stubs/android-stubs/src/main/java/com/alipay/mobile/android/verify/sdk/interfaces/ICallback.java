/*
 * Stand-in for the Alipay identity-verification SDK's ICallback (local AAR of the original build, not served).
 */
package com.alipay.mobile.android.verify.sdk.interfaces;

import java.util.Map;

public interface ICallback {

    void onResponse(Map<String, String> response);
}
