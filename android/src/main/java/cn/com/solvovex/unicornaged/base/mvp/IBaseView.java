/*
 * View side of the MVP pair: it supplies and releases its presenter, and offers error,
 * loading-indicator, dialog and snackbar feedback for the presenter to call.
 */
package cn.com.solvovex.unicornaged.base.mvp;

public interface IBaseView<P extends IBasePresenter> {

    /**
     * 创建一个Presenter
     *
     * @return
     */
    P providePresenter();
    void releasePresenter();

    void onError(String message);

    void showLoading();

    void hideLoading();

    void dialogAlert(String message);

    void snackBarAlert(String message);

    void snackBarAlertLong(String message);


}
