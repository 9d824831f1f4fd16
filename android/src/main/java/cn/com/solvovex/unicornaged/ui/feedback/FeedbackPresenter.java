/*
 * Sends a feedback submission through FeedBackCall and routes the outcome to the attached view.
 * feedbackCommit shows the loading state and starts the call via newCall. Each callback hides
 * loading before passing success or the error message on to the view.
 */
package cn.com.solvovex.unicornaged.ui.feedback;

import cn.com.solvovex.unicornaged.base.mvp.BasePresenter;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.httpcalls.feedback.FeedBackCall;
import cn.com.solvovex.unicornaged.httpcalls.feedback.model.FeedBackIn;
import cn.com.solvovex.unicornaged.httpcalls.feedback.model.FeedBackOut;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class FeedbackPresenter extends BasePresenter<IFeedbackView> implements IFeedbackPresenter {


    public FeedbackPresenter(IFeedbackView view) {
        super(view);
    }

    @Override
    public void detach() {
        super.detach();
    }

    @Override
    public void feedbackCommit(FeedBackIn feedBackIn) {
        view.showLoading();
        newCall(new FeedBackCall(), feedBackIn, new RequestCallBack<FeedBackOut>() {
            @Override
            public void onSuccess(FeedBackOut out, String msg, Response<ResponseBody> response) {
                // The reply can arrive after the view has detached, and returning early avoids
                // calling into a screen that is gone.
                if (!isViewAttached()) {
                    return;
                }

                view.hideLoading();
                view.onFeedbackCommitSuccess();
            }

            @Override
            public void onError(String errorMessage, Throwable error) {
                if (!isViewAttached()) {
                    return;
                }
                view.hideLoading();
                view.onFeedbackCommitFail(errorMessage);
            }

            // A cancel only clears loading; neither success nor failure is reported to the view.
            @Override
            public void onCancel() {
                view.hideLoading();
            }
        });
    }
}
