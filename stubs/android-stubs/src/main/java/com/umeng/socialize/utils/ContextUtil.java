/*
 * Stand-in for the Umeng SDK's ContextUtil (not served): the running application's package name.
 */
package com.umeng.socialize.utils;

import android.app.ActivityThread;

public class ContextUtil {

    public static String getPackageName() {
        return ActivityThread.currentApplication().getPackageName();
    }
}
