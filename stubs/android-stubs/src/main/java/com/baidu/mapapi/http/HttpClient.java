/*
 * Stand-in for the Baidu map SDK's HttpClient (old local BaiduLBS_Android.jar, not served). The SDK's
 * authorisation (a token the Baidu server issues for a registered key) cannot be had here: getAuthToken()
 * answers null, which the cloud search treats as failed authorisation.
 */
package com.baidu.mapapi.http;

public class HttpClient {

    public enum HttpStateError {
        NO_ERROR, NETWORK_ERROR, INNER_ERROR, REQUEST_ERROR, SERVER_ERROR
    }

    public abstract static class ProtoResultCallback {
        public abstract void onSuccess(String result);

        public abstract void onFailed(HttpStateError error);
    }

    public static String getAuthToken() {
        return null;
    }

    /** The device part of a request URL. */
    public static String getPhoneInfo() {
        return "&os=android&sv=" + android.os.Build.VERSION.SDK_INT;
    }
}
