/*
 * Stand-in for Stetho's LogUtil (com.facebook.stetho:stetho, not served): logs under the tag "stetho",
 * formatting the message with the arguments as Stetho does.
 */
package com.facebook.stetho.common;

import android.util.Log;

import java.util.Locale;

public class LogUtil {

    private static final String TAG = "stetho";

    private static String format(String format, Object... args) {
        return args == null || args.length == 0 ? format : String.format(Locale.US, format, args);
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, format(format, args));
    }

    public static void e(Throwable t, String format, Object... args) {
        Log.e(TAG, format(format, args), t);
    }

    public static void w(String format, Object... args) {
        Log.w(TAG, format(format, args));
    }

    public static void i(String format, Object... args) {
        Log.i(TAG, format(format, args));
    }

    public static void d(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public static void v(String format, Object... args) {
        Log.v(TAG, format(format, args));
    }
}
