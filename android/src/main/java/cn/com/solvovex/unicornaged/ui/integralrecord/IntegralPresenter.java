/*
 * Runs the points-record request for the view. It shows loading, then sends the IntegralIn through
 * newCall with an IntegralCall. On success or error it hides loading and forwards the result or
 * message, but only while isViewAttached holds. On cancel it only hides loading.
 */
package cn.com.solvovex.unicornaged.ui.integralrecord;

import cn.com.solvovex.unicornaged.base.mvp.BasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.httpcalls.integral.IntegralCall;
import cn.com.solvovex.unicornaged.httpcalls.integral.model.IntegralIn;
import cn.com.solvovex.unicornaged.httpcalls.integral.model.IntegralOut;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class IntegralPresenter extends BasePresenter<IIntegralView> implements IIntegralPresenter {


    public IntegralPresenter(IIntegralView view) {
        super(view);
    }

    @Override
    public void detach() {
        super.detach();
    }


    @Override
    public void getIntegralRecord(IntegralIn in) {
        // Shown before the call is made. Each callback below hides it again.
        view.showLoading();
        newCall(new IntegralCall(), in, new RequestCallBack<IntegralOut>() {

            @Override
            public void onSuccess(IntegralOut out, String msg, Response<ResponseBody> response) {
                if (isViewAttached()) {//判断p和v的通道是否连通
                    view.hideLoading();
                    view.onGetIntegralRecordSuccess(out);
                }
            }

            @Override
            public void onError(String msg, Throwable e) {
                if (isViewAttached()) {
                    view.hideLoading();
                    view.onGetIntegralRecordFail(msg);
                }
            }

            @Override
            public void onCancel() {
                // Cancel passes nothing to the view and calls hideLoading without the attach check
                // used in the other two paths.
                view.hideLoading();
            }
        });
    }

}
