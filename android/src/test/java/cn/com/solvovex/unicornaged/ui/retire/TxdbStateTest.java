/*
 * Logs a retiree on, opens the review state screen directly and waits until its state text reads
 * "通过", then checks the name and unit labels shown alongside it.
 */
package cn.com.solvovex.unicornaged.ui.retire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import cn.com.solvovex.unicornaged.ui.txdbstate.QueryTxdbStateActivity;

/**
 * A retiree looks up the review state of his own retirement papers.
 */
@RunWith(RobolectricTestRunner.class)
public class TxdbStateTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.freshApp();
    }

    @Test
    public void retireeSeesHisReviewState() {
        ActivityController<MainActivity> home = Screens.logOnToHome("370102196008080025", AppHarness.PASSWORD);
        // Built with no intent extras, so nothing but the logon tells the screen whose papers to
        // show.
        QueryTxdbStateActivity state = Robolectric.buildActivity(QueryTxdbStateActivity.class).setup().get();
        TextView shzt = state.findViewById(R.id.tv_shzt);
        // Only the state text is awaited; the name and unit checks below assume those labels are
        // filled in by the time the state is.
        assertTrue("state from the stand-in", AppHarness.pumpUntil(() -> "通过".contentEquals(shzt.getText()), 20000));
        assertEquals("赵秀英", ((TextView) state.findViewById(R.id.tv_xm)).getText().toString());
        assertEquals("第一服务站", ((TextView) state.findViewById(R.id.tv_txdz)).getText().toString());
        home.pause().stop().destroy();
    }
}
