/*
 * Stand-in for the Baidu map SDK (HttpClient), a map service that no registry serves. The SDK hands out a token
 * only after the app's key passed Baidu's authentication; no key is authorised here, so there is no token.
 */
package com.baidu.mapapi.http;

public class HttpClient {

    public static String getAuthToken() {
        return null;
    }

    public static String getPhoneInfo() {
        return "";
    }

    public static abstract class ProtoResultCallback {
        public abstract void onSuccess(String result);

        public abstract void onFailed(HttpStateError error);
    }

    public enum HttpStateError {
        NETWORK_ERROR, INNER_ERROR, REQUEST_ERROR, SERVER_ERROR
    }
}
