/*
 * Drives the app from the launcher intent through the splash screen, a location and storage
 * permission denial and a log-on, then checks that the main screen opens on the Mall tab with the
 * shop's store row drawn. Each step takes the intent the previous screen started, read through
 * AppHarness.awaitStarted, and builds the next activity from it by hand with Robolectric, so
 * screens run in the order a user would see them.
 */
package cn.com.solvovex.unicornaged.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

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
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ZJUtils;
import cn.com.solvovex.unicornaged.ui.splash.SplashActivity;

/**
 * The app's start (launcher, location denied, log-on) opens the main screen on the Mall tab, whose
 * shop home comes from the shop's stand-in that the start brings up with the rest of the back end.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopAtStartTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.freshApp();
    }

    @Test
    public void theStartsMallTabShowsTheShopsStores() {
        Intent launch = AppHarness.app().getPackageManager().getLaunchIntentForPackage(AppHarness.app().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The results array must line up with the permission array, so it is sized from
        // ZJUtils.LOCATION_AND_STORAGE and every entry is set to PERMISSION_DENIED, answering the
        // splash screen's request as a full refusal.
        int[] denied = new int[ZJUtils.LOCATION_AND_STORAGE.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(123, ZJUtils.LOCATION_AND_STORAGE, denied);
        // The splash screen goes on to the log-on screen even after the refusal; a null here means
        // no LoginActivity start was seen within the 20000 limit.
        Intent toLogin = AppHarness.awaitStarted(LoginActivity.class, 20000);
        assertNotNull(toLogin);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(AppHarness.ID_CARD);
        ((EditText) login.findViewById(R.id.et_password)).setText(AppHarness.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        Intent toMain = AppHarness.awaitStarted(MainActivity.class, 20000);
        assertNotNull(toMain);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, toMain).setup();

        RecyclerView shop = main.get().findViewById(R.id.rv_mall_home);
        // pumpUntil returns whether its condition came true before the limit, so the assertion
        // fails if the Mall list is never shown.
        assertTrue("the Mall tab first", AppHarness.pumpUntil(() -> shop.isShown(), 5000));
        assertTrue("the shop's stores", AppHarness.pumpUntil(() -> {
            // Row 1 may not be laid out yet, so each pass scrolls to it and asks the layout
            // manager for its view again, until that row shows the store name or the limit runs
            // out.
            shop.scrollToPosition(1);
            View row = shop.getLayoutManager() == null ? null : shop.getLayoutManager().findViewByPosition(1);
            return row != null && MeSteps.shows(row, "仁心大药房");
        }, 20000));
        // Rules out the server-failure message as the latest toast, so the row above was not drawn
        // next to a failed request.
        assertNotEquals("请求服务器失败", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.menu_mall, ((com.google.android.material.bottomnavigation.BottomNavigationView)
                main.get().findViewById(R.id.bnv_main)).getSelectedItemId());
        // Takes the main screen through pause, stop and destroy so it does not stay alive into the
        // next test.
        main.pause().stop().destroy();
    }
}
