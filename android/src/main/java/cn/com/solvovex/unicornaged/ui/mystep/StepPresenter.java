/*
 * Runs the step-history request for an IStepView and passes the result to the view's success or
 * failure method. Replies that arrive after the view has detached are dropped, and a cancellation
 * does nothing.
 */
package cn.com.solvovex.unicornaged.ui.mystep;

import cn.com.solvovex.unicornaged.base.mvp.BasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.httpcalls.getstepcount.GetStepCountCall;
import cn.com.solvovex.unicornaged.httpcalls.getstepcount.model.GetStepCountIn;
import cn.com.solvovex.unicornaged.httpcalls.getstepcount.model.GetStepCountOut;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class StepPresenter extends BasePresenter<IStepView> implements IStepPresenter {

    public StepPresenter(IStepView view) {
        super(view);
    }

    /**
     * Only delegates to BasePresenter; the view reference and any other cleanup live there.
     */
    @Override
    public void detach() {
        super.detach();
    }

    @Override
    public void getMyStepInfo(GetStepCountIn in) {
        // Issues GetStepCountCall through BasePresenter's newCall with the paging input the
        // fragment built.
        newCall(new GetStepCountCall(), in, new RequestCallBack<GetStepCountOut>() {
            @Override
            public void onSuccess(GetStepCountOut out, String successMsg, Response<ResponseBody> rawResponse) {
                // This check stops a late reply from updating a fragment that has already
                // detached, whose views may be gone.
                if (!isViewAttached()) {
                    return;
                }
                view.onGetStepInfoSuccess(out);
            }

            @Override
            public void onError(String failMsg, Throwable error) {
                if (!isViewAttached()) {
                    return;
                }
                view.onGetStepInfoFail(failMsg);
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
