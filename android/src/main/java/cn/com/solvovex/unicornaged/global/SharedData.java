/*
 * Holds process-wide values in static nested classes. SharedSportData keeps a step count that any
 * code can set and read. SharedRequestInData supplies device and app fields for requests. Each of
 * these getters fills its field on the first call and returns the cached value afterward. A field
 * stays null, and is looked up again on the next call, while its source yields null.
 */
package cn.com.solvovex.unicornaged.global;

import android.content.pm.PackageManager;

import cn.com.solvovex.unicornaged.base.LitchiApp;
import cn.com.solvovex.unicornaged.utils.LogUtils;
import cn.com.solvovex.unicornaged.utils.SystemUtils;

/**
 * 整个应用的数据保存在这里
 */

public class SharedData {

    public static class SharedSportData{

        /**
         * The field is public, so it can be written directly as well as through setStepCount.
         */
        public static int stepCount;

        public static int getStepCount() {
            return stepCount;
        }

        public static void setStepCount(int stepCount) {
            SharedSportData.stepCount = stepCount;
        }
    }

    public static class SharedRequestInData {
        private static final String os = "android";
        private static String osVersion;
        private static String appName;
        private static String appVersion;
        private static String deviceId;
        private static String phoneModel;
        private static String cityId;

        public static String getCityId() {
            if (cityId == null) {
                try {
                    // Reads the city_id entry from this app's own manifest metadata and turns it
                    // into text by appending an empty string. A missing entry therefore becomes
                    // the text "null", and that text is cached.
                    cityId = LitchiApp.instance().getPackageManager()
                            .getApplicationInfo(LitchiApp.instance().getPackageName(), PackageManager.GET_META_DATA)
                            .metaData
                            .get("city_id") + "";
                } catch (PackageManager.NameNotFoundException e) {
                    // After the error is logged cityId stays null, so the next call tries the
                    // lookup again.
                    LogUtils.E("Debug_UserInfo","获取cityId出错",e);
                }
            }
            return cityId;
        }

        public static String getOs() {
            return os;
        }

        public static String getOsVersion() {
            if (osVersion == null) {
                osVersion = SystemUtils.getOSVersion();
            }
            return osVersion;
        }

        public static String getAppName() {
            if (appName == null) {
                // The package name serves as the app name.
                appName = LitchiApp.instance().getPackageName();
            }
            return appName;
        }

        public static String getAppVersion() {
            if (appVersion == null) {
                // The version is a fixed literal rather than one read from the package.
                appVersion = "1.0.83";
            }
            return appVersion;
        }

        public static String getDeviceId() {
            if (deviceId == null) {
                deviceId = SystemUtils.getDeviceId();
            }
            return deviceId;
        }

        public static String getPhoneModel() {
            if (phoneModel == null) {
                phoneModel = SystemUtils.getDeviceModel();
            }
            return phoneModel;
        }
    }
}
