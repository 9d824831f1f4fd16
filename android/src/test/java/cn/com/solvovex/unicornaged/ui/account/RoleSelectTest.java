package cn.com.solvovex.unicornaged.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import cn.com.solvovex.unicornaged.AppHarness;
import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.Screens;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;
import cn.com.solvovex.unicornaged.ui.roleselect.RoleSelectActivity;

/**
 * Role select (no screen of the app opens it: started as the system would): a child's role is
 * kept, and the main screen's "我的" tab then leaves out the parent's own rows.
 */
@RunWith(RobolectricTestRunner.class)
public class RoleSelectTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.freshApp();
    }

    @Test
    public void childRoleOpensMainWithoutTheParentsRows() {
        Steps.logOnToMine(AppHarness.ID_CARD, AppHarness.PASSWORD);
        RoleSelectActivity select = Robolectric.buildActivity(RoleSelectActivity.class,
                new Intent(AppHarness.app(), RoleSelectActivity.class)).setup().get();
        select.findViewById(R.id.layout_zinv).performClick();
        assertEquals(View.VISIBLE, select.findViewById(R.id.iv_choose_zinv).getVisibility());
        // the tap's debounce ends on the main looper
        ShadowLooper.idleMainLooper();
        select.findViewById(R.id.btn_ok).performClick();

        assertTrue(select.isFinishing());
        ActivityController<MainActivity> home = Screens.open(MainActivity.class);
        home.get().findViewById(R.id.menu_mine).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.rl_mine).getVisibility());
        assertEquals(View.GONE, home.get().findViewById(R.id.rl_package).getVisibility());
        assertEquals(View.GONE, home.get().findViewById(R.id.rl_service).getVisibility());
    }
}
