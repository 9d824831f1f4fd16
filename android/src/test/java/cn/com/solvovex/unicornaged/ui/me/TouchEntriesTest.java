/*
 * Logs on to the home screen, then touches each home function cell and each Me tab entry and
 * checks which activity the touch started. The helper opened compares AppHarness.startedSoFar()
 * before and after a tap, so each check needs the touch to start exactly the screen named and to
 * do so within the limit. The cell helper finds a cell by its label among the list's attached
 * rows, so the four cells must be laid out first.
 */
package cn.com.solvovex.unicornaged.ui.me;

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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.com.solvovex.unicornaged.AppHarness;
import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.Screens;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;
import cn.com.solvovex.unicornaged.ui.main.messagelist.MessageListActivity;
import cn.com.solvovex.unicornaged.ui.myinfo.MyInfoActivity;
import cn.com.solvovex.unicornaged.ui.scancode.ScanActivity;
import cn.com.solvovex.unicornaged.ui.setting.SettingActivity;
import cn.com.solvovex.unicornaged.ui.shareapp.ShareAppActivity;
import cn.com.solvovex.unicornaged.ui.socialsecurity.SocialSecurityActivity;
import cn.com.solvovex.unicornaged.weex.WeexActivity;

/**
 * A logged-on user reaches the home page's function cells and the Me tab's entries by touching them.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchEntriesTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.freshApp();
    }

    @Test
    public void homeFunctionCellsAndMeEntriesOpenTheirScreensByTouch() {
        MainActivity main = Screens.logOnToHome().get();
        RecyclerView cells = main.findViewById(R.id.rv_common);
        // The cell lookup scans only attached children, so the test waits until all four cells are
        // on screen before touching any.
        assertTrue("function cells", AppHarness.pumpUntil(() -> cells.getChildCount() == 4, 20000));
        assertEquals(ScanActivity.class.getName(), opened(cell(cells, "扫一扫")));
        // This cell answers with a toast, not a new screen, so it is tapped directly instead of
        // going through opened, which would fail waiting for a start.
        Screens.tap(cell(cells, "资格认证"));
        assertEquals("您的资格认证已通过", ShadowToast.getTextOfLatestToast());
        assertEquals(SocialSecurityActivity.class.getName(), opened(cell(cells, "社保服务")));
        assertEquals(MessageListActivity.class.getName(), opened(cell(cells, "消息")));

        // Switching to the Me tab makes its rows exist; they are looked up only after this wait
        // finds rl_mine.
        Screens.tap(main.findViewById(R.id.menu_mine));
        assertTrue(AppHarness.pumpUntil(() -> main.findViewById(R.id.rl_mine) != null, 5000));
        assertEquals(MyInfoActivity.class.getName(), opened(main.findViewById(R.id.rl_mine)));
        assertEquals(ShareAppActivity.class.getName(), opened(main.findViewById(R.id.rl_share)));
        assertEquals(WeexActivity.class.getName(), opened(main.findViewById(R.id.rl_lxwm)));
        // The contact entry opens WeexActivity like other pages, so the newest started intent's
        // data string is checked to end in the contact page's script name.
        assertTrue(AppHarness.startedSoFar().get(AppHarness.startedSoFar().size() - 1).getDataString().endsWith("contactus.js"));
        assertEquals(SettingActivity.class.getName(), opened(main.findViewById(R.id.tv_setting)));
    }

    /** The function cell's view the adapter listens on, by its label. */
    private static View cell(RecyclerView cells, String label) {
        // Goes through the attached rows in order and returns the first whose tv_text equals the
        // label; a missing label ends the test with an AssertionError naming it.
        for (int i = 0; i < cells.getChildCount(); i++) {
            View cell = cells.getChildAt(i);
            if (label.contentEquals(((TextView) cell.findViewById(R.id.tv_text)).getText())) {
                return cell.findViewById(R.id.ll_function);
            }
        }
        throw new AssertionError("no cell " + label);
    }

    /** Touches the view and answers the class of the screen it starts. */
    private static String opened(View v) {
        // The count before the tap lets the wait detect a new start even when the same activity
        // class was started earlier in the test.
        int before = AppHarness.startedSoFar().size();
        Screens.tap(v);
        assertTrue("a screen started", AppHarness.pumpUntil(() -> AppHarness.startedSoFar().size() > before, 5000));
        List<Intent> started = AppHarness.startedSoFar();
        // The newest intent must name its component explicitly, since its class name is read from
        // getComponent().
        return started.get(started.size() - 1).getComponent().getClassName();
    }
}
