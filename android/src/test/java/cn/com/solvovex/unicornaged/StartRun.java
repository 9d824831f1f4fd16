/*
 * Walks the app from its launcher intent through the splash, log-in and main screens under
 * Robolectric, and prints each screen it reaches. Each step waits for the intent the previous
 * screen started and builds the next activity from that intent, so every screen gets the extras
 * the app itself put on it. When a next screen never starts, the run prints the snackbar text of
 * the screen it stopped at and returns without failing. It asserts nothing.
 */
package cn.com.solvovex.unicornaged;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.solvovex.unicornaged.ui.login.LoginActivity;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;
import cn.com.solvovex.unicornaged.ui.splash.SplashActivity;

/**
 * Not a test: starts the app from its launcher against the back-end stand-in, logs in with the
 * stand-in's seed account and prints each screen it reaches. Run it with
 * mvn -pl android test -Dtest=StartRun (surefire picks it only when named).
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {

    @Test
    public void run() throws Exception {
        AppHarness.freshApp();
        System.out.println("[app] back end stand-in at " + AppHarness.backend().getBaseUrl()
                + ", the shop's APIs on port " + AppHarness.MALL_PORT);
        Intent launch = AppHarness.app().getPackageManager().getLaunchIntentForPackage(AppHarness.app().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        print(splash);
        // The splash screen is refused location before the run waits on it for the log-in screen.
        AppHarness.denyLocation(splash);
        Intent toLogin = AppHarness.awaitStarted(LoginActivity.class, 20000);
        // A null intent means the splash screen started no log-in screen within 20000 ms.
        if (toLogin == null) {
            System.out.println("[app] stopped at the splash screen: " + AppHarness.snackbarText(splash));
            return;
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        print(login);
        ((EditText) login.findViewById(R.id.et_account)).setText(AppHarness.ID_CARD);
        ((EditText) login.findViewById(R.id.et_password)).setText(AppHarness.PASSWORD);
        System.out.println("[app] logging in as " + AppHarness.ID_CARD);
        login.findViewById(R.id.btn_login).performClick();
        Intent toMain = AppHarness.awaitStarted(MainActivity.class, 20000);
        if (toMain == null) {
            System.out.println("[app] stopped at the log-in screen: " + AppHarness.snackbarText(login));
            return;
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        // The condition never holds, so this call only lets the main screen run for up to 1000 ms
        // before its tab pages are read.
        AppHarness.pumpUntil(() -> false, 1000);
        print(main);
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only fragments placed in the tab container are reported; any other fragment the
            // manager holds is skipped, and the one not hidden is marked as shown.
            if (f.getId() != R.id.fl_fragment) {
                continue;
            }
            System.out.println("[app]   tab page " + f.getClass().getSimpleName() + (f.isHidden() ? "" : " (shown)"));
        }
    }

    private static void print(Activity activity) {
        System.out.println("[app] screen " + activity.getClass().getName());
    }
}
