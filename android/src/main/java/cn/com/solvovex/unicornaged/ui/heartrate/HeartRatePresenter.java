/*
 * Runs the heart-rate query for the fragment and forwards its outcome to the view's success or
 * failure callback, showing the loading indicator while the request is pending.
 */
package cn.com.solvovex.unicornaged.ui.heartrate;

import cn.com.solvovex.unicornaged.base.mvp.BasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.base.network.RequestInBase;
import cn.com.solvovex.unicornaged.httpcalls.queryheartrate.QueryHeartRateCall;
import cn.com.solvovex.unicornaged.httpcalls.queryheartrate.model.QueryHeartRateOut;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Description : 心率图表的业务逻辑处理类
 */

public class HeartRatePresenter extends BasePresenter<IHeartRatePreView> implements IHeartRatePresenter {

    public HeartRatePresenter(IHeartRatePreView view) {
        super(view);
    }

    @Override
    public void detach() {
        super.detach();
    }


    @Override
    public void queryHeartRateRecord() {
        // Shown before the request starts. Success and error hide it only when the view is still
        // attached, while onCancel hides it without that check.
        view.showLoading();
        newCall(new QueryHeartRateCall(), new RequestInBase(), new RequestCallBack<QueryHeartRateOut>() {
            @Override
            public void onSuccess(QueryHeartRateOut out, String msg, Response<ResponseBody> response) {
                // Results that arrive after the view has detached are dropped, so no view method
                // runs on a torn-down fragment.
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onQueryHeartRatesSuccess(out);
            }

            @Override
            public void onError(String msg, Throwable e) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onQueryHeartRatesFail(msg);
            }

            @Override
            public void onCancel() {
                view.hideLoading();
            }
        });
    }
}
