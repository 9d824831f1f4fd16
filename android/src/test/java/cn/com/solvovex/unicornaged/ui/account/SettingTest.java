/*
 * Drives the settings screen through the log-on, "我的" and settings steps shared by the account
 * tests. Dialogs are read through Robolectric's shadows. The first test checks the clean-cache
 * prompt and that logging out ends both screens and clears the login state. The second test adds
 * its own account at the back end, cancels it, and checks that the saved account is gone, that a
 * new main screen goes to log-in, and that logging on again is refused.
 */
package cn.com.solvovex.unicornaged.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.com.solvovex.unicornaged.AppHarness;
import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.Screens;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.ui.cancellation.CancellationActivity;
import cn.com.solvovex.unicornaged.ui.login.LoginActivity;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;
import cn.com.solvovex.unicornaged.ui.setting.SettingActivity;

/**
 * "我的" → "设置", its entries touched as a finger does: clean cache asks first; log out goes back
 * to the log-in screen; cancelling the account removes it at the back end, the app goes back to
 * log-in and the account no longer logs on.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.freshApp();
    }

    @Test
    public void cleanCacheAsksAndLogOutClosesMainAndOpensLogIn() {
        ActivityController<MainActivity> home = Steps.logOnToMine(AppHarness.ID_CARD, AppHarness.PASSWORD);
        SettingActivity setting = Steps.openSettings(home);
        Screens.tap(setting.findViewById(R.id.rl_clean_cache));
        // This is the most recently shown dialog, which is the prompt the clean-cache tap opened.
        AlertDialog clean = ShadowAlertDialog.getLatestAlertDialog();
        // Only the prefix is checked, because the size that follows depends on what is in the
        // cache.
        assertTrue(org.robolectric.Shadows.shadowOf(clean).getMessage().toString().startsWith("缓存大小为"));
        // The prompt is closed without tapping either of its buttons.
        clean.dismiss();
        Screens.tap(setting.findViewById(R.id.btn_login_out));

        // Logging out has to start the log-in screen and finish both the settings screen and the
        // main screen under it.
        assertNotNull(AppHarness.awaitStarted(LoginActivity.class, Steps.WAIT));
        assertTrue(setting.isFinishing());
        assertTrue(home.get().isFinishing());
        // After logging out, the login state reads as the empty string, not null.
        assertEquals("", UserInfo.getLoginState());
        assertFalse(UserInfo.hasLogin());
    }

    @Test
    public void cancelledAccountIsRemovedAndNoLongerLogsOn() throws Exception {
        // The test uses an account of its own because cancelling removes it at the back end, and
        // the shared AppHarness.ID_CARD account has to stay usable.
        String idCard = "370102196006060063";
        AppHarness.backend().addAccount("13900000106", idCard, "吴九", "abc123");
        ActivityController<MainActivity> home = Steps.logOnToMine(idCard, "abc123");
        Screens.tap(Steps.openSettings(home).findViewById(R.id.rl_cancellation));
        // This opens the cancellation screen that the settings tap started.
        CancellationActivity cancel = Screens.open(CancellationActivity.class).get();
        cancel.findViewById(R.id.btn_cancellation).performClick();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("注销账号是不可恢复的操作！", org.robolectric.Shadows.shadowOf(warning).getMessage().toString());
        // Confirming the irreversible warning with its positive button is what sends the
        // cancellation.
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Success shows as any intent started so far that carries MainActivity.TAG_EXIT set to
        // true.
        assertTrue(AppHarness.pumpUntil(() -> AppHarness.startedSoFar().stream().anyMatch(
                i -> i.getBooleanExtra(MainActivity.TAG_EXIT, false)), Steps.WAIT));
        // The saved "account" key must be gone from the default shared preferences.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(cancel).contains("account"));
        // the main screen it opens finds the session ended at the back end and goes to log-in
        home.pause().stop().destroy();
        Screens.open(MainActivity.class);
        assertNotNull("log-in after the cancellation", AppHarness.awaitStarted(LoginActivity.class, Steps.WAIT));
        assertFalse(UserInfo.hasLogin());
        // The app is reset again, so the log-on below starts with no session left over from the
        // cancelled account.
        AppHarness.freshApp();
        LoginActivity login = Steps.tapLogOn(idCard, "abc123");
        // The back end refuses the removed account, and the log-in screen shows "账号或密码错误".
        assertTrue(AppHarness.pumpUntil(() -> "账号或密码错误".equals(AppHarness.snackbarText(login)), Steps.WAIT));
    }
}
