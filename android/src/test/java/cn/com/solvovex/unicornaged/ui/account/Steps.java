package cn.com.solvovex.unicornaged.ui.account;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.com.solvovex.unicornaged.AppHarness;
import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.Screens;
import cn.com.solvovex.unicornaged.ui.login.LoginActivity;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;
import cn.com.solvovex.unicornaged.ui.setting.SettingActivity;

/**
 * The steps the account tests share: log on, open the "我的" tab and its settings, open the screen
 * the app started.
 */
final class Steps {
    static final long WAIT = 30000;

    private Steps() {
    }

    /** The log-in screen with the account's ID card number and password typed, "登录" tapped. */
    static LoginActivity tapLogOn(String idCard, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(idCard);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Logs on with that account and opens the main screen on its "我的" tab. */
    static ActivityController<MainActivity> logOnToMine(String idCard, String password) {
        ActivityController<MainActivity> home = Screens.logOn(idCard, password);
        Screens.tap(home.get().findViewById(R.id.menu_mine));
        return home;
    }

    /** "我的" → "设置", by touch. */
    static SettingActivity openSettings(ActivityController<MainActivity> home) {
        Screens.tap(home.get().findViewById(R.id.tv_setting));
        return Screens.open(SettingActivity.class).get();
    }

    /** Waits until the screen closes itself. */
    static void awaitFinishing(Activity activity) {
        assertTrue(activity.getClass().getSimpleName() + " done: " + AppHarness.snackbarText(activity),
                AppHarness.pumpUntil(activity::isFinishing, WAIT));
    }
}
