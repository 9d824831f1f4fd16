/*
 * Stand-in for Weex's WXViewUtils (com.taobao.android:weex_sdk / org.apache.weex, not served). Screen size.
 */
package com.taobao.weex.utils;

import android.content.Context;

public class WXViewUtils {

    public static int getScreenWidth(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }
}
