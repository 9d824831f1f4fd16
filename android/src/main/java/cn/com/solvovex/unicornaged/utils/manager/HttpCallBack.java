package cn.com.solvovex.unicornaged.utils.manager;

/**
 * 网络请求回调
 */
public abstract class HttpCallBack<T> {

    /**
     * 成功回调
     */
    public abstract void onSuccess(T t);

    /**
     * 失败回调
     */
    public abstract void onFailure(String msg);

}
