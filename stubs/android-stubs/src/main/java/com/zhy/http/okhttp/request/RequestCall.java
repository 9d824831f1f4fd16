/*
 * Stand-in for OkHttpUtils' RequestCall (com.zhy:okhttputils, not served): a built request, run with
 * execute(callback) on OkHttp's dispatcher; non-2xx answers are errors.
 */
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private final Request request;
    private final int id;
    private Call call;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    public Call getCall() {
        return call;
    }

    /**
     * A null callback is not replaced here, so every path ends with a throw on the main thread.
     * The library swaps in a do-nothing default.
     */
    public <T> void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call c, final IOException e) {
                main.post(() -> callback.onError(c, e, id));
            }

            @Override
            public void onResponse(final Call c, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        final IOException e = new IOException("request failed, response's code is : " + response.code());
                        main.post(() -> callback.onError(c, e, id));
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, id);
                    main.post(() -> callback.onResponse(result, id));
                } catch (final Exception e) {
                    main.post(() -> callback.onError(c, e, id));
                } finally {
                    response.close();
                }
            }
        });
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
