/*
 * Displays one question and its answer under a fixed title, read from the "question" and "answer"
 * string extras of the starting intent. Nothing is loaded from the network here. The screen works
 * without a presenter, since providePresenter returns null.
 */
package cn.com.solvovex.unicornaged.ui.help;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;

public class HelpDetailActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_quesetion)
    TextView tvQuesetion;
    @BindView(R.id.tv_answer)
    TextView tvAnswer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_detail);
        bindViews();
        tvTitle.setText("常见问题");
        // A missing extra yields null, which setText shows as empty text.
        tvQuesetion.setText(getIntent().getStringExtra("question"));
        tvAnswer.setText(getIntent().getStringExtra("answer"));
    }

    @Override
    protected void dealLoginEvent(boolean loginState) {

    }

    @Override
    public IHelpPresenter providePresenter() {
        return null;
    }
}
