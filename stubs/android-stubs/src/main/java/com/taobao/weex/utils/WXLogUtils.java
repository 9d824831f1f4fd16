/*
 * Stand-in for Weex's WXLogUtils (com.taobao.android:weex_sdk / org.apache.weex, not served). Logging.
 */
package com.taobao.weex.utils;

import android.util.Log;

public class WXLogUtils {

    public static void eTag(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
