/*
 * Single-method contract that BasePresenter implements to release its view and cancel its
 * requests.
 */
package cn.com.solvovex.unicornaged.base.mvp;

public interface IBasePresenter {
    /**
     * 调用了Presenter,在destroy的时候一定要调用此方法
     */
    void detach();
}
