/*
 * Connects the retirement approval screen to three network requests. Each method passes a call
 * object and its parameters to a BasePresenter helper along with an anonymous RequestCallBack.
 * That callback relays the result or error message to the matching IRetireManagerView method. Each
 * relaying callback first checks isViewAttached(), so results that arrive after the view is gone
 * are dropped.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager;

import cn.com.solvovex.unicornaged.base.mvp.BasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.GetTgxtEmpMaterialForMobileCall;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.GetTgxtEmpMaterialForMobileIn;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.GetTgxtEmpMaterialForMobileOut;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.SaveDraftEJTgxtEmpInfoCall;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.SaveEJTgxtEmpInfoIn;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.SaveTgxtEmpInfoCall;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.SaveTgxtEmpInfoIn;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class RetireManagerPrensenter extends BasePresenter<IRetireManagerView> implements IRetireManagerPresenter {
    public RetireManagerPrensenter(IRetireManagerView view) {
        super(view);
    }

    /**
     * 保存养老金审批信息
     *
     * @param params 请求参数
     */
    @Override
    public void saveTgxtEmpInfo(SaveTgxtEmpInfoIn params) {
        // The indicator is raised before the request is queued. Both the success path and the
        // error path hide it again.
        view.showLoading();
        newCall(new SaveTgxtEmpInfoCall(), params, new RequestCallBack<RequestOutBase>() {
            @Override
            public void onSuccess(RequestOutBase out, String msg, Response<ResponseBody> response) {
                // Returning here also skips hideLoading(), because no view is left to update.
                if (!isViewAttached()) {
                    return;
                }
                // The success callback runs before the indicator is hidden, so loading is still
                // shown while the view handles the result.
                view.onSaveTgxtEmpInfoSuccess(out);
                view.hideLoading();
            }

            @Override
            public void onError(String msg, Throwable error) {
                if (!isViewAttached()) {
                    return;
                }
                view.onSaveTgxtEmpInfoFailed(msg);
                view.hideLoading();
            }

            // Cancellation of this request produces no view callback.
            @Override
            public void onCancel() {

            }
        });
    }


    /**
     * 获取人员可审批资料
     *
     * @param params 请求参数
     */
    @Override
    public void getTgxtEmpMaterialForMobile(GetTgxtEmpMaterialForMobileIn params) {
        // No loading indicator is shown for this lookup. The view receives either the
        // GetTgxtEmpMaterialForMobileOut result or the error message.
        newCall(new GetTgxtEmpMaterialForMobileCall(), params, new RequestCallBack<GetTgxtEmpMaterialForMobileOut>() {
            @Override
            public void onSuccess(GetTgxtEmpMaterialForMobileOut out, String msg, Response<ResponseBody> response) {
                if (!isViewAttached()) {
                    return;
                }
                view.onGetTgxtEmpMaterialForMobileSuccess(out);
            }

            @Override
            public void onError(String msg, Throwable error) {
                if (!isViewAttached()) {
                    return;
                }
                view.onGetTgxtEmpMaterialForMobileFailed(msg);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 审批表保存草稿（包含图片保存）
     *
     * @param params 请求参数
     */
    @Override
    public void saveDraftEJTgxtEmpInfo(SaveEJTgxtEmpInfoIn params) {
        // Goes through newMoreUploadCall instead of newCall and reports through the
        // onUploadMorePhoto callbacks.
        newMoreUploadCall(new SaveDraftEJTgxtEmpInfoCall(), params, new RequestCallBack<RequestOutBase>() {
            @Override
            public void onSuccess(RequestOutBase out, String msg, Response<ResponseBody> response) {
                if (!isViewAttached()) {
                    return;
                }
                view.onUploadMorePhotoSuccess(out);
            }

            @Override
            public void onError(String msg, Throwable error) {
                if (!isViewAttached()) {
                    return;
                }
                view.onUploadMorePhotoFail(msg);
            }

            // Only this request reports cancellation to the view.
            @Override
            public void onCancel() {
                if (!isViewAttached()) {
                    return;
                }
                view.onUploadMorePhotoCancel();
            }
        });
    }


}
