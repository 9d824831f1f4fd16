/*
 * Stand-in for OkHttpUtils' StringCallback (com.zhy:okhttputils, not served): the body as a string.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body().string();
    }
}
