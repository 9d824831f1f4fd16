package cn.com.solvovex.unicornaged.ui.me;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.com.solvovex.unicornaged.AppHarness;
import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.Screens;
import cn.com.solvovex.unicornaged.base.network.CookieManager;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;

/**
 * The home page's pull-to-refresh holds the module list and reloads it: a module the user has chosen
 * meanwhile (on another device, straight at the back end) shows after the refresh. The user is one of
 * the test's own: the stand-in keeps a user's modules for the later tests, whose workbench lists the
 * modules not chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeRefreshTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.freshApp();
    }

    @Test
    public void pullToRefreshReloadsTheModules() throws Exception {
        String idCard = "370102196007070079";
        AppHarness.backend().addAccount("13900000107", idCard, "郑十", "abc123");
        ActivityController<MainActivity> main = Screens.logOn(idCard, "abc123");
        main.get().findViewById(R.id.menu_home).performClick();
        SmartRefreshLayout refresh = main.get().findViewById(R.id.refresh_home);
        RecyclerView modules = main.get().findViewById(R.id.rv_home);
        assertTrue("the refresh holds the module list", refresh.indexOfChild((View) modules.getParent().getParent()) >= 0);
        assertTrue(AppHarness.pumpUntil(() -> MeSteps.shows(modules, "社区服务"), 20000));
        assertFalse(MeSteps.shows(modules, "热门活动"));

        HttpURLConnection c = (HttpURLConnection) new URL(AppHarness.backend().getBaseUrl()
                + "unicorn_aged/secure/updateUserAppModule").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Cookie", "TOKEN=" + CookieManager.getShortToken());
        try (OutputStream out = c.getOutputStream()) {
            out.write("id=101,201,202,301,302".getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(c.getResponseCode() == 200);

        refresh.autoRefresh();
        assertTrue("the chosen module after the refresh", AppHarness.pumpUntil(() -> MeSteps.shows(modules, "热门活动"), 20000));
        main.pause().stop().destroy();
    }
}
