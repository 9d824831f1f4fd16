/*
 * Reads facts about the device and the app: ANDROID_ID, model, OS release, the app's version name
 * and the screen size. All except the model and the release are read through LitchiApp.instance().
 */
package cn.com.solvovex.unicornaged.utils;

import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import cn.com.solvovex.unicornaged.base.LitchiApp;

/**
 * Facts about the device and the installed app.
 */
public class SystemUtils {

    /**
     * The device's ANDROID_ID (stable per app signing key and user).
     */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(LitchiApp.instance().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null id becomes "", so callers never see null.
        return id == null ? "" : id;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getVersionName() {
        try {
            LitchiApp app = LitchiApp.instance();
            // Flags 0 asks only for basic package info.
            String name = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            // A null versionName gives "", and so does a package that cannot be found (below).
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * @return {width, height} in pixels
     */
    public static int[] getResolution() {
        DisplayMetrics dm = LitchiApp.instance().getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
