/*
 * Stand-in for AutoLayout's ScreenUtils (com.zhy:autolayout, not served): the status bar's height.
 */
package com.zhy.autolayout.utils;

import android.content.Context;

public class ScreenUtils {

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
