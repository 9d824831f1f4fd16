/*
 * Stand-in for the Baidu map SDK's AsyncHttpClient (old local BaiduLBS_Android.jar, not served). No Baidu
 * server can be reached here: each request fails with a network error, on a background thread.
 */
package com.baidu.mapapi.http;

public class AsyncHttpClient {

    public void get(String url, final HttpClient.ProtoResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(HttpClient.HttpStateError.NETWORK_ERROR);
            }
        }, "baidu-http").start();
    }
}
