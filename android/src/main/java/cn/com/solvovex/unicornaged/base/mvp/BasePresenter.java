/*
 * Base presenter that keeps a view and issues network requests, each identified by a key built
 * from the request's class simple name and its input's toString. Each caller callback is wrapped,
 * so success, error or cancel first drops that request's map entries and then forwards the result.
 * A request whose key is already in use replaces the stored one, and onCancel goes to the callback
 * found for the old request's parameter. detach clears the view and callbacks and cancels every
 * stored request, so it belongs at the end of the view's life.
 */
package cn.com.solvovex.unicornaged.base.mvp;

import android.content.Context;

import cn.com.solvovex.unicornaged.base.LitchiApp;
import cn.com.solvovex.unicornaged.base.network.BaseRequest;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.base.network.RequestInBase;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.base.network.RequestWithFileInBase;
import cn.com.solvovex.unicornaged.base.network.RequestWithMoreFileInBase;
import cn.com.solvovex.unicornaged.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 使用Presenter时需要继承此类
 * @param <VIEW>
 */
public class BasePresenter<VIEW extends IBaseView> implements IBasePresenter {

    private String TAG = "BasePresenter";

    /**
     * Application context from the LitchiApp singleton, set once in the constructor and separate
     * from the view.
     */
    protected Context app;
    /**
     * Null after detach, so check isViewAttached before calling into it from a late callback.
     */
    protected VIEW view;
    /**
     * Wrapped callbacks keyed by request input object, filled by arrangeCallback.
     */
    private HashMap<RequestInBase, RequestCallBack<? extends RequestOutBase>> callBacks = new HashMap<>();
    /**
     * Requests in flight, keyed by class simple name plus "_" plus the input's toString.
     */
    private HashMap<String, BaseRequest<? extends RequestInBase, ? extends RequestOutBase>> requests = new HashMap<>();

    public BasePresenter(VIEW view) {
        this.view = view;
        app = LitchiApp.instance().getApplicationContext();
    }

    public boolean isViewAttached() {
        return view != null;
    }

    @Override
    public void detach() {
        view = null;
        callBacks.clear();
        // Loops over a copy, so entries removed from requests while cancelling, for example by a
        // wrapper's onCancel, cannot disturb the iteration.
        for (BaseRequest<? extends RequestInBase, ? extends RequestOutBase> request : new ArrayList<>(requests.values())) {
            request.cancel();
        }
    }

    /**
     * The url parameter receives the request key, not a URL; the wrapper captures it and in so it
     * can remove its own entries.
     */
    private <OUT extends RequestOutBase> RequestCallBack<OUT> arrangeCallback(final String url, final RequestInBase in, final RequestCallBack<OUT> callBack) {
        RequestCallBack<OUT> wrapper = new RequestCallBack<OUT>() {
            @Override
            public void onSuccess(OUT out, String msg,Response<ResponseBody> response) {
                // Entries are removed before the caller is told, so a new call with the same key
                // made inside the callback keeps its fresh entries.
                callBacks.remove(in);
                requests.remove(url);
                callBack.onSuccess(out, msg,response);
            }

            @Override
            public void onError(String msg, Throwable t) {
                callBacks.remove(in);
                requests.remove(url);
                callBack.onError(msg, t);
            }

            @Override
            public void onCancel() {
                callBacks.remove(in);
                requests.remove(url);
                callBack.onCancel();
            }
        };
        callBacks.put(in, wrapper);
        return wrapper;
    }

    protected <IN extends RequestInBase, OUT extends RequestOutBase> void newCall(BaseRequest<IN, OUT> req, IN in, RequestCallBack<OUT> callBack) {
        // For a FooRequest whose input prints as "id=3" the key is "FooRequest_id=3", and a second
        // call with an equal key counts as a repeat.
        String key = req.getClass().getSimpleName() + "_" + in.toString();
        // Order matters: parameters are set, the wrapper is built in, and only then does call()
        // start it; the result of call() is what gets stored.
        req.params(in).build(arrangeCallback(key, in, callBack));
        // put returns the request previously stored under this key, or null on a first call.
        BaseRequest<? extends RequestInBase, ? extends RequestOutBase> oldRequest = requests.put(key, req.call());
        if (oldRequest != null) {
            // The callback is looked up by the old request's parameter; when one is found, the old
            // request's callback is cleared and onCancel is sent.
            RequestCallBack<? extends RequestOutBase> oldCallback = callBacks.remove(oldRequest.getParam());
            if (oldCallback != null) {
                LogUtils.D(TAG, "newCall oldCallback  --- clear");
                oldRequest.clearCallback();
                oldCallback.onCancel();
            }
        }
    }

