/*
 * Two Robolectric tests of the memoir screens, run with no one logged on. One waits for the diary
 * list to lay out exactly one entry and checks its date and weekday labels, then opens the month
 * picker and checks that its first year label starts with four digits. The other taps the picker's
 * cancel button and checks that the screen finishes with RESULT_CANCELED.
 */
package cn.com.solvovex.unicornaged.ui.retire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.solvovex.unicornaged.AppHarness;
import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.mymemoir.memoirmanager.MemoirManagerActivity;
import cn.com.solvovex.unicornaged.ui.mymemoir.selectmonth.SelectMonthActivity;

/**
 * The memoir list's entry and the month picker's years lay out in their rows.
 */
@RunWith(RobolectricTestRunner.class)
public class MemoirTest {

    @Test
    public void entryAndYearsLayOut() {
        MemoirManagerActivity memoir = Robolectric.buildActivity(MemoirManagerActivity.class).setup().get();
        RecyclerView diary = memoir.findViewById(R.id.rv_diary_list);
        // RecyclerView children exist only after layout, so the count is polled rather than read
        // once; a second entry would also fail the wait.
        assertTrue(AppHarness.pumpUntil(() -> diary.getChildCount() == 1, 5000));
        View entry = diary.getChildAt(0);
        assertEquals("06月05日", ((TextView) entry.findViewById(R.id.date)).getText().toString());
        assertEquals("星期三", ((TextView) entry.findViewById(R.id.week)).getText().toString());

        SelectMonthActivity months = Robolectric.buildActivity(SelectMonthActivity.class).setup().get();
        RecyclerView years = months.findViewById(R.id.rv_year);
        assertTrue(AppHarness.pumpUntil(() -> years.getChildCount() > 0, 5000));
        // The pattern needs four digits at the start and allows any suffix: a label of four digits
        // followed by other text matches, while one starting with two digits does not.
        assertTrue(((TextView) years.getChildAt(0).findViewById(R.id.tv_year)).getText().toString().matches("\\d{4}.*"));
    }

    @Test
    public void cancelClosesTheMonthPicker() {
        SelectMonthActivity months = Robolectric.buildActivity(SelectMonthActivity.class).setup().get();
        months.findViewById(R.id.btn_cancel).performClick();
        // isFinishing is true as soon as finish() has been called, so no pumping is needed before
        // these checks.
        assertTrue(months.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(months).getResultCode());
    }
}
