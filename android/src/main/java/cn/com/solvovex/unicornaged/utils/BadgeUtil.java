package cn.com.solvovex.unicornaged.utils;

import android.content.Context;
import android.content.Intent;

/**
 * The unread count on the launcher icon, sent as the launchers' badge broadcast (0 clears it).
 */
public class BadgeUtil {

    public static void setBadger(Context context, int count) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", Math.max(0, count));
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", "cn.com.solvovex.unicornaged.ui.splash.SplashActivity");
        context.sendBroadcast(intent);
    }
}