    /**
     * Same flow as newCall, but parameters go through paramsSingle.
     */
    protected <IN extends RequestInBase, OUT extends RequestOutBase> void newCallSingle(BaseRequest<IN, OUT> req, IN in, RequestCallBack<OUT> callBack) {
        String key = req.getClass().getSimpleName() + "_" + in.toString();
        req.paramsSingle(in).build(arrangeCallback(key, in, callBack));
        BaseRequest<? extends RequestInBase, ? extends RequestOutBase> oldRequest = requests.put(key, req.call());
        if (oldRequest != null) {
            RequestCallBack<? extends RequestOutBase> oldCallback = callBacks.remove(oldRequest.getParam());
            if (oldCallback != null) {
                LogUtils.D(TAG, "newCall oldCallback  --- clear");
                oldRequest.clearCallback();
                oldCallback.onCancel();
            }
        }
    }

    /**
     * Same steps as newCall, without the debug log.
     */
    protected <IN extends RequestInBase, OUT extends RequestOutBase> void newCallUseUrl(BaseRequest<IN, OUT> req, IN in, RequestCallBack<OUT> callBack) {
        String key = req.getClass().getSimpleName() + "_" + in.toString();
        req.params(in).build(arrangeCallback(key, in, callBack));
        BaseRequest<? extends RequestInBase, ? extends RequestOutBase> oldRequest = requests.put(key, req.call());
        if (oldRequest != null) {
            RequestCallBack<? extends RequestOutBase> oldCallback = callBacks.remove(oldRequest.getParam());
            if (oldCallback != null) {
                oldRequest.clearCallback();
                oldCallback.onCancel();
            }
        }
    }

    protected <IN extends RequestWithFileInBase, OUT extends RequestOutBase> void newUploadCall(BaseRequest<IN, OUT> req, IN in, RequestCallBack<OUT> callBack) {
        String key = req.getClass().getSimpleName() + "_" + in.toString();
        // The file to upload comes from the input itself, through getUploadFile.
        req.paramsWithFile(in, in.getUploadFile()).build(arrangeCallback(key, in, callBack));
        BaseRequest<? extends RequestInBase, ? extends RequestOutBase> oldRequest = requests.put(key, req.call());
        if (oldRequest != null) {
            RequestCallBack<? extends RequestOutBase> oldCallback = callBacks.remove(oldRequest.getParam());
            if (oldCallback != null) {
                oldRequest.clearCallback();
                oldCallback.onCancel();
            }
        }
    }

    protected <IN extends RequestWithMoreFileInBase, OUT extends RequestOutBase> void newMoreUploadCall(BaseRequest<IN, OUT> req, IN in, RequestCallBack<OUT> callBack) {
        String key = req.getClass().getSimpleName() + "_" + in.toString();
        // Several files are passed as the input's file path map.
        req.paramsWithMoreFile(in, in.getFilePathMap()).build(arrangeCallback(key, in, callBack));
        BaseRequest<? extends RequestInBase, ? extends RequestOutBase> oldRequest = requests.put(key, req.call());
        if (oldRequest != null) {
            RequestCallBack<? extends RequestOutBase> oldCallback = callBacks.remove(oldRequest.getParam());
            if (oldCallback != null) {
                oldRequest.clearCallback();
                oldCallback.onCancel();
            }
        }
    }

    protected <IN extends RequestInBase, OUT extends RequestOutBase> void newGetCall(BaseRequest<IN, OUT> req, IN in, RequestCallBack<OUT> callBack) {
        String key = req.getClass().getSimpleName() + "_" + in.toString();
        // Registers the wrapper under a null key, so all pending GET wrappers share one callBacks
        // entry and each newer GET overwrites it.
        req.paramsGet(in).build(arrangeCallback(key, null, callBack));
        BaseRequest<? extends RequestInBase, ? extends RequestOutBase> oldRequest = requests.put(key, req.call());
        if (oldRequest != null) {
            RequestCallBack<? extends RequestOutBase> oldCallback = callBacks.remove(oldRequest.getParam());
            if (oldCallback != null) {
                oldRequest.clearCallback();
                oldCallback.onCancel();
            }
        }
    }
}
