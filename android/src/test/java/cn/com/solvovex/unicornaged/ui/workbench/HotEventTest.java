/*
 * Opens the workbench's "热门活动" screen from the more tiles and waits for the two activities from
 * the back end. It then taps each activity and reads the toast it leaves. The not-started activity
 * says it has not begun, and 爱运动 stops because the WeChat client is missing.
 */
package cn.com.solvovex.unicornaged.ui.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.com.solvovex.unicornaged.AppHarness;
import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.Screens;
import cn.com.solvovex.unicornaged.ui.hotevent.HotEventActivity;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;

/**
 * The workbench's "热门活动" tile lists the back end's activities; one that has not started says so,
 * and the running sports activity of a non-member needs the WeChat client, which this phone lacks.
 */
@RunWith(RobolectricTestRunner.class)
public class HotEventTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.freshApp();
    }

    @Test
    public void activitiesAreListedAndTheirStateDecidesWhatATapDoes() {
        ActivityController<MainActivity> home = Screens.logOnToHome();
        Screens.tapMoreTile(home.get(), "热门活动");
        HotEventActivity screen = Screens.open(HotEventActivity.class).get();
        // Polls the title count until both activities are bound.
        assertTrue("activities from the back end", AppHarness.pumpUntil(
                () -> Screens.labels(screen, R.id.rv_event, R.id.tv_title).size() == 2, 20000));
        // List equality also fixes the order of the titles.
        assertEquals(Arrays.asList("爱运动", "健康知识竞答"), Screens.labels(screen, R.id.rv_event, R.id.tv_title));

        // Tapping the not-started activity should only show a toast.
        assertTrue(Screens.clickCell(screen, R.id.rv_event, R.id.tv_title, "健康知识竞答"));
        // The toast is read right after the click, with no pumping in between.
        assertEquals("该活动暂未开始，敬请期待", ShadowToast.getTextOfLatestToast());

        assertTrue(Screens.clickCell(screen, R.id.rv_event, R.id.tv_title, "爱运动"));
        // No WeChat app is installed on the Robolectric device, so this toast is expected instead
        // of the activity opening.
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        home.pause().stop().destroy();
    }
}
