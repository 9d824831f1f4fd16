/*
 * Robolectric test that logs on through Screens, opens the certified-people table and waits for
 * its list adapter to hold exactly one row. It then builds that row through the adapter and checks
 * its name, ID-card and status columns against fixed text and AppHarness.ID_CARD.
 */
package cn.com.solvovex.unicornaged.ui.retire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.com.solvovex.unicornaged.AppHarness;
import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.Screens;
import cn.com.solvovex.unicornaged.ui.jbquery.JbQueryActivity;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;

/**
 * The certified people's table: the user's own row from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class JbQueryTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test begins from the state freshApp sets up rather than
        // from what an earlier test left behind.
        AppHarness.freshApp();
    }

    @Test
    public void ownRowIsShown() {
        ActivityController<MainActivity> home = Screens.logOnToHome();
        JbQueryActivity table = Robolectric.buildActivity(JbQueryActivity.class).setup().get();
        ListView rows = table.findViewById(R.id.id_lv_content);
        // The count must be exactly 1, so a second row fails the wait just as a missing adapter
        // does.
        assertTrue("row from the stand-in", AppHarness.pumpUntil(
                () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1, 20000));
        // The view is asked of the adapter directly, with no recycled view, so the checks do not
        // depend on the ListView having laid the row out.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("张三", ((TextView) row.findViewById(R.id.id_tv_01)).getText().toString());
        assertEquals(AppHarness.ID_CARD, ((TextView) row.findViewById(R.id.id_tv_02)).getText().toString());
        assertEquals("已认证", ((TextView) row.findViewById(R.id.id_tv_06)).getText().toString());
        // Takes the home screen through the rest of its lifecycle, in order, once the checks are
        // done.
        home.pause().stop().destroy();
    }
}
