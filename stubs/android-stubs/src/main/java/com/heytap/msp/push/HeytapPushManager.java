/*
 * Stand-in for the OPPO (HeyTap) push SDK's HeytapPushManager (com.heytap.msp, vendor SDK, not served). A push
 * service that only OPPO phones run: this device has none, so register answers onRegister (on the main thread)
 * with the SDK's "not supported" code and no register id.
 */
package com.heytap.msp.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {

    /** The code answered when the device has no OPPO push service. */
    public static final int CODE_NOT_SUPPORT = -2;

    private static boolean debug;

    public static void init(Context context, boolean needLog) {
        debug = needLog;
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }

    public static void register(Context context, String appKey, String appSecret, final ICallBackResultService callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRegister(CODE_NOT_SUPPORT, "");
            }
        });
    }

    public static void requestNotificationPermission() {
    }
}
