package cn.com.solvovex.unicornaged.ui.oppopush;

/**
 * The OPPO push account of the app (HeytapPushManager.register). Empty until the app is registered
 * with OPPO's push service; the register call then fails and push stays off.
 */
public class AppParam {
    public static String appKey = "";
    public static String appSecret = "";
}
