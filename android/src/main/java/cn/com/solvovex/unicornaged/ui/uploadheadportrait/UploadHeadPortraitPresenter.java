/*
 * Turns an upload request into view callbacks. uploadHeadPortrait hands an
 * UploadHeadPortraitRequest and the caller's bean to the base class's newUploadCall, and the
 * callback forwards success or error to the view. Each forwarding branch first checks that the
 * view is still attached, so results arriving after detach are dropped.
 */
package cn.com.solvovex.unicornaged.ui.uploadheadportrait;

import cn.com.solvovex.unicornaged.base.mvp.BasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.httpcalls.uploadheadportrait.UploadHeadPortraitRequest;
import cn.com.solvovex.unicornaged.httpcalls.uploadheadportrait.bean.UploadHeadPortraitIn;
import cn.com.solvovex.unicornaged.httpcalls.uploadheadportrait.bean.UploadHeadPortraitOut;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class UploadHeadPortraitPresenter extends BasePresenter<IUploadHeadPortraitView> implements IUploadHeadPortraitPresenter {

    public UploadHeadPortraitPresenter(IUploadHeadPortraitView view) {
        super(view);
    }

    @Override
    public void detach() {
        super.detach();
    }

    @Override
    public void uploadHeadPortrait(UploadHeadPortraitIn in) {
        newUploadCall(new UploadHeadPortraitRequest(), in, new RequestCallBack<UploadHeadPortraitOut>() {
            @Override
            public void onSuccess(UploadHeadPortraitOut response, String errorCode, Response<ResponseBody> orgRes) {

                // Returning early means a response that arrives after detach never reaches a
                // released view.
                if (!isViewAttached()) return;

                view.onUploadHeadPortraitSuccess(response);

            }

            @Override
            public void onError(String errorMessage, Throwable e) {

                if (!isViewAttached()) return;
                view.onUploadHeadPortraitFail(errorMessage);

            }

            @Override
            public void onCancel() {

            }
        });
    }
}
