/*
 * Runs the family-number list screen's network actions and routes each result to a matching view
 * callback. Every method builds a call object and its input, then passes them to the inherited
 * newCall with an anonymous callback. Each callback checks isViewAttached before reporting success
 * or failure, so late responses are dropped. Only deleteFamilyInfo and uploadPhone show a loading
 * indicator first. The other three methods rely on the view to manage loading, or do without it.
 */
package cn.com.solvovex.unicornaged.ui.familynumber;

import cn.com.solvovex.unicornaged.base.mvp.BasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.httpcalls.getfamilyinfo.GetFamilyInfoCall;
import cn.com.solvovex.unicornaged.httpcalls.getfamilyinfo.model.GetFamilyInfoIn;
import cn.com.solvovex.unicornaged.httpcalls.getfamilyinfo.model.GetFamilyInfoOut;
import cn.com.solvovex.unicornaged.httpcalls.phone.UploadPhoneCall;
import cn.com.solvovex.unicornaged.httpcalls.phone.UploadSosCall;
import cn.com.solvovex.unicornaged.httpcalls.phone.model.UploadPhoneIn;
import cn.com.solvovex.unicornaged.httpcalls.phone.model.UploadPhoneOut;
import cn.com.solvovex.unicornaged.httpcalls.phone.model.UploadSosIn;
import cn.com.solvovex.unicornaged.httpcalls.phone.model.UploadSosOut;
import cn.com.solvovex.unicornaged.httpcalls.savebrphone.SaveBrPhoneCall;
import cn.com.solvovex.unicornaged.httpcalls.savebrphone.SaveBrPhoneIn;
import cn.com.solvovex.unicornaged.httpcalls.savebrphone.SaveBrPhoneOut;
import cn.com.solvovex.unicornaged.ui.familynumber.call.DeleteFamilyInfoCall;
import cn.com.solvovex.unicornaged.ui.familynumber.module.DeleteFamilyInfoIn;
import cn.com.solvovex.unicornaged.ui.familynumber.module.DeleteFamilyInfoOut;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class FamilynumberListPresenter extends BasePresenter<IFamilynumberListView> implements IFamilynumberListPresenter {

    public FamilynumberListPresenter(IFamilynumberListView view) {
        super(view);
    }

    @Override
    public void detach() {
        super.detach();
    }

    /**
     * Fetches the family list without showing a loading indicator. Success and failure go to their
     * own callbacks and leave loading as it is. Only a cancel calls hideLoading.
     */
    @Override
    public void getFamliyInfo(GetFamilyInfoIn getFamilyInfoIn) {
       newCall(new GetFamilyInfoCall(), getFamilyInfoIn, new RequestCallBack<GetFamilyInfoOut>() {
           @Override
           public void onSuccess(GetFamilyInfoOut getFamilyInfoOut, String resultMessage, Response<ResponseBody> response) {
               if (!isViewAttached()) {
                   return;
               }
               view.onGetFamilyInfoSuccess(getFamilyInfoOut);
           }

           @Override
           public void onError(String resultMessage, Throwable t) {
               if (!isViewAttached()) {
                   return;
               }
               view.onGetFamilyInfoFail(resultMessage);
           }

           @Override
           public void onCancel() {
               view.hideLoading();
           }
       });
    }

    @Override
    public void deleteFamilyInfo(DeleteFamilyInfoIn deleteFamilyInfoIn) {
        // Loading is shown here, and success, error and cancel each hide it. The cancel path hides
        // it even when no attachment check has run.
        view.showLoading();
        newCall(new DeleteFamilyInfoCall(), deleteFamilyInfoIn, new RequestCallBack<DeleteFamilyInfoOut>() {
            @Override
            public void onSuccess(DeleteFamilyInfoOut deleteFamilyInfoOut, String resultMessage, Response<ResponseBody> response) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onDeleteFamilyInfoSuccess(deleteFamilyInfoOut);
            }

            @Override
            public void onError(String resultMessage, Throwable t) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onDeleteFamilyInfoFail(resultMessage);
            }

            @Override
            public void onCancel() {
                view.hideLoading();
            }
        });
    }

    /**
     * The three strings go into UploadPhoneIn in the order they arrive. tel is marked final, but
     * none of the callback bodies reads it.
     */
    @Override
    public void uploadPhone(String m, String p, final String tel) {
        // The indicator raised here is cleared by every callback before the view is told the
        // result.
        view.showLoading();
        newCall(new UploadPhoneCall(), new UploadPhoneIn(m, p, tel), new RequestCallBack<UploadPhoneOut>() {
            @Override
            public void onSuccess(UploadPhoneOut uploadPhoneOut, String resultMessage, Response<ResponseBody> response) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.uploadPhoneSuccess();
            }

            @Override
            public void onError(String resultMessage, Throwable t) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.uploadPhoneFail(resultMessage);
            }

            @Override
            public void onCancel() {
                view.hideLoading();
            }
        });
    }

    /**
     * Sends coordinates and a number without raising a loading indicator. Each callback still
     * calls hideLoading before it reports, so a caller can show loading before calling this.
     */
    @Override
    public void uploadSOS(String lat, String lon, String tel) {
        newCall(new UploadSosCall(), new UploadSosIn(lat, lon, tel), new RequestCallBack<UploadSosOut>() {
            @Override
            public void onSuccess(UploadSosOut uploadSOSOut, String resultMessage, Response<ResponseBody> response) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.uploadSosSuccess();
            }

            @Override
            public void onError(String resultMessage, Throwable t) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.uploadSosFail(resultMessage);
            }

            @Override
            public void onCancel() {
                view.hideLoading();
            }
        });
    }

    /**
     * name and phone go into the call object's constructor, while saveBrPhoneIn is sent as the
     * request input.
     */
    @Override
    public void saveBrPhone(String name, String phone, SaveBrPhoneIn saveBrPhoneIn) {
        newCall(new SaveBrPhoneCall(name, phone), saveBrPhoneIn, new RequestCallBack<SaveBrPhoneOut>() {
            @Override
            public void onSuccess(SaveBrPhoneOut saveBrPhoneOut, String resultMessage, Response<ResponseBody> response) {
                if (!isViewAttached()) {
                    return;
                }
                // Success and failure report straight to the view and leave the loading indicator
                // untouched.
                view.saveBrPhoneSuccess();
            }

            @Override
            public void onError(String resultMessage, Throwable t) {
                if (!isViewAttached()) {
                    return;
                }
                view.saveBrPhoneFail(resultMessage);
            }

            // Cancelling this request leaves the view unchanged.
            @Override
            public void onCancel() {

            }
        });
    }
}
