/*
 * Drives the login screen in two modes, ID number with password or phone number with SMS code,
 * with tipIndex choosing which fields show and which branch startLogin validates. Valid input
 * disables the login button and goes to the presenter, which reports back through the ILoginView
 * callbacks. Failures and onCancel re-enable the button, while success waits JUMP_DELAY before
 * opening MainActivity, posting a LoginNoticeEvent and finishing. Requesting a code starts a
 * 60-second TimeCount that locks the code button until it ends or the request fails. Account
 * credentials are written to default SharedPreferences and read back to prefill the form.
 */
package cn.com.solvovex.unicornaged.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.sp.FastPref;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.httpcalls.getauthcode.model.GetAuthCodeIn;
import cn.com.solvovex.unicornaged.httpcalls.getauthcode.model.GetAuthCodeOut;
import cn.com.solvovex.unicornaged.httpcalls.login.model.LoginIn;
import cn.com.solvovex.unicornaged.httpcalls.login.model.LoginOut;
import cn.com.solvovex.unicornaged.httpcalls.quicklogin.model.QuickLoginIn;
import cn.com.solvovex.unicornaged.httpcalls.quicklogin.model.QuickLoginOut;
import cn.com.solvovex.unicornaged.ui.forgetpwd.ForgetPwdActivity;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;
import cn.com.solvovex.unicornaged.ui.main.event.LoginNoticeEvent;
import cn.com.solvovex.unicornaged.ui.register.RegisterActivity;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.RetireUtils;
import cn.com.solvovex.unicornaged.ui.seekmedical.utils.DataHolder;
import cn.com.solvovex.unicornaged.utils.CheckUtil;
import cn.com.solvovex.unicornaged.utils.LogUtils;
import cn.com.solvovex.unicornaged.utils.SystemUtils;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity<ILoginPresenter> implements ILoginView {

    public static final String TAG = "LoginActivity";
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.et_account)
    EditText etAccountName;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.layout_account)
    LinearLayout lyAccountName;
    @BindView(R.id.layout_password)
    LinearLayout lyPassword;

    @BindView(R.id.rl_quick_phone)
    RelativeLayout rlQuickPhone;
    @BindView(R.id.rl_auth_code)
    RelativeLayout rlAuthCode;
    @BindView(R.id.line_acount_login)
    View lineAccountLoginTitle;
    @BindView(R.id.line_quick_login)
    View lineQuickLoginTitle;
    @BindView(R.id.tv_acount_login)
    TextView tvAccountLoginTitle;
    @BindView(R.id.tv_quick_login)
    TextView tvQuickLoginTitle;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_auth_code)
    EditText etAuthCode;
    @BindView(R.id.tv_get_auth_code)
    TextView btnGetAuthCode;


    /**
     * Delay in milliseconds that startMain waits after a successful login before opening
     * MainActivity.
     */
    private static final long JUMP_DELAY = 2000;
    private TimeCount time;
    /**
     * Id returned by a successful code request; it stays null until one succeeds and is sent with
     * the quick-login request.
     */
    private String authCodeId;

    private SharedPreferences preference;
    private SharedPreferences.Editor editor;
    /**
     * Current login mode: 0 for ID number and password, 1 for phone and code; changed only by the
     * two tab click handlers.
     */
    private int tipIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Preferences must be loaded before initView, which reads the saved account from them.
        preference = PreferenceManager.getDefaultSharedPreferences(this);
        bindViews();
        initView();
    }

    private void initView() {

        etAccountName.setText(preference.getString("account", ""));

        if (RetireUtils.isTxdbUser()) {
            // The saved password is filled back only when RetireUtils.isTxdbUser() is true; the
            // saved account is always filled.
            etPassword.setText(preference.getString("password", ""));
        }

        // Any focus change on the account field, gaining or losing, clears the password field.
        etAccountName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                etPassword.setText("");
            }
        });

        hideKeyBoard();
        String tip = getIntent().getStringExtra("tip");

        if (!TextUtils.isEmpty(tip)) {
            snackBarAlert(tip);
        }
        setTransparentStatusBar();
        // 60,000 ms total with a tick every 1,000 ms gives the code button its sixty-second
        // lockout.
        time = new TimeCount(60000, 1000);

    }


    @Override
    public ILoginPresenter providePresenter() {
        return new LoginPresenter(this);
    }

    @OnClick(R.id.btn_login)
    public void onLoginClick() {
        hideKeyBoard();
        startLogin();
    }

    private void startLogin() {

        // Checks run in a fixed order and stop at the first failure: empty ID, empty password, ID
        // format, then length. A 5-character password with a valid ID passes the first three
        // checks and is rejected by the 6 to 14 length test.
        if (tipIndex == 0) {
            String accountName = etAccountName.getText().toString().trim();
            String password = etPassword.getText().toString().trim();

            if (TextUtils.isEmpty(accountName)) {
                snackBarAlert("请输入身份证号码");
                return;
            }

            if (TextUtils.isEmpty(password)) {
                snackBarAlert("请输入密码！");
                return;
            }
            if (!CheckUtil.isIDCard(accountName)) {
                snackBarAlert("身份证号码格式不正确，请重新输入");
                return;
            }

            if (password.length() < 6 || password.length() > 14) {
                snackBarAlert("请输入6-14位数字和字母的密码");
                return;
            }
            // Account and password are saved only after all checks pass and before the request is
            // sent, so they stay saved even if the login then fails.
            editor = preference.edit();
            editor.putString("account", accountName);
            editor.putString("password", password);
            editor.commit();

            // Disabling the button blocks repeat requests; only the fail callbacks and onCancel
            // enable it again.
            btnLogin.setEnabled(false);
            presenter.accountLogin(new LoginIn(accountName, password));
        } else {
            String phone = etPhone.getText().toString().trim();
            String code = etAuthCode.getText().toString().trim();

            if (TextUtils.isEmpty(phone)) {
                snackBarAlert("请输入手机号码");
                return;
            }

            if (TextUtils.isEmpty(code)) {
                snackBarAlert("请输入验证码！");
                return;
            }

            if (!CheckUtil.isMobile(phone)) {
                snackBarAlert("手机号码格式不正确，请重新输入");
                return;
            }

            btnLogin.setEnabled(false);
            // authCodeId is null here if no code request has succeeded yet.
            presenter.quicklogin(new QuickLoginIn(phone, code, authCodeId));

        }

    }

    @OnClick(R.id.tv_register)
    public void registerClick() {
        hideKeyBoard();
        Intent intent = new Intent();
        intent.setClass(this, RegisterActivity.class);
        // Request code 100 is matched in onActivityResult, where result code 101 shows the tip
        // returned by registration.
        startActivityForResult(intent, 100);
    }

    @OnClick(R.id.tv_forget_pwd)
    public void forgetPwdClick() {
        hideKeyBoard();
        ForgetPwdActivity.startAction(this);
    }

    public void backClick(View v) {
        finish();
    }


    @OnClick(R.id.btn_account_login)
    public void accountLoginClick() {

        // Switching to the mode already shown does nothing; otherwise the titles, underline and
        // input rows swap to the account layout.
        if (tipIndex == 0) return;
        tipIndex = 0;
        tvAccountLoginTitle.setTextColor(getResources().getColor(R.color.colorCyan));
        lineAccountLoginTitle.setVisibility(View.VISIBLE);
        tvQuickLoginTitle.setTextColor(getResources().getColor(R.color.colorBlack3));
        lineQuickLoginTitle.setVisibility(View.GONE);

        lyAccountName.setVisibility(View.VISIBLE);
        rlQuickPhone.setVisibility(View.GONE);

        lyPassword.setVisibility(View.VISIBLE);
        rlAuthCode.setVisibility(View.GONE);

    }

    @OnClick(R.id.btn_quick_login)
    public void quickLoginClick() {

        // Mirror of accountLoginClick for phone-code mode, hiding the account and password rows.
        if (tipIndex == 1) return;
        tipIndex = 1;
        tvAccountLoginTitle.setTextColor(getResources().getColor(R.color.colorBlack3));
        lineAccountLoginTitle.setVisibility(View.GONE);
        tvQuickLoginTitle.setTextColor(getResources().getColor(R.color.colorCyan));
        lineQuickLoginTitle.setVisibility(View.VISIBLE);

        lyAccountName.setVisibility(View.GONE);
        rlQuickPhone.setVisibility(View.VISIBLE);

        lyPassword.setVisibility(View.GONE);
        rlAuthCode.setVisibility(View.VISIBLE);

    }

    @OnClick(R.id.tv_get_auth_code)
    public void getAuthCode() {
        String phone = etPhone.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            snackBarAlert("请输入手机号码");
            return;
        }

        if (!CheckUtil.isMobile(phone)) {
            snackBarAlert("手机号码格式不正确，请重新输入");
            return;
        }

        // The request carries the phone, the device id from SystemUtils and the fixed type
        // "SEND_YZM_DL"; the countdown starts only once the presenter reports success.
        presenter.getAuthCode(new GetAuthCodeIn(phone, SystemUtils.getDeviceId(), "SEND_YZM_DL"));
    }

    @Override
    public void onAccountLoginSuccess(LoginOut loginOut) {

        // Only account login sets DataHolder's login flag, and only for users where
        // RetireUtils.isTxdbUser() is false; quick login never sets it.
        if (!RetireUtils.isTxdbUser()) {
            DataHolder.getInstance().setLogin(true);
        }
        // The tip joins text and number with a plus sign, so text "A" and number 5 give "A+5";
        // startMain passes it on only when the flag is "1".
        String tip = loginOut.getIntegraltext() + "+" + loginOut.getIntegralnum();
        startMain(loginOut.getIntegralflag(), tip);
        initJpushAlians();

    }

    private void startMain(final String integralFlag, final String tip) {

        // The login button stays disabled during the delay, so no second login can start before
        // the activity finishes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent mainIntent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(mainIntent);

                // Posted after MainActivity is started; the event carries an empty string unless
                // integralFlag equals "1".
                LoginNoticeEvent event = new LoginNoticeEvent("1".equals(integralFlag)?tip:"");
                EventBus.getDefault().post(event);

                finish();
            }
        }, JUMP_DELAY);

    }

    @Override
    public void onAccountLoginFail(String errorMsg) {
        btnLogin.setEnabled(true);
        snackBarAlertLong(errorMsg);
    }

    @Override
    public void onQuickLoginSuccess(QuickLoginOut quickLoginOut) {

        String tip = quickLoginOut.getIntegraltext() + "+" + quickLoginOut.getIntegralnum();
        startMain(quickLoginOut.getIntegralflag(), tip);
        initJpushAlians();

    }

    @Override
    public void onQuickLoginFail(String errorMsg) {
        btnLogin.setEnabled(true);
        snackBarAlertLong(errorMsg);
    }

    @Override
    public void onGetAuthCodeSuccess(GetAuthCodeOut getAuthCodeOut) {
        // The countdown starts before the id is stored; the button is locked from here until the
        // timer ends or a later failure resets it.
        startTimeCount();
        authCodeId = getAuthCodeOut.getId();
        Toast.makeText(this, "验证码发送成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetAuthCodeFail(String errorMsg) {
        // Cancels any running countdown and restores the button text so a new code can be
        // requested at once.
        closeTimeCount();
        snackBarAlertLong(errorMsg);
    }

    @Override
    public void onCancel() {
        btnLogin.setEnabled(true);
    }

    private void closeTimeCount() {

        if (time != null) {
            time.cancel();
        }

        btnGetAuthCode.setEnabled(true);
        btnGetAuthCode.setClickable(true);
        btnGetAuthCode.setText("获取验证码");
    }

    private void startTimeCount() {
        btnGetAuthCode.setEnabled(false);
        btnGetAuthCode.setClickable(false);
        // onDestroy sets time to null, so the timer is rebuilt here if needed.
        if (time == null) {
            time = new TimeCount(60000, 1000);
        }
        time.start();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            closeTimeCount();
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division drops the remainder: 59,400 ms left shows 59.
            btnGetAuthCode.setText(millisUntilFinished / 1000 + "s后重试");
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from writing to the button after the activity is gone.
        if (time != null) {
            time.cancel();
            time = null;
        }
        super.onDestroy();
    }

    @Override
    protected void dealLoginEvent(boolean isLogin) {

    }

    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    private void initJpushAlians() {

        // The user id from FastPref becomes the push alias; when it is empty an empty alias is set
        // instead, and in both cases the result is only logged.
        String alias = FastPref.getUserid();
        if (!TextUtils.isEmpty(alias)) {
            JPushInterface.setAlias(LoginActivity.this, alias, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    LogUtils.D(TAG, "setAlias:" + i + "|" + s + "|" + set);
                }
            });
        } else {
            JPushInterface.setAlias(LoginActivity.this, "", new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    LogUtils.D(TAG, "setAlias:" + i + "|" + s + "|" + set);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reads the extra only for the registration request with result 101; data must be non-null
        // in that case.
        if (requestCode == 100 && resultCode == 101) {
            snackBarAlertLong(data.getStringExtra("integralTip"));

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        String status = UserInfo.getLoginState();
        if (status.equals("logon")) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        }
        finish();
    }
}
