/*
 * Builds the form in code, checks the fields on the device, and then makes three presenter calls
 * in turn. getAuthCode stores the returned SMS id. register sends the form together with that id.
 * Its success starts accountLogin with the ID card number and password just entered. Each button
 * is disabled while its request runs and is enabled again on failure. After a successful
 * registration the register button stays disabled unless the log-in fails.
 */
package cn.com.solvovex.unicornaged.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.httpcalls.getauthcode.model.GetAuthCodeIn;
import cn.com.solvovex.unicornaged.httpcalls.getauthcode.model.GetAuthCodeOut;
import cn.com.solvovex.unicornaged.httpcalls.login.model.LoginIn;
import cn.com.solvovex.unicornaged.httpcalls.login.model.LoginOut;
import cn.com.solvovex.unicornaged.httpcalls.register.model.RegisterIn;
import cn.com.solvovex.unicornaged.utils.CheckUtil;
import cn.com.solvovex.unicornaged.utils.SystemUtils;
import cn.com.solvovex.unicornaged.utils.TextUtil;

/**
 * 注册: name, ID card, phone with an SMS code, nickname and password. After a successful registration
 * the new account logs in, and the screen returns RESULT_REGISTERED with the points message
 * ("integralTip") to the log-in screen.
 */
public class RegisterActivity extends BaseActivity<IRegisterPresenter> implements IRegisterView {
    /**
     * The caller reads this result code, together with the "integralTip" extra, once registration
     * and log-in have both succeeded.
     */
    public static final int RESULT_REGISTERED = 101;

    EditText etName;
    EditText etIdCard;
    EditText etPhone;
    EditText etCode;
    EditText etNickname;
    EditText etPassword;
    EditText etPasswordAgain;
    Button btnGetCode;
    Button btnRegister;
    /**
     * Empty until a code has been sent; register() refuses to submit while it is empty.
     */
    private String smsId = "";
    /**
     * Held from the register reply until the log-in succeeds, then returned to the caller.
     */
    private String integralTip = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(buildViews());
        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    private View buildViews() {
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        // 16 dp of padding converted to pixels, for example 48 px at density 3.0.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        form.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("注册");
        form.addView(title);
        etName = field(form, "姓名", InputType.TYPE_CLASS_TEXT);
        etIdCard = field(form, "身份证号", InputType.TYPE_CLASS_TEXT);
        etPhone = field(form, "手机号", InputType.TYPE_CLASS_PHONE);
        etCode = field(form, "验证码", InputType.TYPE_CLASS_NUMBER);
        btnGetCode = new Button(this);
        btnGetCode.setText("获取验证码");
        form.addView(btnGetCode);
        etNickname = field(form, "昵称", InputType.TYPE_CLASS_TEXT);
        // The password variation masks the typed characters.
        etPassword = field(form, "密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etPasswordAgain = field(form, "确认密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        btnRegister = new Button(this);
        btnRegister.setText("注册");
        form.addView(btnRegister);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(form);
        return scroll;
    }

    private EditText field(LinearLayout form, String hint, int type) {
        EditText et = new EditText(this);
        et.setHint(hint);
        et.setInputType(type);
        form.addView(et);
        return et;
    }

    private void getCode() {
        String phone = etPhone.getText().toString().trim();
        // An invalid number sends no request and leaves the button enabled.
        if (!CheckUtil.isMobile(phone)) {
            snackBarAlert("请输入正确的手机号");
            return;
        }
        // The button is enabled again when either reply arrives, so a new code can then be
        // requested.
        btnGetCode.setEnabled(false);
        // The request type string is passed as it stands, along with the device id.
        presenter.getAuthCode(new GetAuthCodeIn(phone, SystemUtils.getDeviceId(), "SEND_YZM_ZC"));
    }

    private void register() {
        String name = etName.getText().toString().trim();
        String idCard = etIdCard.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        // The password is not trimmed, unlike the other fields, so spaces count and the
        // confirmation must match exactly.
        String password = etPassword.getText().toString();
        // Checks run in this order, and only the first failing one is shown. For example, a valid
        // form with no code sent yet shows the verification code prompt.
        if (TextUtil.isEmpty(name)) {
            snackBarAlert("请输入姓名");
        } else if (!CheckUtil.isIDCard(idCard)) {
            snackBarAlert("请输入正确的身份证号");
        } else if (!CheckUtil.isMobile(phone)) {
            snackBarAlert("请输入正确的手机号");
        } else if (TextUtil.isEmpty(smsId) || TextUtil.isEmpty(code)) {
            snackBarAlert("请先获取并输入验证码");
        } else if (TextUtil.isEmpty(password)) {
            snackBarAlert("请输入密码");
        } else if (!password.equals(etPasswordAgain.getText().toString())) {
            snackBarAlert("两次输入的密码不一致");
        } else {
            btnRegister.setEnabled(false);
            // The nickname is not checked and may be empty; the last argument is always an empty
            // string.
            presenter.register(new RegisterIn(idCard, name, phone, etNickname.getText().toString().trim(),
                    password, smsId, code, ""));
        }
    }

    @Override
    public IRegisterPresenter providePresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    protected void dealLoginEvent(boolean isLogin) {
    }

    @Override
    public void onRegisterSuccess(String integralTip) {
        this.integralTip = integralTip;
        // The log-in uses the ID card number as the account, read from the fields at the moment
        // the reply arrives.
        presenter.accountLogin(new LoginIn(etIdCard.getText().toString().trim(), etPassword.getText().toString()));
    }

    @Override
    public void onRegisterFail(String msg) {
        btnRegister.setEnabled(true);
        snackBarAlertLong(msg);
    }

    @Override
    public void onGetAuthCodeSuccess(GetAuthCodeOut out) {
        // A later code request replaces this id, so registration uses the id from the most recent
        // send.
        smsId = out.getId();
        btnGetCode.setEnabled(true);
        snackBarAlert("验证码已发送");
    }

    @Override
    public void onGetAuthCodeFail(String msg) {
        btnGetCode.setEnabled(true);
        snackBarAlertLong(msg);
    }

    @Override
    public void onAccountLoginSuccess(LoginOut out) {
        Intent data = new Intent();
        data.putExtra("integralTip", integralTip);
        // The result is set only after the log-in succeeds; if the log-in fails, the screen stays
        // open with the register button enabled.
        setResult(RESULT_REGISTERED, data);
        finish();
    }

    @Override
    public void onAccountLoginFail(String msg) {
        btnRegister.setEnabled(true);
        snackBarAlertLong(msg);
    }
}
