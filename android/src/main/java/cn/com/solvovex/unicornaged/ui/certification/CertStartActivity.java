/*
 * Shows the qualification certification start screen with a fixed title. The screen uses no
 * presenter and ignores login events.
 */
package cn.com.solvovex.unicornaged.ui.certification;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;

public class CertStartActivity extends BaseActivity {

	@BindView(R.id.tv_title)
	TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cert_start);
		// Binding comes after setContentView so that tvTitle exists when initView sets the title.
		ButterKnife.bind(this);
		initView();
	}

	private void initView() {
		tvTitle.setText("资格认证");
	}

	@Override
	public IBasePresenter providePresenter() {
		// No presenter is created for this screen.
		return null;
	}

	@Override
	protected void dealLoginEvent(boolean result) {
	}
}
