/*
 * Drives the "社保服务" tile of a logged-on user. The test waits for the overview's balances and
 * checks them along with the employer, the name and the hidden tv_sic. It then follows the pension
 * row to this year's monthly contributions and the medical row to the card's payments.
 * MONTHS_THIS_YEAR decides the expected row counts, so the result depends on the current month. In
 * January no months have passed, so the ledger is empty, and the branches below handle that.
 */
package cn.com.solvovex.unicornaged.ui.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;

import cn.com.solvovex.unicornaged.AppHarness;
import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.Screens;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;
import cn.com.solvovex.unicornaged.ui.socialsecurity.HospitalCardDetailActivity;
import cn.com.solvovex.unicornaged.ui.socialsecurity.SocialSecurityActivity;
import cn.com.solvovex.unicornaged.ui.socialsecurity.SocialSecurityCardDetailActivity;

/**
 * The "社保服务" tile of a certified user opens the social-security overview with the account's
 * balances and employer; its rows open the year's contributions of one insurance and the medical
 * card's payments.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialSecurityTest {

    /** Months of the current year the stand-in's ledger holds: it ends with last month. */
    private static final int MONTHS_THIS_YEAR = LocalDate.now().getMonthValue() - 1;

    @Before
    public void setUp() throws Exception {
        AppHarness.freshApp();
    }

    @Test
    public void overviewShowsBalancesAndTheRowsOpenTheYearsRecords() {
        // Logs on and lands on the home screen, which holds the tile.
        ActivityController<MainActivity> home = Screens.logOnToHome();
        Screens.tapTile(home.get(), "社保服务");
        SocialSecurityActivity overview = Screens.open(SocialSecurityActivity.class).get();
        TextView aged = overview.findViewById(R.id.tv_aged_balance);
        // Any text in the pension balance means the overview's answer has been bound.
        assertTrue("balances from the back end", AppHarness.pumpUntil(() -> aged.getText().length() > 0, 20000));
        // 24 months of 8% (pension) and 2% (medical) of a 5000.00 base; three card payments
        assertEquals("9600.00", aged.getText().toString());
        // 2400.00 of medical contributions minus the three card payments leaves 2254.50.
        assertEquals("2254.50", ((TextView) overview.findViewById(R.id.tv_hospital_balance)).getText().toString());
        // The employer name comes from the same answer as the balances.
        assertEquals("社区服务中心", ((TextView) overview.findViewById(R.id.tv_department)).getText().toString());
        assertEquals("张三", ((TextView) overview.findViewById(R.id.tv_name)).getText().toString());
        // tv_sic stays hidden for this user.
        assertEquals(View.GONE, overview.findViewById(R.id.tv_sic).getVisibility());

        overview.findViewById(R.id.rl_aged).performClick();
        SocialSecurityCardDetailActivity detail = Screens.open(SocialSecurityCardDetailActivity.class).get();
        RecyclerView months = detail.findViewById(R.id.rv_social);
        // The title is set when the screen opens, so it needs no wait.
        assertEquals("职工养老保险", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // In January MONTHS_THIS_YEAR is 0, so no month of the year exists and the screen is
        // expected to show tv_nodata instead of rows.
        if (MONTHS_THIS_YEAR == 0) {
            assertTrue(AppHarness.pumpUntil(() -> detail.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE, 20000));
        } else {
            // One row for each past month of this year; in May, for example, that is four rows,
            // January to April.
            assertTrue(AppHarness.pumpUntil(() -> months.getAdapter().getItemCount() == MONTHS_THIS_YEAR
                    && months.getChildCount() > 0, 20000));
            // Reads only the first laid-out row, because every month has the same amounts.
            TextView amounts = months.getChildAt(0).findViewById(R.id.tv_jfe);
            // 400.00 is 8% of the 5000.00 base, and the employer share of 800.00 is twice that.
            assertEquals("单位缴费额：800.00    个人缴费额：400.00", amounts.getText().toString());
        }

        overview.findViewById(R.id.rl_social).performClick();
        HospitalCardDetailActivity card = Screens.open(HospitalCardDetailActivity.class).get();
        RecyclerView payments = card.findViewById(R.id.rv_social);
        // At most three card payments, and never more than the months passed. In January that is
        // 0, in March 2, and from April on 3.
        int expected = Math.min(3, MONTHS_THIS_YEAR);
        // Both the adapter and the laid-out children must match, so none of the payments is off
        // screen.
        assertTrue(AppHarness.pumpUntil(() -> payments.getAdapter().getItemCount() == expected
                && payments.getChildCount() == expected, 20000));
        home.pause().stop().destroy();
    }
}
