/*
 * Stand-in for the Baidu map SDK's response handler b of the cloud search centre (old local
 * BaiduLBS_Android.jar, not served). The centre (the app's patched class a) is built with the app, after this
 * module, so it is reached by reflection: a successful answer is handed to its f(String) on the main thread;
 * a failure is only logged.
 */
package com.baidu.platform.comjni.map.cloud;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.mapapi.http.HttpClient;

import java.lang.reflect.Method;

class b extends HttpClient.ProtoResultCallback {

    private final ICloudCenter center;

    b(ICloudCenter center) {
        this.center = center;
    }

    @Override
    public void onSuccess(final String result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method f = center.getClass().getDeclaredMethod("f", String.class);
                    f.setAccessible(true);
                    f.invoke(center, result);
                } catch (ReflectiveOperationException e) {
                    Log.w("CloudCenter", "cannot deliver the answer", e);
                }
            }
        });
    }

    @Override
    public void onFailed(HttpClient.HttpStateError error) {
        Log.w("CloudCenter", "cloud search failed: " + error);
    }
}
