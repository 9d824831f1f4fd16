/*
 * Robolectric test that logs on, opens the retirement agency application screen and waits for a
 * popup. It checks that the popup's detail text names the fee, then taps its not-agree button,
 * after which the screen must be finishing.
 */
package cn.com.solvovex.unicornaged.ui.retire;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;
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
import cn.com.solvovex.unicornaged.ui.main.MainActivity;
import cn.com.solvovex.unicornaged.ui.retiredtodo.RetiredTodoActivity;

/**
 * The retirement agency application tells its fee from the stand-in in a popup; not agreeing leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class RetiredTodoTest {

    @Before
    public void setUp() throws Exception {
        // Each test begins from the state freshApp sets up.
        AppHarness.freshApp();
    }

    @Test
    public void feePopupAndNotAgreeing() {
        ActivityController<MainActivity> home = Screens.logOnToHome();
        RetiredTodoActivity todo = Robolectric.buildActivity(RetiredTodoActivity.class).setup().get();
        // popup() is polled, since the popup is shown some time after the screen opens.
        assertTrue("fee from the stand-in", AppHarness.pumpUntil(() -> popup() != null, 20000));
        TextView detail = popup().getContentView().findViewById(R.id.tv_detail);
        // contains rather than equals, so the rest of the detail text may vary as long as the fee
        // part stays.
        assertTrue(detail.getText().toString().contains("费用为30.00元"));
        popup().getContentView().findViewById(R.id.btn_not_agree).performClick();
        assertTrue(todo.isFinishing());
        home.pause().stop().destroy();
    }

    /**
     * Reads the latest PopupWindow through the application's shadow; it is null until one has been
     * shown, and after that it returns the one shown last.
     */
    private static PopupWindow popup() {
        return shadowOf(AppHarness.app()).getLatestPopupWindow();
    }
}
