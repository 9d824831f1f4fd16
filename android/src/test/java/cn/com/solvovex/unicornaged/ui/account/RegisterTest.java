/*
 * Drives registration from the log-in screen with Robolectric, touching views as a user would. The
 * register screen's fields and buttons are found by their hint or label through a depth-first
 * search of the window's views. The test reads the SMS code the back end recorded for the phone
 * number, then checks the result code, the saved user state and the snackbar the log-in screen
 * shows. The intent the log-in screen started is kept so the register screen's result can be
 * handed back to the log-in screen as the answer to that request.
 */
package cn.com.solvovex.unicornaged.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;

import cn.com.solvovex.unicornaged.AppHarness;
import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.Screens;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.ui.login.LoginActivity;
import cn.com.solvovex.unicornaged.ui.register.RegisterActivity;

/**
 * The log-in screen's "注册": a new user with an SMS code is registered at the back end and logged
 * on, and the log-in screen shows the points message.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.freshApp();
    }

    @Test
    public void newUserRegistersWithAnSmsCodeAndIsLoggedOn() throws Exception {
        String phone = "13900000101";
        // setup() takes the log-in screen through create, start and resume, so its click listeners
        // are live before the tap.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        // The intent is kept because the result has to go back to the log-in screen as the answer
        // to this request.
        Intent started = AppHarness.awaitStarted(RegisterActivity.class, Steps.WAIT);
        // The controller is kept, not just the activity, so the finished screen can be taken
        // through pause, stop and destroy later.
        ActivityController<RegisterActivity> registerScreen = Screens.open(RegisterActivity.class);
        RegisterActivity register = registerScreen.get();

        type(register, "姓名", "李四");
        type(register, "身份证号", "370102196001010016");
        type(register, "手机号", phone);
        button(register, "获取验证码").performClick();
        // The failure message carries the current snackbar text, so a timeout shows what the
        // screen said instead.
        assertTrue("code sent: " + AppHarness.snackbarText(register), AppHarness.pumpUntil(
                () -> "验证码已发送".equals(AppHarness.snackbarText(register)), Steps.WAIT));
        // This must follow the confirmed send, because only then has the back end recorded a code
        // for this phone number.
        type(register, "验证码", AppHarness.backend().smsCode(phone));
        type(register, "昵称", "小李");
        type(register, "密码", "pass1234");
        type(register, "确认密码", "pass1234");
        button(register, "注册").performClick();
        // Registering finishes asynchronously, so this pumps until the screen calls finish.
        Steps.awaitFinishing(register);
        // the finished screen goes, as the system takes it, and its snackbar with it (a snackbar that
        // waited behind a finished screen's one at times never showed)
        registerScreen.pause().stop().destroy();
        // The snackbar text goes to null once the destroyed screen's snackbar is gone.
        assertTrue(AppHarness.pumpUntil(() -> AppHarness.snackbarText(register) == null, Steps.WAIT));

        assertEquals(RegisterActivity.RESULT_REGISTERED, shadowOf(register).getResultCode());
        assertEquals("logon", UserInfo.getLoginState());
        assertEquals("370102196001010016", UserInfo.getSfzhm());
        assertEquals("小李", UserInfo.getNickname());
        Intent data = shadowOf(register).getResultIntent();
        // This delivers the register screen's result intent to the log-in screen's result handler,
        // paired with the request it started.
        shadowOf(login).receiveResult(started, RegisterActivity.RESULT_REGISTERED, data);
        String tip = data.getStringExtra("integralTip");
        assertTrue(tip, AppHarness.pumpUntil(() -> tip.equals(AppHarness.snackbarText(login)), Steps.WAIT));
    }

    /**
     * If no EditText has this hint or text, view() returns null and setText throws a
     * NullPointerException, which fails the test.
     */
    private static void type(RegisterActivity register, String hint, String text) {
        view(register.getWindow().getDecorView(), EditText.class, hint).setText(text);
    }

    private static Button button(RegisterActivity register, String text) {
        return view(register.getWindow().getDecorView(), Button.class, text);
    }

    /** The first view of that type whose hint or text is the label. */
    private static <T extends TextView> T view(View v, Class<T> type, String label) {
        // A null hint becomes the string "null" through String.valueOf. So an unset hint never
        // matches a real label such as "姓名".
        if (type.isInstance(v) && (label.contentEquals(((TextView) v).getText())
                || label.equals(String.valueOf(((TextView) v).getHint())))) {
            return type.cast(v);
        }
        // The instanceof check sits in the loop condition, so a leaf view skips the loop. Children
        // are searched depth-first in order, and the first match wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = view(((ViewGroup) v).getChildAt(i), type, label);
            if (found != null) {
                return found;
            }
        }
        // Null means nothing in this subtree matched. The caller then goes on to the next sibling.
        return null;
    }
}
