/*
 * Stand-in for Weex's WXSDKEngine (com.taobao.android:weex_sdk / org.apache.weex, not served). Keeps the engine's settings and the registered modules; no JavaScript engine runs.
 */
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {

    private static final Map<String, Class<? extends WXModule>> modules = new HashMap<>();
    private static Application application;
    private static InitConfig config;
    private static IActivityNavBarSetter activityNavBarSetter;

    /**
     * Only the app and config are kept, while Weex's initialize also starts its JavaScript
     * framework. So isInitialized turns true here at once.
     */
    public static void initialize(Application app, InitConfig initConfig) {
        application = app;
        config = initConfig;
    }

    public static boolean isInitialized() {
        return application != null;
    }

    public static InitConfig getConfig() {
        return config;
    }

    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) throws WXException {
        if (moduleName == null || moduleClass == null) {
            throw new WXException("module name or class is null");
        }
        modules.put(moduleName, moduleClass);
        return true;
    }

    public static Class<? extends WXModule> getModule(String moduleName) {
        return modules.get(moduleName);
    }

    public static void setActivityNavBarSetter(IActivityNavBarSetter setter) {
        activityNavBarSetter = setter;
    }

    public static IActivityNavBarSetter getActivityNavBarSetter() {
        return activityNavBarSetter;
    }
}
