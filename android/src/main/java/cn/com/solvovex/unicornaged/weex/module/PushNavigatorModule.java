/*
 * Lets Weex scripts open another page in a new Android activity and close the current one. push
 * hands the JSON argument to the SDK's ActivityNavBarSetter first; if that setter is absent or
 * declines, push builds the page URL from the network handler's base URL plus the "path" value. It
 * then launches an intent whose action comes from manifest meta-data and whose extras carry every
 * JSON entry as text. pop uses the same setter-first order, then finishes the hosting activity.
 */
package cn.com.solvovex.unicornaged.weex.module;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.solvovex.unicornaged.weex.WeexSupport;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.utils.WXLogUtils;

import java.util.Iterator;
import java.util.Set;

public class PushNavigatorModule extends WXModule {
    public static final String CALLBACK_RESULT = "result";
    public static final String CALLBACK_MESSAGE = "message";
    public static final String MSG_FAILED = "WX_FAILED";
    public static final String MSG_SUCCESS = "WX_SUCCESS";
    public static final String MSG_PARAM_ERR = "WX_PARAM_ERR";
    private static final String INSTANCE_ID = "instanceId";
    private static final String TAG = "Navigator";
    private static final String URL = "path";
    /**
     * Same category string that push adds to every launched intent.
     */
    private static final String WEEX = "cn.com.solvovex.unicorn_aged.android.intent.category.WEEX";

    public PushNavigatorModule() {
    }

    @JSMethod(
        uiThread = true
    )
    public void push(String param) {
        // A null or empty argument does nothing and logs nothing.
        if (!TextUtils.isEmpty(param)) {
            // A registered setter returning true has handled navigation itself, so no intent is
            // built.
            if (WXSDKEngine.getActivityNavBarSetter() != null && WXSDKEngine.getActivityNavBarSetter().push(param)) {
                return;
            }

            try {
                // Malformed JSON throws here and ends in the outer catch, so nothing is opened.
                JSONObject params = JSON.parseObject(param);
                String path = params.getString("path");
                if (!TextUtils.isEmpty(path)) {
                    // The path is joined to the base URL by plain concatenation, so any separating
                    // slash must come from one of the two strings: base "B/" and path "p.js" give
                    // "B/p.js".
                    Uri uri = Uri.parse(WeexSupport.WEEX_CONTEXT.netWorkHandlerFactory().get(this.mWXSDKInstance.getContext()).getWeexBaseUrl()+path);
                    String scheme = uri.getScheme();
                    android.net.Uri.Builder builder = uri.buildUpon();
                    // A joined string with no scheme gets http set on the builder.
                    if (TextUtils.isEmpty(scheme)) {
                        builder.scheme("http");
                    }
                    String action = "";

                    try {
                        ApplicationInfo appInfo = this.mWXSDKInstance.getContext().getPackageManager().getApplicationInfo(this.mWXSDKInstance.getContext().getPackageName(), PackageManager.GET_META_DATA);
                        // The action is the text of the manifest meta-data entry
                        // weex_navigator_action. A NameNotFoundException only prints a stack trace
                        // and leaves the action empty.
                        action = action + appInfo.metaData.get("weex_navigator_action");
                    } catch (PackageManager.NameNotFoundException nameNotFound) {
                        nameNotFound.printStackTrace();
                    }

                    Intent intent = new Intent(action, builder.build());
                    if (params != null) {
                        // Every top-level key, "path" included, becomes a string extra via
                        // String.valueOf: {"path":"p.js","id":5} yields extras path="p.js" and
                        // id="5".
                        Set keys = params.keySet();
                        if (keys != null) {
                            Bundle bundle = new Bundle();
                            Iterator iterator = keys.iterator();

                            while(iterator != null && iterator.hasNext()) {
                                String key = (String)iterator.next();
                                bundle.putString(key, String.valueOf(params.get(key)));
                            }

                            intent.putExtras(bundle);
                        }
                    }

                    // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a
                    // Context that is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory("cn.com.solvovex.unicorn_aged.android.intent.category.WEEX");
                    // Passes the calling Weex instance id to the opened page as the instanceId
                    // extra.
                    intent.putExtra("instanceId", this.mWXSDKInstance.getInstanceId());
                    this.mWXSDKInstance.getContext().startActivity(intent);
                }
            } catch (Exception ex) {
                // Any failure while parsing, building or launching is only logged under the
                // Navigator tag; the script gets no result from push.
                WXLogUtils.eTag("Navigator", ex);
            }
        }

    }

    @JSMethod(
        uiThread = true
    )
    public void pop(String param, JSCallback callback) {
        // When the setter handles pop, success is reported and the activity is left open.
        if (WXSDKEngine.getActivityNavBarSetter() != null && WXSDKEngine.getActivityNavBarSetter().pop(param)) {
            if (callback != null) {
                callback.invoke("WX_SUCCESS");
            }

        } else {
            // Otherwise pop works only for an Activity context, and success is reported before
            // finish. With any other context nothing happens and the callback is never called.
            if (this.mWXSDKInstance.getContext() instanceof Activity) {
                if (callback != null) {
                    callback.invoke("WX_SUCCESS");
                }

                ((Activity)this.mWXSDKInstance.getContext()).finish();
            }

        }
    }
}
