/*
 * Logs a unit worker on and opens the second-level unit list directly, then waits for both units
 * to load. It then types a unit number into the query box and waits for the adapter to narrow to
 * one unit. The remaining row is bound by hand through the adapter instead of being read from
 * laid-out children, so its name label can be checked whether or not the list has laid it out yet.
 */
package cn.com.solvovex.unicornaged.ui.retire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import cn.com.solvovex.unicornaged.ui.retiremanager.unitworker.UnitWorkerActivity;

/**
 * The unit worker's list of second-level units, searched by a unit's number.
 */
@RunWith(RobolectricTestRunner.class)
public class UnitWorkerSearchTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.freshApp();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void searchByUnitNumber() {
        ActivityController<MainActivity> home = Screens.logOnToHome("370102197005050028", AppHarness.PASSWORD);
        UnitWorkerActivity units = Robolectric.buildActivity(UnitWorkerActivity.class).setup().get();
        RecyclerView list = units.findViewById(R.id.rv_unit);
        // Only the adapter count is awaited here, not laid-out rows, since no row view is read
        // before searching.
        assertTrue("units", AppHarness.pumpUntil(() -> list.getAdapter().getItemCount() == 2, 20000));
        ((EditText) units.findViewById(R.id.et_query)).setText("E02");
        // Setting the text is the only trigger, so the filter must act on the typed text itself,
        // narrowing the 2 units to 1 for "E02".
        assertTrue("found", AppHarness.pumpUntil(() -> list.getAdapter().getItemCount() == 1, 20000));
        // getAdapter returns a wildcard type, so this cast is what the method's @SuppressWarnings
        // covers.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        // Binding position 0 fills the new holder with the one unit left after filtering.
        adapter.bindViewHolder(row, 0);
        assertEquals("第二服务站", ((TextView) row.itemView.findViewById(R.id.tv_xm)).getText().toString());
        home.pause().stop().destroy();
    }
}
