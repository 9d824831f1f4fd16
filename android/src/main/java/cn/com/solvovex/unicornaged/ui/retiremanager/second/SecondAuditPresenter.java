/*
 * Runs the second-audit order request for the screen. It shows a loading indicator and sends the
 * input as a PaySecondaryFeeOftgxtCall through newCall. In each outcome it hides the indicator and
 * forwards the result or error message to the view, but only after checking that the view is still
 * attached.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.second;

import cn.com.solvovex.unicornaged.base.mvp.BasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.PaySecondaryFeeOftgxtCall;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.PaySecondaryFeeOftgxtIn;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.PaySecondaryFeeOftgxtOut;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class SecondAuditPresenter extends BasePresenter<ISecondAuditView> implements ISecondAuditPresenter {

    public SecondAuditPresenter(ISecondAuditView v) {
        super(v);
    }
    /**
     *
     * 二次审核获取订单
     */
    @Override
    public void paySecondaryFeeOftgxt(PaySecondaryFeeOftgxtIn call) {
        // The indicator is shown before the call starts; each callback below hides it only while
        // the view is attached.
        view.showLoading();
        newCall(new PaySecondaryFeeOftgxtCall(), call, new RequestCallBack<PaySecondaryFeeOftgxtOut>() {
            @Override
            public void onSuccess(PaySecondaryFeeOftgxtOut resultCall, String resultMsg, Response<ResponseBody> response) {
                if (!isViewAttached()) {
                    return;
                }

                view.hideLoading();
                view.onPaySecondaryFeeOftgxtSuccess(resultCall);
            }

            @Override
            public void onError(String resultMsg, Throwable e) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onPaySecondaryFeeOftgxtFailed(resultMsg);
            }

            @Override
            public void onCancel() {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
            }
        });
    }
}
