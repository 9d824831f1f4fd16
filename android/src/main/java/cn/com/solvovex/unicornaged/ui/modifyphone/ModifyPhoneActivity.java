/*
 * Screen where the user enters a new mobile number, asks for a verification code and submits both
 * to change the stored number. Taps on the code button and on the confirm button are checked
 * locally and then handed to the presenter, which answers through the view callbacks. A successful
 * code request saves the returned code id, which the later submit sends along. It also starts a
 * 60-second countdown that keeps the code button disabled until the countdown ends or a request
 * fails.
 */
package cn.com.solvovex.unicornaged.ui.modifyphone;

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
import cn.com.solvovex.unicornaged.httpcalls.getauthcode.model.GetAuthCodeIn;
import cn.com.solvovex.unicornaged.httpcalls.getauthcode.model.GetAuthCodeOut;
import cn.com.solvovex.unicornaged.httpcalls.modifyphone.model.ModifyPhoneIn;
import cn.com.solvovex.unicornaged.utils.CheckUtil;
import cn.com.solvovex.unicornaged.utils.SystemUtils;

/**
 * 修改手机号
 */
public class ModifyPhoneActivity extends BaseActivity<IModifyPhonePresenter> implements IModifyPhoneView {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_auth_code)
    EditText etAuthCode;
    @BindView(R.id.tv_get_auth_code)
    TextView btnGetAuthCode;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Id returned with the last successfully sent code. It stays null until a code request
     * succeeds and is passed to the change request as it is.
     */
    private String authCodeId;
    /**
     * Countdown shared by startTimeCount, closeTimeCount and onDestroy; it is created in onCreate
     * and set to null on destroy.
     */
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        bindViews();
        tvTitle.setText("修改手机号");
        // 60000 ms in total with 1000 ms ticks gives a one-minute lock on the code button, with
        // its label updated once a second.
        time = new TimeCount(60000, 1000);
    }

    @Override
    public IModifyPhonePresenter providePresenter() {
        return new ModifyPhonePresenter(this);
    }

    @Override
    protected void dealLoginEvent(boolean isLogin) {
    }

    @Override
    public void onModifyPhoneSuccess() {
        finish();
    }

    @Override
    public void onModifyPhoneFail(String errInfo) {
        snackBarAlertLong(errInfo);
    }

    @Override
    public void onGetAuthCodeSuccess(GetAuthCodeOut getAuthCodeOut) {
        // Kept so onModifyPhoneClick can pair the entered code with the request that sent it.
        authCodeId = getAuthCodeOut.getId();
        startTimeCount();
        Toast.makeText(this, "验证码发送成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetAuthCodeFail(String errInfo) {
        hideKeyBoard();
        // Re-enables the code button and restores its label, so the user can retry at once after a
        // failed send.
        closeTimeCount();
        snackBarAlertLong(errInfo);
    }

    @OnClick(R.id.tv_get_auth_code)
    public void getAuthCode() {
        String phone = etPhone.getText().toString().trim();
        // Empty input is checked before format so each case gets its own message; no request is
        // made if either check fails.
        if (TextUtils.isEmpty(phone)) {
            snackBarAlert("请输入手机号码");
            return;
        }

        if (!CheckUtil.isMobile(phone)) {
            snackBarAlert("手机号码格式不正确，请重新输入");
            return;
        }

        GetAuthCodeIn getAuthCodeIn = new GetAuthCodeIn(phone, SystemUtils.getDeviceId(), "SEND_YZM_ZC");
        presenter.getAuthCode(getAuthCodeIn);
    }

    @OnClick(R.id.btn_ok)
    public void onModifyPhoneClick() {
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

        // Same checks as getAuthCode plus a non-empty code. The format check runs last, so an
        // empty code is reported before a badly formed number.
        if (!CheckUtil.isMobile(phone)) {
            snackBarAlert("手机号码格式不正确，请重新输入");
            return;
        }

        ModifyPhoneIn modifyPhoneIn = new ModifyPhoneIn(phone, authCode, authCodeId);
        presenter.modifyPhone(modifyPhoneIn);
    }

    /**
     * Drives the code button label while the button is locked and unlocks it when the time runs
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
            // Integer division drops the remainder, so 59999 ms left shows as 59s.
            btnGetAuthCode.setText(millisUntilFinished / 1000 + "s后重试");
        }
    }

    /**
     * Cancelling here also stops a countdown still running when a failure arrives, before the
     * button is reset.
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
        // time is null only after onDestroy; otherwise the instance from onCreate is reused, and
        // start begins the full 60 seconds again.
        if (time == null) {
            time = new TimeCount(60000, 1000);
        }
        time.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelled before the screen is torn down so no later tick touches the button.
        if (time != null) {
            time.cancel();
            time = null;
        }
        super.onDestroy();
    }

    public static void startAction(final Activity activity) {
        activity.startActivity(new Intent(activity, ModifyPhoneActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this exact pair of request and result codes closes the screen; super is called in
        // every case.
        if (requestCode == 100 && resultCode == 101) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
