/*
 * Receives a request's outcome: onSuccess with the parsed and raw reply, onError with a message,
 * or onCancel.
 */
package cn.com.solvovex.unicornaged.base.network;

import okhttp3.ResponseBody;

import retrofit2.Response;

public interface RequestCallBack<D extends RequestOutBase> {

    /**
     * 请求成功
     *
     * @param rawString    原始数据
     */
    void onSuccess(D responseBean, String rawString, Response<ResponseBody> response);

    /**
     * 请求出错
     */
    void onError(String message, Throwable t);

    /**
     * 请求取消
     */
    void onCancel();

}
