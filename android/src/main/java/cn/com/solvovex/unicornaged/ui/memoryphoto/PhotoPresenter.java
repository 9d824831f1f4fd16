/*
 * Uploads a queue of memory photos one request at a time and fetches the photo list, passing each
 * result to the attached view. uploadMemoryPhoto keeps the caller's list as the queue. Each upload
 * success adds a PhotoBean to imageItems and starts the next upload, until the queue is empty. The
 * first error ends the batch, and replies that arrive after the view detaches are dropped.
 */
package cn.com.solvovex.unicornaged.ui.memoryphoto;

import cn.com.solvovex.unicornaged.base.mvp.BasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.ui.memoryphoto.bean.GetMemoryPhotoListIn;
import cn.com.solvovex.unicornaged.ui.memoryphoto.bean.GetMemoryPhotoListOut;
import cn.com.solvovex.unicornaged.ui.memoryphoto.bean.PhotoBean;
import cn.com.solvovex.unicornaged.ui.memoryphoto.bean.UploadPhotoIn;
import cn.com.solvovex.unicornaged.ui.memoryphoto.bean.UploadPhotoOut;
import cn.com.solvovex.unicornaged.ui.memoryphoto.request.GetMemoryPhotoListRequest;
import cn.com.solvovex.unicornaged.ui.memoryphoto.request.UploadPhotoRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class PhotoPresenter extends BasePresenter<IPhotoView> implements IPhotoPresenter {
    /**
     * This is the list passed to uploadMemoryPhoto, not a copy, so each remove(0) also shrinks the
     * caller's list.
     */
    private List<UploadPhotoIn> uploadPhotoIns = new ArrayList<>();

    public PhotoPresenter(IPhotoView view) {
        super(view);
    }

    private ArrayList<PhotoBean> imageItems = new ArrayList<>();

    @Override
    public void detach() {
        super.detach();
    }

    @Override
    public void uploadMemoryPhoto(List<UploadPhotoIn> uploadPhotoIns) {
        this.uploadPhotoIns = uploadPhotoIns;
        // A null or empty list fails at once, before showLoading is called.
        if (uploadPhotoIns == null || uploadPhotoIns.size() <= 0) {
            view.onUploadMemoryPhotoFail("上传图片列表为空", imageItems);
        } else {
            view.showLoading();
            uploadNextPhoto();
        }
    }

    private void uploadNextPhoto() {
        // remove(0) throws on an empty list, so this is only called while items remain. Only one
        // request runs at a time, because the next one starts from this success callback.
        UploadPhotoIn uploadPhotoIn = uploadPhotoIns.remove(0);
        newUploadCall(new UploadPhotoRequest(), uploadPhotoIn, new RequestCallBack<UploadPhotoOut>() {
            @Override
            public void onSuccess(UploadPhotoOut out, String code, Response<ResponseBody> response) {
                if (!isViewAttached()) {
                    return;
                }
                PhotoBean bean = new PhotoBean();
                bean.setPhoneabsolutepath(uploadPhotoIn.getPhoneabsolutepath());
                bean.setPhoto_url(out.getPhotoUrl());
                bean.setPhotoid(out.getPhotoId());
                // The update time is the local upload moment in epoch milliseconds, stored as
                // text.
                bean.setUpdatetime(String.valueOf(System.currentTimeMillis()));
                imageItems.add(bean);
                view.onUploadMemoryPhotoSuccess(bean);
                // For example, with three photos the third success finds the queue empty, so it
                // hands all three beans to the view and then clears them for the next batch.
                if (uploadPhotoIns.size() == 0) {
                    view.onUploadMemoryPhotoTotalSuccess(imageItems);
                    view.hideLoading();
                    imageItems.clear();
                } else {
                    uploadNextPhoto();
                }
            }

            @Override
            public void onError(String msg, Throwable e) {
                if (!isViewAttached()) {
                    return;
                }
                // The view gets the beans uploaded before the failure. If the third of five fails,
                // it gets two, and the last two are dropped.
                view.onUploadMemoryPhotoFail(msg, imageItems);
                view.hideLoading();
                uploadPhotoIns.clear();
                imageItems.clear();
            }

            @Override
            public void onCancel() {

            }
        });

    }

    @Override
    public void getMemoryPhotoList(GetMemoryPhotoListIn photoListIn) {
        // The list fetch is a single request with no shared state.
        view.showLoading();
        newCall(new GetMemoryPhotoListRequest(), photoListIn, new RequestCallBack<GetMemoryPhotoListOut>() {
            @Override
            public void onSuccess(GetMemoryPhotoListOut getMemoryPhotoListOut, String code, Response<ResponseBody> response) {
                if (!isViewAttached()) {
                    return;
                }
                view.onGetPhotosSuccess(getMemoryPhotoListOut);
                view.hideLoading();
            }

            @Override
            public void onError(String msg, Throwable e) {
                if (!isViewAttached()) {
                    return;
                }
                view.onGetPhotosFail(msg);
                view.hideLoading();
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
