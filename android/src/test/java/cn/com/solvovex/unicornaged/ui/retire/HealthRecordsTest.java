/*
 * Logs on with the seed account and opens the health data screens on chosen tabs through their
 * pageIndex extra, checking the blood pressure list and chart, the help icon, and the step counts
 * on two screens. The last two tests use the health management screen: arrow presses change the
 * high blood pressure bound, which is saved and read back by a new screen, and clearing the bound
 * then closing its panel shows the start with 0 as the end. Each waits for the bounds to load from
 * the back end before touching anything.
 */
package cn.com.solvovex.unicornaged.ui.retire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.com.solvovex.unicornaged.AppHarness;
import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.Screens;
import cn.com.solvovex.unicornaged.global.SharedData;
import cn.com.solvovex.unicornaged.ui.healthdata.HealthDataActivity;
import cn.com.solvovex.unicornaged.ui.healthmanagement.HealthmanagementActivity;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;
import cn.com.solvovex.unicornaged.ui.mystep.MyStepActivity;

/**
 * The seed account's health records, which the stand-in keeps for it, and the reminder bounds its
 * health management screen sets.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordsTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.freshApp();
    }

    @Test
    public void bloodPressureDrawsTheDaysRecords() {
        ActivityController<MainActivity> home = Screens.logOnToHome();
        // as the "me" page opens it for a user with a bracelet: the blood pressure tab
        Intent intent = new Intent(AppHarness.app(), HealthDataActivity.class).putExtra("pageIndex", 1);
        HealthDataActivity data = Robolectric.buildActivity(HealthDataActivity.class, intent).setup().get();
        // The list is looked up on every pass, since it may not exist until the pager has built
        // the blood pressure page.
        assertTrue("today's readings", AppHarness.pumpUntil(() -> {
            RecyclerView rows = data.findViewById(R.id.rv_blood_info);
            return rows != null && rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0;
        }, 20000));
        assertEquals(View.GONE, data.findViewById(R.id.tv_no_data).getVisibility());
        LineChart chart = data.findViewById(R.id.blood_chart);
        // At least five entries are expected in the line chart, one per drawn day.
        assertTrue("five days drawn", chart.getData() != null && chart.getData().getEntryCount() >= 5);
        home.pause().stop().destroy();
    }

    @Test
    public void theStartingTabShowsItsHelpIcon() {
        ActivityController<MainActivity> home = Screens.logOnToHome();
        // as the "me" page opens it for a user with a bracelet: the heart rate tab
        Intent intent = new Intent(AppHarness.app(), HealthDataActivity.class).putExtra("pageIndex", 2);
        HealthDataActivity data = Robolectric.buildActivity(HealthDataActivity.class, intent).setup().get();
        // the screen's own icon, beside the pager (whose pages have views of that id too)
        ViewGroup screen = (ViewGroup) ((ViewGroup) data.findViewById(android.R.id.content)).getChildAt(0);
        // Only direct children of the screen's root layout are checked, which keeps the pager
        // pages' views of the same id out; the last match is kept.
        View help = null;
        for (int i = 0; i < screen.getChildCount(); i++) {
            if (screen.getChildAt(i).getId() == R.id.iv_right) {
                help = screen.getChildAt(i);
            }
        }
        assertEquals(View.VISIBLE, help.getVisibility());
        home.pause().stop().destroy();
    }

    @Test
    public void theStepScreensShowTheStepServicesCount() {
        ActivityController<MainActivity> home = Screens.logOnToHome();
        // The shared static count is set to 5 so that the expected 0 can only come from the step
        // service; it is set back to 0 afterwards because the static field would carry into later
        // tests.
        SharedData.SharedSportData.stepCount = 5;
        // the step tab of the health data screen, and the step screen of its own; the step service
        // (no sensor here) counts 0
        Intent intent = new Intent(AppHarness.app(), HealthDataActivity.class).putExtra("pageIndex", 0);
        ActivityController<HealthDataActivity> data = Robolectric.buildActivity(HealthDataActivity.class, intent).setup();
        ActivityController<MyStepActivity> steps = Robolectric.buildActivity(MyStepActivity.class).setup();
        // Both screens must show 0 in the same pass for the wait to end.
        assertTrue("counts from the service", AppHarness.pumpUntil(
                () -> "0".contentEquals(((TextView) data.get().findViewById(R.id.tv_today_step)).getText())
                        && "0".contentEquals(((TextView) steps.get().findViewById(R.id.tv_today_step)).getText()), 10000));
        SharedData.SharedSportData.stepCount = 0;
        steps.pause().stop().destroy();
        data.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    @Test
    public void arrowsMoveTheBoundThatIsSaved() {
        ActivityController<MainActivity> home = Screens.logOnToHome();
        HealthmanagementActivity health = Robolectric.buildActivity(HealthmanagementActivity.class).setup().get();
        EditText highEnd = health.findViewById(R.id.et_hblood_end);
        assertTrue("bounds from the stand-in", AppHarness.pumpUntil(() -> highEnd.getText().length() > 0, 20000));
        // The bound shown first may still be replaced by loading, so a 500 pause runs before the
        // value is read.
        AppHarness.pumpUntil(() -> false, 500);
        int bound = Integer.parseInt(highEnd.getText().toString());
        health.findViewById(R.id.iv_hblood_end_right).performClick();
        AppHarness.pumpUntil(() -> false, 200);
        health.findViewById(R.id.iv_hblood_end_right).performClick();
        // Each arrow press is expected to raise the bound by one, so two presses from, say, 140
        // give 142.
        assertEquals(String.valueOf(bound + 2), highEnd.getText().toString());

        AppHarness.pumpUntil(() -> false, 200);
        // tv_right saves the bounds; a new screen then reads them back from the back end, and the
        // wait needs the raised bound there.
        health.findViewById(R.id.tv_right).performClick();
        assertTrue(AppHarness.pumpUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 20000));
        HealthmanagementActivity again = Robolectric.buildActivity(HealthmanagementActivity.class).setup().get();
        EditText saved = again.findViewById(R.id.et_hblood_end);
        assertTrue("saved bound", AppHarness.pumpUntil(() -> String.valueOf(bound + 2).contentEquals(saved.getText()), 20000));
        home.pause().stop().destroy();
    }

    @Test
    public void aClearedBoundClosesItsPanel() {
        ActivityController<MainActivity> home = Screens.logOnToHome();
        HealthmanagementActivity health = Robolectric.buildActivity(HealthmanagementActivity.class).setup().get();
        EditText highEnd = health.findViewById(R.id.et_hblood_end);
        assertTrue("bounds from the stand-in", AppHarness.pumpUntil(() -> highEnd.getText().length() > 0, 20000));
        AppHarness.pumpUntil(() -> false, 500);
        String highStart = ((EditText) health.findViewById(R.id.et_hblood_start)).getText().toString();
        // The first touch opens the blood pressure settings panel and the second closes it once
        // the end bound is emptied.
        health.findViewById(R.id.layout_blood).performClick();
        AppHarness.pumpUntil(() -> false, 200);
        highEnd.setText("");
        health.findViewById(R.id.layout_blood).performClick();
        assertEquals(View.GONE, health.findViewById(R.id.layout_blood_setting).getVisibility());
        // The summary joins start and end with a tilde and shows the cleared end as 0, e.g. a
        // start of 90 gives 90~0.
        assertEquals(highStart + "~0", ((TextView) health.findViewById(R.id.tv_blood_high)).getText().toString());
        home.pause().stop().destroy();
    }
}
