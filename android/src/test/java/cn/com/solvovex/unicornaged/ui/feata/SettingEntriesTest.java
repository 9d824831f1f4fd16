package cn.com.solvovex.unicornaged.ui.feata;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.com.solvovex.unicornaged.FeatureAHarness;
import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.cancellation.CancellationActivity;
import cn.com.solvovex.unicornaged.ui.login.LoginActivity;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;
import cn.com.solvovex.unicornaged.ui.modifypwd.ModifyPwdActivity;
import cn.com.solvovex.unicornaged.ui.setting.SettingActivity;

/**
 * "我的" → "设置" and each of its entries (change password, cancellation, clean cache, log out)
 * reached by touches at the middle of the views, as a finger taps them.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingEntriesTest {

    @Before
    public void setUp() throws Exception {
        FeatureAHarness.freshApp();
    }

    @Test
    public void settingsEntriesOpenByTouch() {
        MainActivity main = Screens.logOnToHome().get();
        Screens.tap(main.findViewById(R.id.menu_mine));
        Screens.tap(main.findViewById(R.id.tv_setting));
        SettingActivity setting = Screens.open(SettingActivity.class).get();

        Screens.tap(setting.findViewById(R.id.rl_modify_pwd));
        assertNotNull(FeatureAHarness.awaitStarted(ModifyPwdActivity.class, 5000));
        Screens.tap(setting.findViewById(R.id.rl_cancellation));
        assertNotNull(FeatureAHarness.awaitStarted(CancellationActivity.class, 5000));
        Screens.tap(setting.findViewById(R.id.rl_clean_cache));
        AlertDialog clean = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(Shadows.shadowOf(clean).getMessage().toString().startsWith("缓存大小为"));
        clean.dismiss();
        Screens.tap(setting.findViewById(R.id.btn_login_out));
        assertNotNull(FeatureAHarness.awaitStarted(LoginActivity.class, 5000));
        assertTrue(setting.isFinishing());
    }
}
