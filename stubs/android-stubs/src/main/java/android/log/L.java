/*
 * Stand-in for android.log.L, the logging class bundled in the Xiaoyu (Ainemo) video-call SDK (vendor SDK, not
 * served; not part of the Android platform despite its package): logs through android.util.Log.
 */
package android.log;

import android.util.Log;

public class L {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
