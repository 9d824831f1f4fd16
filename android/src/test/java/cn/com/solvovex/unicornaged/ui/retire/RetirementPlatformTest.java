/*
 * Exercises the workbench's "退管平台" tile from a logged-on home screen under Robolectric, once for
 * each kind of user, with each case starting after AppHarness.freshApp(). For the unit worker,
 * control runs from the tile to the unit list and then to one unit's retiree list. Each list is
 * awaited until the back end's rows are counted by its adapter and also laid out as child views,
 * and only then are the first row's labels read. For a resident, the tile must leave a toast and
 * start no intent for the unit list screen.
 */
package cn.com.solvovex.unicornaged.ui.retire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.com.solvovex.unicornaged.AppHarness;
import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.Screens;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;
import cn.com.solvovex.unicornaged.ui.retiremanager.unitworker.NewUnitWorkerActivity;
import cn.com.solvovex.unicornaged.ui.retiremanager.unitworker.UnitWorkerPersonActivity;

/**
 * The workbench's "退管平台" tile: a unit's worker gets the second-level units of the unit and a
 * unit's retirees; a
 * resident without a worker's permission is told so.
 */
@RunWith(RobolectricTestRunner.class)
public class RetirementPlatformTest {

    /** The stand-in's seed unit worker. */
    private static final String WORKER_ID_CARD = "370102197005050028";

    @Before
    public void setUp() throws Exception {
        AppHarness.freshApp();
    }

    @Test
    public void unitWorkerSeesTheSecondLevelUnits() {
        // Logs on as the seed unit worker; the worker's permission is what lets the tile open the
        // unit list instead of raising the toast the other case expects.
        ActivityController<MainActivity> home = Screens.logOnToHome(WORKER_ID_CARD, AppHarness.PASSWORD);
        Screens.tapMoreTile(home.get(), "退管平台");
        // Screens.open returns a controller for the screen the tap started, and get() gives the
        // live activity to search for views.
        NewUnitWorkerActivity units = Screens.open(NewUnitWorkerActivity.class).get();
        RecyclerView list = units.findViewById(R.id.rv_unit);
        // Both parts of the condition matter: an item count of 2 shows the units arrived, and a
        // child count above 0 shows rows were laid out, without which getChildAt(0) further down
        // would give null.
        assertTrue("units from the back end", AppHarness.pumpUntil(
                () -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0, 20000));
        // Reads the labels of row 0 by view id inside rv_unit: the first unit's name, then its
        // address.
        assertEquals("第一服务站", Screens.labels(units, R.id.rv_unit, R.id.tv_xm).get(0));
        assertEquals("社区服务中心", Screens.labels(units, R.id.rv_unit, R.id.tv_txdz).get(0));

        // a second-level unit's retirees, with the state of their review
        list.getChildAt(0).findViewById(R.id.ll_txdb).performClick();
        // The title must equal the name of the unit that was tapped, which ties this screen to row
        // 0 of the previous list.
        UnitWorkerPersonActivity people = Screens.open(UnitWorkerPersonActivity.class).get();
        assertEquals("第一服务站", ((TextView) people.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView rows = people.findViewById(R.id.rv_person_info);
        // Uses the same two-part wait as for the units: two retirees counted and at least one row
        // laid out before row 0 is read.
        assertTrue("retirees from the back end", AppHarness.pumpUntil(
                () -> rows.getAdapter().getItemCount() == 2 && rows.getChildCount() > 0, 20000));
        View first = rows.getChildAt(0);
        assertEquals("王建国", ((TextView) first.findViewById(R.id.tv_xm)).getText().toString());
        // tv_shzt carries the review state, which must read "未提交" for the first retiree.
        assertEquals("未提交", ((TextView) first.findViewById(R.id.tv_shzt)).getText().toString());
        // Ends the home activity's lifecycle so it does not outlive the case.
        home.pause().stop().destroy();
    }

    @Test
    public void aResidentHasNoPermission() {
        // Logs on as the default user, who holds no worker permission.
        ActivityController<MainActivity> home = Screens.logOnToHome();
        Screens.tapMoreTile(home.get(), "退管平台");
        assertEquals("暂无权限", ShadowToast.getTextOfLatestToast());
        // Intents with no explicit component pass; any intent that names the unit list screen
        // fails the case, so the tile must start nothing there.
        for (Intent i : AppHarness.startedSoFar()) {
            assertTrue(i.getComponent() == null || !NewUnitWorkerActivity.class.getName().equals(i.getComponent().getClassName()));
        }
        home.pause().stop().destroy();
    }
}
