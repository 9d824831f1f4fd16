/*
 * Runs the certificate result query: it shows the view's loading state, sends a
 * QueryZhimaCertRequest through the base presenter's newCall and routes the outcome back to the
 * view as success, failure or cancellation. Each callback first checks that the view is still
 * attached, so a response arriving after detach leaves the view untouched.
 */
package cn.com.solvovex.unicornaged.ui.certification;

import cn.com.solvovex.unicornaged.base.mvp.BasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.httpcalls.certification.QueryZhimaCertRequest;
import cn.com.solvovex.unicornaged.httpcalls.certification.bean.QueryZhimaCertIn;
import cn.com.solvovex.unicornaged.httpcalls.certification.bean.QueryZhimaCertOut;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class CertificateResultPresenter extends BasePresenter<ICertificateResultView> implements ICertificateResultPresenter {
    public CertificateResultPresenter(ICertificateResultView view) {
        super(view);
    }

    @Override
    public void detach() {
        super.detach();
    }

    @Override
    public void queryZhimaCert(QueryZhimaCertIn queryZhimaCertIn) {
        // Each callback path that reaches the view hides this again, so any new outcome branch
        // needs its own hideLoading call.
        view.showLoading();
        newCall(new QueryZhimaCertRequest(), queryZhimaCertIn, new RequestCallBack<QueryZhimaCertOut>() {
            @Override
            public void onSuccess(QueryZhimaCertOut model, String rawBody, Response<ResponseBody> response) {
                if (!isViewAttached()) return;
                view.hideLoading();
                view.onQueryZhimaCertSuccess(model);
            }

            @Override
            public void onError(String errMsg, Throwable rawError) {
                if (!isViewAttached()) return;
                view.hideLoading();
                view.onQueryZhimaCertFail(errMsg);
            }

            @Override
            public void onCancel() {
                // Cancellation only clears the loading state; the view gets neither a success nor
                // a failure callback.
                if (!isViewAttached()) return;
                view.hideLoading();
            }
        });
    }
}
