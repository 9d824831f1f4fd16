/*
 * Tests two ways of replacing a password on accounts added to the back end. Each test ends with a
 * failed log-on using the old password and a successful one using the new. The forgotten-password
 * flow goes from the log-in screen to ForgetPwdActivity, where the phone gets an SMS code read
 * back from the back end, and then to FindPwdActivity. FindPwdActivity's result is handed back to
 * ForgetPwdActivity by hand, because each screen is a separate controller. The settings flow first
 * submits a wrong old password to see the error, then the right one on the same screen.
 */
package cn.com.solvovex.unicornaged.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.com.solvovex.unicornaged.AppHarness;
import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.Screens;
import cn.com.solvovex.unicornaged.ui.findpwd.FindPwdActivity;
import cn.com.solvovex.unicornaged.ui.forgetpwd.ForgetPwdActivity;
import cn.com.solvovex.unicornaged.ui.login.LoginActivity;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;
import cn.com.solvovex.unicornaged.ui.modifypwd.ModifyPwdActivity;
import cn.com.solvovex.unicornaged.ui.setting.SettingActivity;

/**
 * A forgotten password set anew after an SMS code (log-in screen → "忘记密码"), and a password
 * changed in the settings: the old one no longer logs on, the new one does.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.freshApp();
    }

    @Test
    public void forgottenPasswordIsSetAnewAfterAnSmsCode() throws Exception {
        String phone = "13900000102";
        String idCard = "370102196002020021";
        // The account exists only on the back end; every log-on here goes through the log-in
        // screen.
        AppHarness.backend().addAccount(phone, idCard, "王五", "old123");
        LoginActivity login = org.robolectric.Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_psd).performClick();
        ForgetPwdActivity forget = Screens.open(ForgetPwdActivity.class).get();

        ((EditText) forget.findViewById(R.id.et_phone)).setText(phone);
        forget.findViewById(R.id.tv_get_auth_code).performClick();
        // The "验证码发送成功" toast marks that the back end has issued a code for this phone. If it
        // never shows, the snackbar text goes into the failure message.
        assertTrue("code sent: " + AppHarness.snackbarText(forget), AppHarness.pumpUntil(
                () -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()), Steps.WAIT));
        ((EditText) forget.findViewById(R.id.et_auth_code)).setText(AppHarness.backend().smsCode(phone));
        forget.findViewById(R.id.btn_next).performClick();
        // next is kept as the request intent for receiveResult below; Screens.open then builds the
        // last FindPwdActivity the app started.
        Intent next = AppHarness.awaitStarted(FindPwdActivity.class, Steps.WAIT);
        FindPwdActivity find = Screens.open(FindPwdActivity.class).get();
        ((EditText) find.findViewById(R.id.et_password)).setText("new456");
        find.findViewById(R.id.btn_ok).performClick();
        Steps.awaitFinishing(find);

        // 101 is the result code FindPwdActivity set. Delivering it to forget plays the system's
        // part, and forget must finish on it.
        assertEquals(101, shadowOf(find).getResultCode());
        shadowOf(forget).receiveResult(next, 101, null);
        assertTrue(forget.isFinishing());
        LoginActivity old = Steps.tapLogOn(idCard, "old123");
        assertTrue(AppHarness.pumpUntil(() -> "账号或密码错误".equals(AppHarness.snackbarText(old)), Steps.WAIT));
        Steps.logOnToMine(idCard, "new456");
    }

    @Test
    public void passwordIsChangedInTheSettings() throws Exception {
        String idCard = "370102196003030037";
        AppHarness.backend().addAccount("13900000103", idCard, "赵六", "old123");
        ActivityController<MainActivity> home = Steps.logOnToMine(idCard, "old123");
        SettingActivity setting = Steps.openSettings(home);
        Screens.tap(setting.findViewById(R.id.rl_modify_pwd));
        ModifyPwdActivity modify = Screens.open(ModifyPwdActivity.class).get();

        ((EditText) modify.findViewById(R.id.et_old_pwd)).setText("wrong1");
        ((EditText) modify.findViewById(R.id.et_new_pwd)).setText("new456");
        ((EditText) modify.findViewById(R.id.et_sure_pwd)).setText("new456");
        modify.findViewById(R.id.btn_modify_pwd).performClick();
        // The wrong old password must leave the screen open with this error, since the right one
        // is then submitted on the same screen.
        assertTrue(AppHarness.pumpUntil(() -> "原密码错误".equals(AppHarness.snackbarText(modify)), Steps.WAIT));
        ((EditText) modify.findViewById(R.id.et_old_pwd)).setText("old123");
        modify.findViewById(R.id.btn_modify_pwd).performClick();
        Steps.awaitFinishing(modify);

        home.pause().stop().destroy();
        // The main screen is destroyed and the app made fresh, so the next log-ons start without
        // the earlier session.
        AppHarness.freshApp();
        LoginActivity old = Steps.tapLogOn(idCard, "old123");
        assertTrue(AppHarness.pumpUntil(() -> "账号或密码错误".equals(AppHarness.snackbarText(old)), Steps.WAIT));
        Steps.logOnToMine(idCard, "new456");
    }
}
