/*
 * Stand-in for the Baidu map SDK's answer handler (com.baidu.platform.comjni.map.cloud.b), which no registry serves.
 * It sits beside the patched class a (not in stubs/) because it calls a's package-private members. The body of a
 * good answer goes to a.f on the main thread; a failed request goes there as {"status":-1,"message":...}.
 */
package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.http.HttpClient;

import org.json.JSONObject;

class b extends HttpClient.ProtoResultCallback {
    private final a center;

    b(a center) {
        this.center = center;
    }

    @Override
    public void onSuccess(final String result) {
        deliver(result);
    }

    @Override
    public void onFailed(HttpClient.HttpStateError error) {
        deliver("{\"status\":-1,\"message\":" + JSONObject.quote(String.valueOf(error)) + "}");
    }

    private void deliver(final String json) {
        if (center.a()) {
            center.f(json);
        } else {
            center.g.post(new Runnable() {
                @Override
                public void run() {
                    center.f(json);
                }
            });
        }
    }
}
