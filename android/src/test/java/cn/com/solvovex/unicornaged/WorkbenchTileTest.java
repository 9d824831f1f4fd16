/*
 * Logs on through the log-in screen and waits until UserInfo holds the page address built from the
 * back end's base URL. It then goes from the home page's "更多" cell to the workbench screen and the
 * "企业微信" tile. The test checks that BacchusActivity gets that address both as its "url" extra and
 * as its WebView's last loaded URL, that the back end answers the address with HTML, and that the
 * load-failure view stays gone. Each screen is built from the intent the previous screen started,
 * so the steps must run in this order.
 */
package cn.com.solvovex.unicornaged;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;

import cn.com.solvovex.mhsc.bacchus.view.BacchusActivity;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.ui.login.LoginActivity;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;
import cn.com.solvovex.unicornaged.ui.main.home.workbench.WorkBenchActivity;

/**
 * The "企业微信" workbench tile, reached from the home page's "更多" cell, opens the hybrid web screen
 * on the page the back-end stand-in names and serves.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkbenchTileTest {

    @Before
    public void setUp() throws Exception {
        // Runs before the test, so it starts from the app state freshApp sets.
        AppHarness.freshApp();
    }

    @Test
    public void qywyTileOpensBacchusOnTheServersPage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(AppHarness.ID_CARD);
        ((EditText) login.findViewById(R.id.et_password)).setText(AppHarness.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        Intent main = AppHarness.awaitStarted(MainActivity.class, 20000);
        assertNotNull("main screen after log-in", main);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, main).setup();
        // The path is appended to the base URL with no separator, so the address is only well
        // formed when getBaseUrl ends in a slash.
        String page = AppHarness.backend().getBaseUrl() + "unicorn_aged/common/content/qywy";
        assertTrue("the home page asks for the page's address",
                AppHarness.pumpUntil(() -> page.equals(UserInfo.getQywyUrl()), 20000));

        // The home tab is opened only after the address has arrived, so the tile later opens with
        // it already set.
        home.get().findViewById(R.id.menu_home).performClick();
        // More than one cell is needed because the "更多" cell is shown on its own before the
        // modules come.
        assertTrue(AppHarness.pumpUntil(() -> Screens.homeModulesCame(home.get()), 20000));
        // Each miss scrolls the list and answers false, so pumpUntil retries until "更多" has been
        // laid out or 20000 ms pass.
        assertTrue(AppHarness.pumpUntil(() -> click(home.get(), R.id.rv_home_workbench, "更多"), 20000));
        Intent more = AppHarness.awaitStarted(WorkBenchActivity.class, 5000);
        assertNotNull("workbench screen", more);
        WorkBenchActivity workbench = Robolectric.buildActivity(WorkBenchActivity.class, more).setup().get();
        assertTrue(AppHarness.pumpUntil(() -> click(workbench, R.id.rv_workbench_content, "企业微信"), 5000));

        Intent web = AppHarness.awaitStarted(BacchusActivity.class, 5000);
        assertNotNull("web screen", web);
        assertEquals(page, web.getStringExtra("url"));
        ActivityController<BacchusActivity> controller = Robolectric.buildActivity(BacchusActivity.class, web).setup();
        WebView webView = controller.get().findViewById(R.id.wv_loader);
        // The extra shows what the app asked for; the shadow's last loaded URL shows what the
        // screen passed to its WebView.
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
        // The shadowed WebView only records the URL, so the page is fetched directly to prove the
        // back end serves HTML there.
        HttpURLConnection c = (HttpURLConnection) new URL(page).openConnection();
        assertEquals(200, c.getResponseCode());
        assertTrue(c.getContentType().startsWith("text/html"));
        // The condition never holds, so this gives the screen up to 1500 ms before the
        // load-failure view is checked.
        AppHarness.pumpUntil(() -> false, 1500);
        assertEquals("the page is reachable", View.GONE, controller.get().findViewById(R.id.load_fail).getVisibility());
        // Both controllers are taken down in lifecycle order.
        controller.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    /**
     * Clicks the cell of the list whose name is the given text; while the list does not show it, scrolls
     * on (as the user does) and answers false.
     */
    private static boolean click(android.app.Activity activity, int listId, String name) {
        // Unlike Screens.clickCell, this clicks the cell itself rather than the first view in it
        // with a click listener, and it reads only the tv_workbench_name label.
        RecyclerView list = activity.findViewById(listId);
        if (list == null) {
            return false;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            View cell = list.getChildAt(i);
            TextView label = cell.findViewById(R.id.tv_workbench_name);
            if (label != null && name.contentEquals(label.getText())) {
                cell.performClick();
                return true;
            }
        }
        // Only laid-out children are searched, so a miss scrolls on by half the list's height;
        // with a height of 800 px each call moves 400 px, and a list of height 0 does not move.
        list.scrollBy(0, list.getHeight() / 2);
        return false;
    }
}
