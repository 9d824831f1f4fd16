/*
 * Screen for setting a new password for a phone number passed in by the caller. startAction
 * launches it for a result with the phone in the intent, and a click on OK checks the trimmed
 * password's length before asking the presenter to set it. On success the screen returns result
 * code 101 and closes, and on failure it shows the message.
 */
package cn.com.solvovex.unicornaged.ui.findpwd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.httpcalls.findpassword.model.FindPassWordOut;
import cn.com.solvovex.unicornaged.httpcalls.findpassword.model.FindPasswordIn;

public class FindPwdActivity extends BaseActivity<IFindPwdPresenter> implements IFindPwdView {

    @BindView(R.id.et_password)
    EditText etPassword;

    private String phone;

    private static final String INTENT_KEY_PHONE = "intent_phone";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd);
        bindViews();

        Intent intent = getIntent();
        // Stays null if the intent has no such extra, and is passed on unchanged in the request.
        phone = intent.getStringExtra(INTENT_KEY_PHONE);
    }

    @Override
    public IFindPwdPresenter providePresenter() {
        return new FindPwdPresenter(this);
    }

    public static void startAction(Activity activity, String phone) {
        Intent intent = new Intent(activity, FindPwdActivity.class);
        intent.putExtra(INTENT_KEY_PHONE, phone);
        // Request code 100 lets the caller match the result, and success sets result code 101.
        activity.startActivityForResult(intent, 100);
    }

    @OnClick(R.id.btn_ok)
    public void findPwdClick() {
        String pwd = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            snackBarAlert("请输入密码！");
            return;
        }

        // The bounds are inclusive on the trimmed text: 5 characters is rejected, 6 and 14 pass,
        // and 15 is rejected. The characters themselves are not checked.
        if (pwd.length() < 6 || pwd.length() > 14) {
            snackBarAlert("请输入6-14位数字和字母的密码");
            return;
        }

        presenter.setPassword(new FindPasswordIn(phone, pwd));
    }

    @Override
    public void onSetPasswordSuccess(FindPassWordOut out) {
        setResult(101);
        finish();
    }

    @Override
    public void onSetPasswordFail(String msg) {
        snackBarAlertLong(msg);
    }

    @Override
    protected void dealLoginEvent(boolean isLogin) {

    }
}
