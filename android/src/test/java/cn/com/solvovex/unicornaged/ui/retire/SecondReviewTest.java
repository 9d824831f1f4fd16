/*
 * Follows a retiree whose papers the first-level unit turned down, from the review state screen to
 * a second-review order, and checks that the agreement link opens a web page. The state screen is
 * awaited until its text shows the refusal, and its button then leads to the second-review screen.
 * The pay button is pressed twice: once with the agreement unticked, which must only raise a
 * toast, and once ticked, which must start the bank page for the new order.
 */
package cn.com.solvovex.unicornaged.ui.retire;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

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
import cn.com.solvovex.unicornaged.ui.main.MainActivity;
import cn.com.solvovex.unicornaged.ui.pay.IBankActivity;
import cn.com.solvovex.unicornaged.ui.retiremanager.second.SecondAuditActivity;
import cn.com.solvovex.unicornaged.ui.txdbstate.QueryTxdbStateActivity;
import cn.com.solvovex.unicornaged.weex.web.WebActivity;

/**
 * A retiree whose papers the unit sent back sees so and orders a second review; the bank page
 * leaves the fee unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class SecondReviewTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.freshApp();
    }

    @Test
    public void sentBackRetireeOrdersASecondReview() {
        ActivityController<MainActivity> home = Screens.logOnToHome("370102196109150029", AppHarness.PASSWORD);
        // Built after logging on, so the state it loads belongs to this retiree.
        QueryTxdbStateActivity state = Robolectric.buildActivity(QueryTxdbStateActivity.class).setup().get();
        TextView shzt = state.findViewById(R.id.tv_shzt);
        // The button under test belongs to the refused state, so the case waits until that exact
        // text arrives.
        assertTrue("state from the stand-in", AppHarness.pumpUntil(() -> "一级单位不通过".contentEquals(shzt.getText()), 20000));
        state.findViewById(R.id.btn_jjly).performClick();
        SecondAuditActivity second = Screens.open(SecondAuditActivity.class).get();

        // without the agreement the app asks for it
        second.findViewById(R.id.iv_check_agreement).performClick();
        // A condition that never holds ends this call only at its limit of 200, which gives a
        // short pause between taps. The toast below can only appear if the tap above left the
        // agreement unticked, so the screen opens with it ticked.
        AppHarness.pumpUntil(() -> false, 200);
        second.findViewById(R.id.btn_sure_pay).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请阅读并同意"));

        // Pauses the same way, then the next tap ticks the agreement again before paying.
        AppHarness.pumpUntil(() -> false, 200);
        second.findViewById(R.id.iv_check_agreement).performClick();
        AppHarness.pumpUntil(() -> false, 200);
        second.findViewById(R.id.btn_sure_pay).performClick();
        Intent bank = AppHarness.awaitStarted(IBankActivity.class, 20000);
        assertNotNull("the order's bank page", bank);
        // Both strings come from the same intent: a payId of "P1" needs a url ending in
        // "payid=P1", which shows the page belongs to this order.
        assertTrue(bank.getStringExtra("url").endsWith("payid=" + bank.getStringExtra("payId")));
        home.pause().stop().destroy();
    }

    @Test
    public void agreementLinkOpensTheAgreement() {
        // No user logs on in this case; the link alone must start the web page within a limit of
        // 5000.
        SecondAuditActivity second = Robolectric.buildActivity(SecondAuditActivity.class).setup().get();
        second.findViewById(R.id.ecrzxy).performClick();
        assertNotNull("the agreement page", AppHarness.awaitStarted(WebActivity.class, 5000));
    }
}
