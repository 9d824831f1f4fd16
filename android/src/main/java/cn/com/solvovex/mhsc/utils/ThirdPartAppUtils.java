/*
 * Checks whether an app package is installed by asking the PackageManager for its info. One helper
 * applies the check to a fixed Alipay package.
 */
package cn.com.solvovex.mhsc.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 判断第三方应用是否安装
 */
public class ThirdPartAppUtils {
    private static final String PKG_ALIPAY = "com.eg.android.AlipayGphone";

    public static boolean isAvilible(Context context, String packageName) {
        try {
            // Flags 0 asks for basic info only. Success means the package exists, and
            // NameNotFoundException means it does not.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean hasZfbApplication(Context context) {
        return isAvilible(context, PKG_ALIPAY);
    }
}
