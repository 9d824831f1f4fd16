/*
 * Deletes one memory photo with a single request. Loading is shown while it runs, and the result
 * or error message goes to the attached preview view. Replies that arrive after the view detaches
 * are ignored.
 */
package cn.com.solvovex.unicornaged.ui.memoryphoto;

import cn.com.solvovex.unicornaged.base.mvp.BasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.ui.memoryphoto.bean.DeletePhotoIn;
import cn.com.solvovex.unicornaged.ui.memoryphoto.request.DeletePhotoRequest;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class PreviewPresenter extends BasePresenter<IPreviewView> implements IPreviewPresenter {

    public PreviewPresenter(IPreviewView view) {
        super(view);
    }

    @Override
    public void detach() {
        super.detach();
    }

    @Override
    public void deleteMemoryPhoto(DeletePhotoIn in) {
        view.showLoading();
        // The reply is only the base response type, so success carries no data. In both outcomes
        // the view callback runs before hideLoading.
        newCall(new DeletePhotoRequest(), in, new RequestCallBack<RequestOutBase>() {
            @Override
            public void onSuccess(RequestOutBase requestOutBase, String code, Response<ResponseBody> response) {
                // After the view detaches, no view method is called, including hideLoading.
                if (!isViewAttached()) {
                    return;
                }
                view.onDeleteMemoryPhotoSuccess();
                view.hideLoading();
            }

            @Override
            public void onError(String msg, Throwable e) {
                if (!isViewAttached()) {
                    return;
                }
                view.onDeleteMemoryPhotoFail(msg);
                view.hideLoading();
            }

            @Override
            public void onCancel() {

            }
        });
    }

}
