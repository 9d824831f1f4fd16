/*
 * Sets up the Weex engine once per process. It stores the app's context provider in the static
 * WEEX_CONTEXT, initializes WXSDKEngine with an ImageAdapter for image loading, and then registers
 * the app's native modules under the names the JavaScript pages use to look them up. It runs
 * before the activity and fragment create their WXSDKInstances.
 */
package cn.com.solvovex.unicornaged.weex;

import android.app.Application;

import cn.com.solvovex.unicornaged.weex.adapter.ImageAdapter;
import cn.com.solvovex.unicornaged.weex.interfaces.IWeexContextProvider;
import cn.com.solvovex.unicornaged.weex.module.ClearUnreadMessageModule;
import cn.com.solvovex.unicornaged.weex.module.NavigatorModule;
import cn.com.solvovex.unicornaged.weex.module.PushNavigatorModule;
import cn.com.solvovex.unicornaged.weex.module.StateModule;
import cn.com.solvovex.unicornaged.weex.module.WXAlertModule;
import cn.com.solvovex.unicornaged.weex.module.WXNetWorkModule;

import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

public class WeexSupport {
    public static IWeexContextProvider WEEX_CONTEXT;

    public static void init(Application application, IWeexContextProvider contextProvider) {
        WEEX_CONTEXT = contextProvider;
        WXSDKEngine.initialize(application, new InitConfig.Builder().setImgAdapter(new ImageAdapter(application)).build());
        try {
            // All registrations share one try block, so if one throws WXException the ones after
            // it are skipped and the error is only printed.
            WXSDKEngine.registerModule("stateHandler", StateModule.class);
            WXSDKEngine.registerModule("WXAlertModule", WXAlertModule.class);
            WXSDKEngine.registerModule("WXNetAPIModule", WXNetWorkModule.class);
            WXSDKEngine.registerModule("customNavigator", NavigatorModule.class);
            WXSDKEngine.registerModule("navigator", PushNavigatorModule.class);
            WXSDKEngine.registerModule("clearUnreadMessage", ClearUnreadMessageModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }
}
