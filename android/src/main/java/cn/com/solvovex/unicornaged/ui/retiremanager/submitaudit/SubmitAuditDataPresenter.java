/*
 * Sends a SaveEJTgxtEmpInfoIn through newMoreUploadCall, using either a final-save call or a
 * draft-save call, and relays the outcome to the attached ISubmitAuditDataView. Both methods use
 * identical callbacks. The view therefore gets the same onUploadMorePhoto* notifications for
 * either save and cannot tell them apart from the callback alone.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.submitaudit;

import cn.com.solvovex.unicornaged.base.mvp.BasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.SaveDraftEJTgxtEmpInfoCall;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.SaveEJTgxtEmpInfoCall;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.SaveEJTgxtEmpInfoIn;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 模块名 : 连续工龄资料上传 <br>
 */
public class SubmitAuditDataPresenter extends BasePresenter<ISubmitAuditDataView> implements ISubmitAuditDataPresenter {

    public SubmitAuditDataPresenter(ISubmitAuditDataView view) {super(view);}

    @Override
    public void saveEJTgxtEmpInfo(SaveEJTgxtEmpInfoIn input) {
        // The save call object is created fresh on every invocation, and the callback is
        // anonymous, so each request has its own callback instance.
        newMoreUploadCall(new SaveEJTgxtEmpInfoCall(), input, new RequestCallBack<RequestOutBase>() {
            @Override
            public void onSuccess(RequestOutBase output, String id, Response<ResponseBody> response) {
                // Responses that arrive after the view detached are dropped here, so no callback
                // reaches a destroyed screen.
                if (!isViewAttached())return;

                view.onUploadMorePhotoSuccess(output);
            }

            @Override
            public void onError(String id, Throwable t) {
                if (!isViewAttached())return;

                // The view receives the callback's id string, not the Throwable, so the error
                // detail in t is not passed on.
                view.onUploadMorePhotoFail(id);
            }

            @Override
            public void onCancel() {
                if (!isViewAttached())return;
                view.onUploadMorePhotoCancel();
            }
        });
    }

    @Override
    public void saveDraftEJTgxtEmpInfo(SaveEJTgxtEmpInfoIn input) {
        // Same flow as saveEJTgxtEmpInfo except for the call class, so changes to result handling
        // must be made in both places.
        newMoreUploadCall(new SaveDraftEJTgxtEmpInfoCall(), input, new RequestCallBack<RequestOutBase>() {
            @Override
            public void onSuccess(RequestOutBase output, String id, Response<ResponseBody> response) {
                if (!isViewAttached())return;

                view.onUploadMorePhotoSuccess(output);
            }

            @Override
            public void onError(String id, Throwable t) {
                if (!isViewAttached())return;

                view.onUploadMorePhotoFail(id);
            }

            @Override
            public void onCancel() {
                if (!isViewAttached())return;
                view.onUploadMorePhotoCancel();
            }
        });
    }
}
