/*
 * Presenter for the share screen: getShareLink shows the loading state, sends the share link
 * request with a new GetShareLinkIn that has no arguments set, and routes the outcome back to the
 * view. The success and error callbacks first check isViewAttached and return quietly if the
 * screen has detached, so a late reply does not reach a detached view. Otherwise they hide loading
 * and pass on the data or the message.
 */
package cn.com.solvovex.unicornaged.ui.shareapp;

import cn.com.solvovex.unicornaged.base.mvp.BasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.httpcalls.getsharelink.GetShareLinkCall;
import cn.com.solvovex.unicornaged.httpcalls.getsharelink.model.GetShareLinkIn;
import cn.com.solvovex.unicornaged.httpcalls.getsharelink.model.GetShareLinkOut;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ShareAppPresenter extends BasePresenter<IShareAppView> implements IShareAppPresenter {
    public ShareAppPresenter(IShareAppView view) {
        super(view);
    }

    @Override
    public void detach() {
        super.detach();
    }

    @Override
    public void getShareLink() {
        view.showLoading();
        newCall(new GetShareLinkCall(), new GetShareLinkIn(), new RequestCallBack<GetShareLinkOut>() {
            @Override
            public void onSuccess(GetShareLinkOut data, String msg, Response<ResponseBody> response) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onGetShareLinkSuccess(data);

            }

            @Override
            public void onError(String msg, Throwable e) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onGetShareLinkFail(msg);
            }

            @Override
            public void onCancel() {
                // Cancellation only ends the loading state; the view gets no success or failure
                // call.
                view.hideLoading();
            }
        });
    }
}
