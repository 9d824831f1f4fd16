/*
 * Passes messages to android.util.Log at debug, info or error level, either under a caller's tag
 * or under one fixed app tag.
 */
package cn.com.solvovex.unicornaged.utils;

import android.util.Log;

/**
 * The app's log calls, written to android.util.Log.
 */
public class LogUtils {
    private static final String DEFAULT_TAG = "UnicornAged";

    public static void D(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" rather than handing null to
        // Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void I(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void E(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void E(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void d(String msg) {
        Log.d(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void stackTrace(Throwable t) {
        // The whole stack trace goes out as one error-level message.
        Log.e(DEFAULT_TAG, Log.getStackTraceString(t));
    }
}
