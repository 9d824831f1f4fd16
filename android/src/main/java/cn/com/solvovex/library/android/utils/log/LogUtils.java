/*
 * Writes a debug log through Log.d; a null message is logged as the text "null".
 */
package cn.com.solvovex.library.android.utils.log;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtils {
    public static void D(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
