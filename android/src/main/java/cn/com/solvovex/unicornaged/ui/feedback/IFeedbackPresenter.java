/*
 * Presenter contract for the feedback screen: one call that submits the filled-in FeedBackIn.
 */
package cn.com.solvovex.unicornaged.ui.feedback;

import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.httpcalls.feedback.model.FeedBackIn;

public interface IFeedbackPresenter extends IBasePresenter {

    void feedbackCommit(FeedBackIn feedBackIn);
}
