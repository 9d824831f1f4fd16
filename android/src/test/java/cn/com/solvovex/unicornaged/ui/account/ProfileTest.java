/*
 * Changes the nickname and the phone from my info and checks that both are kept. Each test logs
 * on, opens my info from the "我的" tab, and builds the edit screen from a plain intent. After
 * submitting, it brings the main screen back through its restart callbacks and reads the "我的" tab.
 * It then checks the change again from a fresh app: the nickname by a new log-on, the phone by an
 * SMS quick log-in with the new number. openMyInfo clears the recorded toasts, so the later toast
 * checks read only toasts raised after it.
 */
package cn.com.solvovex.unicornaged.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.com.solvovex.unicornaged.AppHarness;
import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.login.LoginActivity;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;
import cn.com.solvovex.unicornaged.ui.modifynickname.ModifyNickNameActivity;
import cn.com.solvovex.unicornaged.ui.modifyphone.ModifyPhoneActivity;
import cn.com.solvovex.unicornaged.ui.myinfo.MyInfoActivity;

/**
 * My info's nickname and phone: the back end keeps the new ones and the "我的" tab shows them. The
 * test opens my info from the "我的" tab and then each screen with the plain intent my info starts it with.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.freshApp();
    }

    @Test
    public void newNicknameIsKeptAndShownOnTheMineTab() throws Exception {
        String idCard = "370102196004040042";
        AppHarness.backend().addAccount("13900000104", idCard, "孙七", "abc123");
        ActivityController<MainActivity> home = openMyInfo(idCard);
        // The edit screen is built from a plain intent of its own; openMyInfo only checked that my
        // info was started.
        ModifyNickNameActivity modify = Robolectric.buildActivity(ModifyNickNameActivity.class,
                new Intent(AppHarness.app(), ModifyNickNameActivity.class)).setup().get();
        EditText name = modify.findViewById(R.id.et_nickname);
        // The field starts with the name the account was added with, so the screen has read the
        // logged-on user.
        assertEquals("孙七", name.getText().toString());
        name.setText("老孙");
        modify.findViewById(R.id.btn_commit).performClick();
        Steps.awaitFinishing(modify);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // Pausing, stopping, restarting and resuming walks the main screen back through onRestart
        // and onResume, as when the user returns to it, before tv_nick is read.
        home.pause().stop().restart().start().resume();
        assertEquals("老孙", ((TextView) home.get().findViewById(R.id.tv_nick)).getText().toString());
        home.pause().stop().destroy();
        // the back end gives the new name at the next log-on
        AppHarness.freshApp();
        home = Steps.logOnToMine(idCard, "abc123");
        assertEquals("老孙", ((TextView) home.get().findViewById(R.id.tv_nick)).getText().toString());
    }

    @Test
    public void newPhoneIsCheckedWithAnSmsCodeAndLogsOn() throws Exception {
        String idCard = "370102196005050058";
        String phone = "13900000115";
        // The account is added with the phone ending in 105 and then moved to the one ending in
        // 115, so the quick log-in below can only pass once the back end holds the new number.
        AppHarness.backend().addAccount("13900000105", idCard, "周八", "abc123");
        ActivityController<MainActivity> home = openMyInfo(idCard);
        ModifyPhoneActivity modify = Robolectric.buildActivity(ModifyPhoneActivity.class,
                new Intent(AppHarness.app(), ModifyPhoneActivity.class)).setup().get();
        ((EditText) modify.findViewById(R.id.et_phone)).setText(phone);
        modify.findViewById(R.id.tv_get_auth_code).performClick();
        assertTrue("code sent: " + AppHarness.snackbarText(modify), AppHarness.pumpUntil(
                () -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()), Steps.WAIT));
        ((EditText) modify.findViewById(R.id.et_auth_code)).setText(AppHarness.backend().smsCode(phone));
        modify.findViewById(R.id.btn_ok).performClick();
        Steps.awaitFinishing(modify);

        home.pause().stop().restart().start().resume();
        assertEquals(phone, ((TextView) home.get().findViewById(R.id.tv_phone)).getText().toString());
        home.pause().stop().destroy();
        // the new phone logs on with an SMS code
        AppHarness.freshApp();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches the log-in screen to SMS log-in, whose et_phone and et_auth_code fields are
        // filled next.
        login.findViewById(R.id.btn_quick_login).performClick();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        // Without this reset, the "验证码发送成功" toast from the phone change could satisfy the wait
        // below before the log-in code is sent.
        ShadowToast.reset();
        login.findViewById(R.id.tv_get_auth_code).performClick();
        assertTrue(AppHarness.pumpUntil(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()), Steps.WAIT));
        ((EditText) login.findViewById(R.id.et_auth_code)).setText(AppHarness.backend().smsCode(phone));
        login.findViewById(R.id.btn_login).performClick();
        // Only the start of the main screen is checked; the screen is not built.
        assertNotNull("main screen: " + AppHarness.snackbarText(login), AppHarness.awaitStarted(MainActivity.class, Steps.WAIT));
    }

    /** Logs on and taps the "我的" tab's user row, which opens my info. */
    private static ActivityController<MainActivity> openMyInfo(String idCard) {
        ActivityController<MainActivity> home = Steps.logOnToMine(idCard, "abc123");
        // Tapping the user row on the "我的" tab is what starts my info.
        home.get().findViewById(R.id.rl_mine).performClick();
        assertNotNull(AppHarness.awaitStarted(MyInfoActivity.class, Steps.WAIT));
        // Clears the toasts raised so far, so a later toast check cannot be met by one raised
        // before this point.
        ShadowToast.reset();
        return home;
    }
}
