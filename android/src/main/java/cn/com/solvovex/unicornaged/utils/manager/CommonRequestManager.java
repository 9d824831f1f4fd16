/*
 * Sends requests to full URLs with OkHttp and reports back on the main thread. requestAsyn builds
 * a request from the URL, the type and the parameter map, adds the short-token cookie and enqueues
 * it. It then posts either the body text or a fixed error message to the callback through a
 * main-looper Handler. One shared instance, created by the first getInstance call, holds the
 * client and the handler.
 */
package cn.com.solvovex.unicornaged.utils.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.com.solvovex.unicornaged.base.network.CookieManager;
import cn.com.solvovex.unicornaged.utils.LogUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Requests to full URLs (content, mall and module APIs) outside the Retrofit calls. The type says how:
 * 0 GET with the parameters in the query, 1 POST form, 4 DELETE with a JSON body, 6 PUT with a JSON body,
 * 7 POST with a JSON body. Every request carries the short token as "Cookie: TOKEN=...". The callback runs
 * on the main thread with the body text, or with an error message.
 */
public class CommonRequestManager {
    private static final String TAG = "CommonRequestManager";
    public static final int TYPE_GET = 0;
    public static final int TYPE_POST_FORM = 1;
    public static final int TYPE_DELETE_JSON = 4;
    public static final int TYPE_PUT_JSON = 6;
    public static final int TYPE_POST_JSON = 7;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * The field is volatile so the double-checked lazy creation in getInstance publishes a fully
     * built object to other threads.
     */
    private static volatile CommonRequestManager instance;

    private final OkHttpClient client;
    private final Handler mainHandler;

    private CommonRequestManager(Context context) {
        // One client serves every request; the connect, read and write phases may each take up to
        // 10 seconds.
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        // Results are posted through this handler, so onReqSuccess and onReqFailed run on the UI
        // thread rather than on OkHttp's worker thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static CommonRequestManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CommonRequestManager.class) {
                // Only the first call builds the manager; the contexts passed in later calls are
                // not used.
                if (instance == null) {
                    instance = new CommonRequestManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * url must not be null. Returns the enqueued Call, which a caller may cancel, or null when the
     * request could not be built.
     */
    public <T> Call requestAsyn(String url, int type, Map<String, ?> params, final ReqCallBack<T> callBack) {
        Request request;
        try {
            request = build(url.trim(), type, params);
        } catch (IllegalArgumentException e) {
            // An unknown type or a URL that OkHttp cannot parse ends here. The failure is still
            // posted, so it reaches the callback after this method has returned null.
            failed("请求地址错误", callBack);
            return null;
        }
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.E(TAG, "request failed: " + call.request().url(), e);
                failed("访问失败", callBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it; a missing body counts as empty
                // text.
                String body = response.body() == null ? "" : response.body().string();
                if (response.isSuccessful()) {
                    succeeded(body, callBack);
                } else {
                    // Any non-2xx status gives the same fixed message, and the body read above is
                    // dropped.
                    failed("服务器错误", callBack);
                }
            }
        });
        return call;
    }

    private Request build(String url, int type, Map<String, ?> params) {
        // The token is read each time a request is built, so a new token applies to all later
        // calls.
        Request.Builder builder = new Request.Builder().header("Cookie", "TOKEN=" + CookieManager.getShortToken());
        switch (type) {
            case TYPE_GET: {
                HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
                if (params != null) {
                    for (Map.Entry<String, ?> e : params.entrySet()) {
                        // Null values are sent as empty strings. HttpUrl percent-encodes names and
                        // values, so {q=a b} adds ?q=a%20b, and the parameters follow the map's
                        // iteration order.
                        u.addQueryParameter(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
                    }
                }
                return builder.url(u.build()).get().build();
            }
            case TYPE_POST_FORM: {
                FormBody.Builder form = new FormBody.Builder();
                if (params != null) {
                    for (Map.Entry<String, ?> e : params.entrySet()) {
                        form.add(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
                    }
                }
                return builder.url(url).post(form.build()).build();
            }
            case TYPE_DELETE_JSON:
                return builder.url(url).delete(json(params)).build();
            case TYPE_PUT_JSON:
                return builder.url(url).put(json(params)).build();
            case TYPE_POST_JSON:
                return builder.url(url).post(json(params)).build();
            default:
                // Types 2, 3 and 5 land here, like any other number not listed.
                throw new IllegalArgumentException("unknown request type " + type);
        }
    }

    private static RequestBody json(Map<String, ?> params) {
        // Null params send the empty object "{}".
        JSONObject o = params == null ? new JSONObject() : new JSONObject(params);
        return RequestBody.create(JSON, o.toString());
    }

    @SuppressWarnings("unchecked")
    private <T> void succeeded(final String result, final ReqCallBack<T> callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null callback is allowed; the result is then dropped.
                if (callBack != null) {
                    // The value handed over is always the response body as a String; the cast to T
                    // is not checked here.
                    callBack.onReqSuccess((T) result);
                }
            }
        });
    }

    private <T> void failed(final String msg, final ReqCallBack<T> callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onReqFailed(msg);
                }
            }
        });
    }

    public interface ReqCallBack<T> {
        void onReqSuccess(T result);

        void onReqFailed(String errorMsg);
    }
}
