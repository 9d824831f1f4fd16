/*
 * Drives the certification screen's network work: each public method sends one request through
 * newCall or newUploadCall from BasePresenter and reports the outcome back to the ICertificateView
 * it was built with. Most methods show the loading indicator before sending and hide it again on
 * success, error or cancel, while getAddressList never touches it. Every callback first checks
 * isViewAttached and returns early when that is false, so a response that arrives after detach
 * does nothing. One QueryZhimaCertIn shape serves three different requests: saving uploads,
 * checking qualification and querying the certification.
 */
package cn.com.solvovex.unicornaged.ui.certification;

import cn.com.solvovex.unicornaged.base.mvp.BasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.base.network.RequestInBase;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.httpcalls.certification.CheckUserQualificationCall;
import cn.com.solvovex.unicornaged.httpcalls.certification.GetAliPayInnerSbszdqCall;
import cn.com.solvovex.unicornaged.httpcalls.certification.OpenCertifyZhimaCertRequest;
import cn.com.solvovex.unicornaged.httpcalls.certification.QueryZhimaCertRequest;
import cn.com.solvovex.unicornaged.httpcalls.certification.SaveUploadInfoRequest;
import cn.com.solvovex.unicornaged.httpcalls.certification.UploadIdCardPhotoRequest;
import cn.com.solvovex.unicornaged.httpcalls.certification.UploadUserAuthPhotoRequest;
import cn.com.solvovex.unicornaged.httpcalls.certification.bean.GetAliPayInnerSbszdqOut;
import cn.com.solvovex.unicornaged.httpcalls.certification.bean.OpenCertifyZhimaCertIn;
import cn.com.solvovex.unicornaged.httpcalls.certification.bean.OpenCertifyZhimaCertOut;
import cn.com.solvovex.unicornaged.httpcalls.certification.bean.QueryZhimaCertIn;
import cn.com.solvovex.unicornaged.httpcalls.certification.bean.QueryZhimaCertOut;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.GetAddressRequest;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.GetAddressRequestIn;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.GetAddressRequestOut;
import cn.com.solvovex.unicornaged.httpcalls.uploadheadportrait.bean.UploadHeadPortraitIn;
import cn.com.solvovex.unicornaged.httpcalls.uploadheadportrait.bean.UploadHeadPortraitOut;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class CertificatePresenter extends BasePresenter<ICertificateView> implements ICertificatePresenter {

    public CertificatePresenter(ICertificateView view) {
        // Hands the view to BasePresenter, which exposes it as the view field that every callback
        // below uses.
        super(view);
    }

    /**
     * Only defers to the base detach; after it, the isViewAttached checks in pending callbacks are
     * what keep them away from the view.
     */
    @Override
    public void detach() {
        super.detach();
    }

    @Override
    public void openCertifyZhimaCert(OpenCertifyZhimaCertIn zhimaCertIn) {
        // Shown before the request starts; each of the three callbacks hides it, so the indicator
        // is cleared whatever the outcome.
        view.showLoading();
        newCall(new OpenCertifyZhimaCertRequest(), zhimaCertIn, new RequestCallBack<OpenCertifyZhimaCertOut>() {
            @Override
            public void onSuccess(OpenCertifyZhimaCertOut result, String msg, Response<ResponseBody> response) {
                // A response can arrive after the screen is gone; returning here skips both the
                // hide and the result delivery.
                if (!isViewAttached()) return;
                view.hideLoading();
                view.onOpenCertifyZhimaCertSuccess(result);
            }

            @Override
            public void onError(String msg, Throwable t) {
                if (!isViewAttached()) return;
                view.hideLoading();
                // The error message from the call layer is passed through unchanged for the view
                // to show.
                view.onOpenCertifyZhimaCertFail(msg);
            }

            @Override
            public void onCancel() {
                if (!isViewAttached()) return;
                view.hideLoading();
            }
        });
    }

    @Override
    public void getAddressList(GetAddressRequestIn in) {
        // No loading indicator is shown here, so address lookups run without blocking the screen.
        newCall(new GetAddressRequest(), in, new RequestCallBack<GetAddressRequestOut>() {
            @Override
            public void onSuccess(GetAddressRequestOut result, String msg, Response<ResponseBody> response) {
                if (!isViewAttached()) return;
                view.onGetAddressListSuccess(result);
            }

            @Override
            public void onError(String msg, Throwable t) {
                if (!isViewAttached()) return;
                view.onGetAddressListFail(msg);
            }

            // Cancel has no view work to do because no indicator was shown.
            @Override
            public void onCancel() {
                if (!isViewAttached()) return;
            }
        });
    }

    @Override
    public void uploadUserAuthPhoto(UploadHeadPortraitIn in) {
        view.showLoading();
        // Photo uploads go through newUploadCall instead of newCall, and the outcome is reported
        // through the view's head-portrait callbacks.
        newUploadCall(new UploadUserAuthPhotoRequest(), in, new RequestCallBack<UploadHeadPortraitOut>() {
            @Override
            public void onSuccess(UploadHeadPortraitOut result, String msg, Response<ResponseBody> response) {
                if (!isViewAttached()) return;
                view.hideLoading();
                view.onUploadHeadPortraitSuccess(result);
            }

            @Override
            public void onError(String msg, Throwable t) {
                if (!isViewAttached()) return;
                view.hideLoading();
                view.onUploadHeadPortraitFail(msg);
            }

            @Override
            public void onCancel() {
                if (!isViewAttached()) return;
                view.hideLoading();
            }
        });
    }

    @Override
    public void queryZhimaCert(QueryZhimaCertIn in) {
        view.showLoading();
        // All three outcomes of this query end the same way, by hiding the loading indicator.
        newCall(new QueryZhimaCertRequest(), in, new RequestCallBack<QueryZhimaCertOut>() {
            @Override
            public void onSuccess(QueryZhimaCertOut result, String msg, Response<ResponseBody> response) {
                if (!isViewAttached()) return;
                view.hideLoading();
            }

            @Override
            public void onError(String msg, Throwable t) {
                if (!isViewAttached()) return;
                view.hideLoading();
            }

            @Override
            public void onCancel() {
                if (!isViewAttached()) return;
                view.hideLoading();
            }
        });
    }

    @Override
    public void saveUploadInfo(QueryZhimaCertIn in) {
        view.showLoading();
        // Takes the same QueryZhimaCertIn shape as the certification query, but sends it to the
        // save-upload request and expects only a base response.
        newCall(new SaveUploadInfoRequest(), in, new RequestCallBack<RequestOutBase>() {
            @Override
            public void onSuccess(RequestOutBase result, String msg, Response<ResponseBody> response) {
                if (!isViewAttached()) return;
                // Here the view gets the result before the indicator is hidden, the reverse of
                // openCertifyZhimaCert, so view code that reacts to hideLoading runs after the
                // result handler.
                view.onSaveUploadInfoSuccess(result);
                view.hideLoading();
            }

            @Override
            public void onError(String msg, Throwable t) {
                if (!isViewAttached()) return;
                view.onSaveUploadInfoFail(msg);
                view.hideLoading();
            }

            @Override
            public void onCancel() {
                if (!isViewAttached()) return;
                view.hideLoading();
            }
        });
    }

    @Override
    public void uploadIdCardPhoto(UploadHeadPortraitIn in) {
        view.showLoading();
        // Another upload call, but the view receives a plain base response rather than an upload
        // result type.
        newUploadCall(new UploadIdCardPhotoRequest(), in, new RequestCallBack<RequestOutBase>() {
            @Override
            public void onSuccess(RequestOutBase result, String msg, Response<ResponseBody> response) {
                if (!isViewAttached()) return;
                view.onUploadIdCardPhotoSuccess(result);
                view.hideLoading();
            }

            @Override
            public void onError(String msg, Throwable t) {
                if (!isViewAttached()) return;
                view.onUploadIdCardPhotoFail(msg);
                view.hideLoading();
            }

            @Override
            public void onCancel() {
                if (!isViewAttached()) return;
                view.hideLoading();
            }
        });
    }

    @Override
    public void checkUserQualification(QueryZhimaCertIn in) {
        view.showLoading();
        // Checks the user's qualification with the shared input and passes the base response or
        // the message to the view.
        newCall(new CheckUserQualificationCall(), in, new RequestCallBack<RequestOutBase>() {
            @Override
            public void onSuccess(RequestOutBase result, String msg, Response<ResponseBody> response) {
                if (!isViewAttached()) return;
                view.onCheckUserQualificationSuccess(result);
                view.hideLoading();
            }

            @Override
            public void onError(String msg, Throwable t) {
                if (!isViewAttached()) return;
                view.onCheckUserQualificationFail(msg);
                view.hideLoading();
            }

            @Override
            public void onCancel() {
                if (!isViewAttached()) return;
                view.hideLoading();
            }
        });
    }

    @Override
    public void getAliPayInnerSbszdq() {
        view.showLoading();
        // Sends an empty RequestInBase because this request carries no screen-specific fields.
        newCall(new GetAliPayInnerSbszdqCall(), new RequestInBase(), new RequestCallBack<GetAliPayInnerSbszdqOut>() {
            @Override
            public void onSuccess(GetAliPayInnerSbszdqOut result, String msg, Response<ResponseBody> response) {
                if (!isViewAttached()) return;
                // Result first and hideLoading second, matching the other methods that return a
                // base response.
                view.onGetAliPayInnerSbszdqSuccess(result);
                view.hideLoading();
            }

            @Override
            public void onError(String msg, Throwable t) {
                if (!isViewAttached()) return;
                view.onGetAliPayInnerSbszdqFail(msg);
                view.hideLoading();
            }

            @Override
            public void onCancel() {
                if (!isViewAttached()) return;
                view.hideLoading();
            }
        });
    }
}
