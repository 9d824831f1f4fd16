/*
 * Weex module that lets page script clear the app's push notifications. clearUnread acts only when
 * the type is "1". It then calls the static clearAllNotifications method of the push SDK class,
 * found by reflection, with the Weex instance's context.
 */
package cn.com.solvovex.unicornaged.weex.module;

import android.content.Context;

import cn.com.solvovex.unicornaged.utils.LogUtils;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.lang.reflect.Method;

public class ClearUnreadMessageModule extends WXModule {
    private final static String TAG = "ClearUnreadMessageModul";
    private final static String JPUSH_FLAG = "1";

    @JSMethod(uiThread = true)
    public void clearUnread(String type) {
        LogUtils.D(TAG, "clearUnread: --->" + type);
        if (JPUSH_FLAG.equals(type)) {
            clearJpushAllNotifications();
        }
    }

    // JPush is called via reflection so the module works without a compile-time dependency
    private void clearJpushAllNotifications() {
        try {
            Class<?> jpushInterface = Class.forName("cn.jpush.android.api.JPushInterface");
            Method method = jpushInterface.getMethod("clearAllNotifications", Context.class);
            // The receiver is null because the method is static; a missing class, a missing method
            // or a failing call is logged, and no exception leaves the module.
            method.invoke(null, mWXSDKInstance.getContext());
        } catch (Exception e) {
            LogUtils.E(TAG, "clearJpushAllNotifications: --->error", e);
            e.printStackTrace();
        }
    }
}
