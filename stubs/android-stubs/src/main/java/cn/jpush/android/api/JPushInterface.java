/*
 * Stand-in for the JPush Android SDK's JPushInterface (cn.jpush.android, vendor SDK, not served): a push
 * client that reaches no push server. init() only records the context; setAlias() keeps the alias and answers
 * the callback with success (0) on the main thread, as the SDK does once its server has accepted it;
 * clearAllNotifications() cancels the app's notifications.
 */
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class JPushInterface {

    private static Context appContext;
    private static String alias;
    private static boolean debugMode;

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
        alias = newAlias;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, newAlias, Collections.unmodifiableSet(new HashSet<String>()));
            }
        });
    }

    /** The alias last set (null before any). */
    public static String getAlias() {
        return alias;
    }

    public static void clearAllNotifications(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancelAll();
        }
    }
}
