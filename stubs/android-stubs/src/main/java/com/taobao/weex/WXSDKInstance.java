/*
 * Stand-in for Weex's WXSDKInstance (com.taobao.android:weex_sdk / org.apache.weex, not served). One page instance. No Weex renderer can be had here: renderByUrl answers the render listener, on the main thread, with an exception instead of a view.
 */
package com.taobao.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.common.WXRenderStrategy;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {

    public static final String ERR_RENDER_UNAVAILABLE = "wx_render_unavailable";

    private static final AtomicInteger ids = new AtomicInteger();

    private final Context mContext;
    private final String mInstanceId;
    private IWXRenderListener mRenderListener;
    private String mBundleUrl;
    private boolean mDestroyed;

    public WXSDKInstance(Context context) {
        mContext = context;
        mInstanceId = String.valueOf(ids.incrementAndGet());
    }

    public Context getContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public void renderByUrl(String pageName, final String url, Map<String, Object> options, String jsonInitData,
                            WXRenderStrategy flag) {
        mBundleUrl = url;
        final IWXRenderListener listener = mRenderListener;
        // With no listener nothing is rendered or reported, while Weex would still load and render
        // the page.
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed) {
                    listener.onException(WXSDKInstance.this, ERR_RENDER_UNAVAILABLE, "no Weex renderer: " + url);
                }
            }
        });
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        // no page runs, so no script listens
    }

    /**
     * These lifecycle calls do nothing here, while Weex passes them on to the page's modules.
     */
    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        mDestroyed = true;
        mRenderListener = null;
    }
}
