/*
 * Runs the account cancellation screen. A tap on the cancel button asks for confirmation in a
 * dialog, and on confirmation the presenter sends the user's Sfzhm in the logoutUserInforBySfzhm
 * request. The presenter reports back through the two onLogoutUserInforBySfzhm callbacks. On
 * success the saved account and password are removed and MainActivity is started marked as logged
 * out; on failure the error message appears in a toast. The other clickable view opens an in-app
 * web page holding an important-notice document.
 */
package cn.com.solvovex.unicornaged.ui.cancellation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.httpcalls.certification.bean.QueryZhimaCertIn;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;
import cn.com.solvovex.unicornaged.utils.DialogUtil;
import cn.com.solvovex.unicornaged.weex.web.WebActivity;

public class CancellationActivity extends BaseActivity<ICancellationPresenter> implements ICancellationView {

	@BindView(R.id.tv_title)
	TextView tvTitle;

	@Override
	protected void dealLoginEvent(boolean result) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_cancellation);
		// Binding must come after setContentView because the views are looked up in the layout
		// just set; tvTitle stays null until this call.
		ButterKnife.bind(this);
		tvTitle.setText("注销帐号");
		tvTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

	}


	@Override
	public void onLogoutUserInforBySfzhmSuccess(RequestOutBase data) {
		// commit writes synchronously, so both credentials are removed on disk before MainActivity
		// is started.
		SharedPreferences sp =	PreferenceManager.getDefaultSharedPreferences(CancellationActivity.this);
		SharedPreferences.Editor edit = sp.edit();
		edit.remove("account");
		edit.remove("password");
		edit.commit();
		Intent intent = new Intent(this, MainActivity.class);
		//标记退出登录
		intent.putExtra("exit", true);
		startActivity(intent);
	}

	@Override
	public void onLogoutUserInforBySfzhmFailed(String errMsg) {
		Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public ICancellationPresenter providePresenter() {
		// The new presenter gets this activity as its view, so its results come back to the
		// onLogoutUserInforBySfzhm methods below.
		return new CancellationPresenter(this);
	}


	@OnClick({ R.id.btn_cancellation, R.id.zyts})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.btn_cancellation:
				// getButton returns the dialog's buttons only after show has run, which is why the
				// two button colors are set after the builder chain rather than inside it.
				AlertDialog alertDialog= new AlertDialog.Builder(this)
						.setTitle("警告")
						.setMessage("注销账号是不可恢复的操作！")
						.setPositiveButton("注销",new DialogUtil.OnPositiveClickedListener() {
							@Override
							public void onClick(DialogInterface alert, int which) {
								// Only the Sfzhm field is set on the request bean. The dialog is
								// dismissed right after the request is handed to the presenter,
								// which shows the loading state until a reply arrives.
								QueryZhimaCertIn input=new QueryZhimaCertIn();
								input.setSfzhm(UserInfo.getSfzhm());
								presenter.logoutUserInforBySfzhm(input);
								alert.dismiss();
							}
						})
						.setNegativeButton("取消",new DialogUtil.OnNegativeClickedListener() {
							@Override
							public void onClick(DialogInterface alert, int which) {
								//点击取消时执行
								//一般点击取消后就是取消这个弹框，所以执行这行。
								alert.dismiss();
							}
						}).show();
				alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.flow_lct_blue));
				alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED);
				break;
			case R.id.zyts:
				// Opens WebActivity with a fixed document id under the "url" key, the title 重要提示
				// and the type "userAgreement".
				Intent intentA = new Intent(this, WebActivity.class);
				intentA.putExtra("url", "202005270000004901");
				intentA.putExtra("title", "重要提示");
				intentA.putExtra("type", "userAgreement");
				startActivity(intentA);
				break;
			default:
				break;
		}
	}

	private void getIntentUri(){
		Intent intent =new Intent(Intent.ACTION_VIEW);
		Uri uri=Uri.parse("pushscheme://cn.com.solvovex.badge/deeplink?");
		intent.setData(uri);
		intent.putExtra("type","xxx");
		intent.putExtra("path","xxx");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		String intentUri=intent.toUri(Intent.URI_INTENT_SCHEME);
		Log.d("intentUri",intentUri);
	}
}
