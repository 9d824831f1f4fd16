/*
 * Stand-in for OkHttpUtils' LoggerInterceptor (com.zhy:okhttputils, not served): logs each request's method
 * and URL and the answer's code under the given tag.
 */
package com.zhy.http.okhttp.log;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggerInterceptor implements Interceptor {

    private final String tag;
    private final boolean showResponse;

    public LoggerInterceptor(String tag) {
        this(tag, false);
    }

    public LoggerInterceptor(String tag, boolean showResponse) {
        this.tag = tag;
        this.showResponse = showResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(tag, "method : " + request.method() + " url : " + request.url());
        Response response = chain.proceed(request);
        Log.d(tag, "code : " + response.code() + (showResponse ? " message : " + response.message() : ""));
        return response;
    }
}
