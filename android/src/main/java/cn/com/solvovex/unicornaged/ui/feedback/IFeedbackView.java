/*
 * Callbacks the feedback presenter uses to report a submission's success or its failure message.
 */
package cn.com.solvovex.unicornaged.ui.feedback;

import cn.com.solvovex.unicornaged.base.mvp.IBaseView;

public interface IFeedbackView extends IBaseView<IFeedbackPresenter> {

    void onFeedbackCommitSuccess();
    void onFeedbackCommitFail(String msg);
}
