/*
 * Screen where the user types the old, new and confirmation passwords. A button click validates
 * them locally, and only input that passes is wrapped in a ModifyPwdIn and handed to the
 * presenter. The presenter answers through onModifyPwdSuccess, which closes the screen, or through
 * onModifyPwdFail, which shows the returned message in a long snackbar.
 */
package cn.com.solvovex.unicornaged.ui.modifypwd;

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
import cn.com.solvovex.unicornaged.httpcalls.modifypwd.model.ModifyPwdIn;

public class ModifyPwdActivity extends BaseActivity<IModifyPwdPresenter> implements IModifyPwdView {

    @BindView(R.id.et_old_pwd)
    EditText etOldPwd;
    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.et_sure_pwd)
    EditText etSurePwd;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Left empty, so this screen ignores whatever the base class reports through this hook.
     */
    @Override
    protected void dealLoginEvent(boolean isLogin) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        bindViews();
        tvTitle.setText("修改密码");

    }


    /**
     * Values are trimmed before sending, so the request carries exactly the strings checkValue
     * just measured and compared.
     */
    @OnClick(R.id.btn_modify_pwd)
    public void modifyPwdClick() {
        if (!checkValue()) {
            return;
        }
        presenter.modifyPwd(new ModifyPwdIn(
                etOldPwd.getText().toString().trim(),
                etNewPwd.getText().toString().trim(),
                etSurePwd.getText().toString().trim()));
    }


    public boolean checkValue() {
        // Checks run in a fixed order and stop at the first failure, so only one alert shows at a
        // time. Clearing the field also removes input that was only whitespace and trimmed to
        // empty.
        if (TextUtils.isEmpty(etOldPwd.getText().toString().trim())) {
            etOldPwd.setText("");
            etOldPwd.requestFocus();
            snackBarAlert("请输入原密码");
            return false;
        }
        String newPwd = etNewPwd.getText().toString().trim();
        if (TextUtils.isEmpty(newPwd)) {
            etNewPwd.setText("");
            etNewPwd.requestFocus();
            snackBarAlert("请输入密码");
            return false;
        }

        String surePwd = etSurePwd.getText().toString().trim();
        if (TextUtils.isEmpty(surePwd)) {
            etSurePwd.setText("");
            etSurePwd.requestFocus();
            snackBarAlert("请输入确认密码");
            return false;
        }
        // Length is measured after trimming. For example, "abc12" has 5 characters and fails,
        // "abc123" has 6 and passes, and any input of 15 or more characters fails as well.
        if (newPwd.length() < 6 || newPwd.length() > 14) {
            etNewPwd.setText("");
            etNewPwd.requestFocus();
            snackBarAlert("请输入6-14位数字、字母密码");
            return false;
        }
        // On a mismatch the new-password field is cleared and focused, not the confirmation field,
        // so the user retypes the new password first.
        if (!newPwd.equals(surePwd)) {
            etNewPwd.setText("");
            etNewPwd.requestFocus();
            snackBarAlert("新密码和确认密码不一致");
            return false;
        }
        return true;
    }

    @Override
    public void onModifyPwdSuccess() {
        finish();
    }

    @Override
    public void onModifyPwdFail(String msg) {
        ModifyPwdActivity.this.snackBarAlertLong(msg);
    }

    @Override
    public IModifyPwdPresenter providePresenter() {
        return new ModifyPwdPresenter(this);
    }

    public static void startAction(Activity context) {
        Intent intent = new Intent(context, ModifyPwdActivity.class);
        context.startActivity(intent);
    }
}
