/*
 * Runs the first step of password recovery: the user enters a phone number, requests a code, then
 * submits the code for checking. Clicks are validated here and handed to the presenter as
 * GetAuthCodeIn or AuthCodeCheckIn. Results come back through the IForgetPwdView callbacks. A
 * successful code request stores the returned id and locks the get-code button behind a 60-second
 * countdown. A successful check opens FindPwdActivity with the phone number.
 */
package cn.com.solvovex.unicornaged.ui.forgetpwd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.httpcalls.authcodecheck.model.AuthCodeCheckIn;
import cn.com.solvovex.unicornaged.httpcalls.authcodecheck.model.AuthCodeCheckOut;
import cn.com.solvovex.unicornaged.httpcalls.getauthcode.model.GetAuthCodeIn;
import cn.com.solvovex.unicornaged.httpcalls.getauthcode.model.GetAuthCodeOut;
import cn.com.solvovex.unicornaged.ui.findpwd.FindPwdActivity;
import cn.com.solvovex.unicornaged.utils.CheckUtil;
import cn.com.solvovex.unicornaged.utils.SystemUtils;

/**
 * 忘记密码1:手机号、验证码校验
 */

public class ForgetPwdActivity extends BaseActivity<IForgetPwdPresenter> implements IForgetPwdView {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_auth_code)
    EditText etAuthCode;
    @BindView(R.id.tv_get_auth_code)
    TextView btnGetAuthCode;

    /**
     * Id from the last successful code request, sent with the typed code when checking. It stays
     * null until a request succeeds.
     */
    private String authCodeId;

    /**
     * The single countdown shared by start and close. It is created in onCreate, cleared in
     * onDestroy, and recreated on demand by startTimeCount.
     */
    private ForgetPwdActivity.TimeCount time;

    /**
     * Shows the remaining seconds on the get-code button and restores the button when time runs
     * out.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            closeTimeCount();
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Integer division drops the fraction, so 59,400 ms left shows as 59.
            btnGetAuthCode.setText((millisUntilFinished / 1000) + "s后重试");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        bindViews();
        // 60,000 ms in 1,000 ms ticks updates the label about once a second.
        time = new TimeCount(60000, 1000);
    }

    @Override
    public IForgetPwdPresenter providePresenter() {
        return new ForgetPwdPresenter(this);
    }

    @Override
    protected void dealLoginEvent(boolean is) {
    }

    @Override
    public void onAuthCodeCheckSuccess(AuthCodeCheckOut out) {
        // Only the phone number goes to the next screen, not the check result.
        FindPwdActivity.startAction(this, etPhone.getText().toString().trim());
    }

    @Override
    public void onAuthCodeCheckFail(String message) {
        snackBarAlertLong(message);
    }

    @Override
    public void onGetAuthCodeSuccess(GetAuthCodeOut out) {
        // The countdown starts only after the server accepts the request, so a failed request
        // leaves the button usable.
        authCodeId = out.getId();
        startTimeCount();
        Toast.makeText(this, "验证码发送成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetAuthCodeFail(String message) {
        // Besides cancelling, this re-enables the button and resets its label.
        closeTimeCount();
        snackBarAlertLong(message);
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
        // The button is not disabled here. That happens only in startTimeCount, after success
        // arrives.
        presenter.getAuthCode(new GetAuthCodeIn(phone, SystemUtils.getDeviceId(), "SEND_YZM_DL"));
    }

    @OnClick(R.id.btn_next)
    public void onCheckAuthCodeClick() {
        hideKeyBoard();
        String phone = etPhone.getText().toString().trim();
        String authCode = etAuthCode.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            snackBarAlert("请输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(authCode)) {
            snackBarAlert("请输入验证码！");
            return;
        }
        if (!CheckUtil.isMobile(phone)) {
            snackBarAlert("手机号码格式不正确，请重新输入");
            return;
        }
        // The phone is validated but not sent. The check pairs authCodeId with the typed code.
        presenter.checkAuthCode(new AuthCodeCheckIn(authCodeId, authCode));
    }

    /**
     * Serves both the natural end of the countdown and a failed code request.
     */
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
        // Needed because onDestroy sets time to null.
        if (time == null) {
            time = new TimeCount(60000, 1000);
        }
        time.start();
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks from writing to the button after the screen is destroyed.
        if (time != null) {
            time.cancel();
            time = null;
        }
        super.onDestroy();
    }

    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, ForgetPwdActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Closes this screen when request code 100 returns with result 101, then still passes the
        // result to the base class.
        if (requestCode == 100 && resultCode == 101)
            finish();
        super.onActivityResult(requestCode, resultCode, data);
    }
}
