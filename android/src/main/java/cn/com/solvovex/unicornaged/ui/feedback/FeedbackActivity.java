/*
 * Screen where the user types a feedback question and an optional description, then submits them.
 * A click on submit checks that the trimmed question is not empty and hands both texts to the
 * presenter from providePresenter. The presenter reports back through onFeedbackCommitSuccess,
 * which closes the screen, or onFeedbackCommitFail, which shows the message.
 */
package cn.com.solvovex.unicornaged.ui.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.httpcalls.feedback.model.FeedBackIn;

public class FeedbackActivity extends BaseActivity<IFeedbackPresenter> implements IFeedbackView {

    @BindView(R.id.et_question)
    EditText etQuestion;
    @BindView(R.id.et_question_desc)
    EditText etQuestionDesc;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        bindViews();
        // Set after bindViews, so tvTitle has already been filled by the view binding.
        tvTitle.setText("我要反馈");
    }

    @OnClick(R.id.btn_submit)
    public void submitFeedBack() {

        String questionTitle = etQuestion.getText().toString().trim();
        // Whitespace-only input trims to an empty string and is rejected here. A title of three
        // spaces focuses the field and shows a prompt instead of sending.
        if (TextUtils.isEmpty(questionTitle)) {
            etQuestion.requestFocus();
            snackBarAlert("请输入您要反馈的问题");
            return;
        }

        // The description is not checked, so an empty one is sent as an empty string.
        String questionDetail = etQuestionDesc.getText().toString().trim();
        presenter.feedbackCommit(new FeedBackIn(questionTitle, questionDetail));
    }

    @Override
    public IFeedbackPresenter providePresenter() {
        return new FeedbackPresenter(this);
    }

    @Override
    public void onFeedbackCommitSuccess() {
        finish();
    }

    @Override
    public void onFeedbackCommitFail(String msg) {
        snackBarAlert(msg);
    }

    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void dealLoginEvent(boolean isLogin) {

    }
}
