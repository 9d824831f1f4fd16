/*
 * Drives the Mall tab's search under Robolectric. Each test logs on to the home screen and goes to
 * the search screen by clicking the query box on the attached MallFragment. It submits words with
 * the keyboard's search key, then polls the goods list activity that opens. The search helper
 * returns that goods list activity, and names collects goods names from whichever of two item
 * layouts a row uses. setUp starts a fresh app and passes three values to Screens.located, and
 * tearDown passes nulls to it again.
 */
package cn.com.solvovex.unicornaged.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.com.solvovex.unicornaged.AppHarness;
import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.Screens;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;
import cn.com.solvovex.unicornaged.ui.mall.MallFragment;
import cn.com.solvovex.unicornaged.ui.mall.goodsdetail.GoodsListActivity;
import cn.com.solvovex.unicornaged.ui.mall.goodsdetail.searchhistory.SearchActivity;

/**
 * The shop's search box: the words the user searches for give the shop's goods of that name near
 * the user; words no goods have say so.
 */
@RunWith(RobolectricTestRunner.class)
public class MallSearchTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.freshApp();
        Screens.located("117.02", "36.67", "0531");
    }

    @After
    public void tearDown() {
        Screens.located(null, null, null);
    }

    @Test
    public void searchListsTheGoodsOfThatName() {
        ActivityController<MainActivity> home = Screens.logOnToHome();
        // A one-character query; the test expects it to match exactly one goods item. The list
        // fills asynchronously, so the poll waits, with a limit of 20000, until one row is laid
        // out.
        GoodsListActivity found = search(home, "油");
        RecyclerView list = found.findViewById(R.id.list_goods);
        assertTrue("goods from the shop", AppHarness.pumpUntil(() -> list.getChildCount() == 1, 20000));
        // getChildCount counts laid-out rows and getItemCount counts the adapter's data, so the
        // two checks together pin the result to one item.
        assertEquals(1, list.getAdapter().getItemCount());
        // names returns a List, and its toString gives the bracketed form, so a single name reads
        // as "[name]".
        assertEquals("[花生油 1.8L]", names(list).toString());
        // The home activity is torn down through pause, stop and destroy, in that order.
        home.pause().stop().destroy();
    }

    @Test
    public void wordsNoGoodsHaveSaySo() {
        ActivityController<MainActivity> home = Screens.logOnToHome();
        GoodsListActivity found = search(home, "手机");
        // The no-result case shows up only as a toast, so the poll watches the latest toast text;
        // the adapter is then checked to hold zero items.
        assertTrue(AppHarness.pumpUntil(() -> "没有此类商品".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertEquals(0, ((RecyclerView) found.findViewById(R.id.list_goods)).getAdapter().getItemCount());
        home.pause().stop().destroy();
    }

    @Test
    public void theFirstTapOnTheLayoutButtonShowsTwoColumns() {
        ActivityController<MainActivity> home = Screens.logOnToHome();
        GoodsListActivity found = search(home, "油");
        RecyclerView list = found.findViewById(R.id.list_goods);
        // The test waits for a filled list before tapping, so the tap acts on loaded goods rather
        // than an empty list.
        assertTrue(AppHarness.pumpUntil(() -> list.getChildCount() == 1, 20000));
        found.findViewById(R.id.iv_change_list).performClick();
        // After a single tap the layout manager must already be the staggered grid.
        assertTrue(list.getLayoutManager() instanceof StaggeredGridLayoutManager);
        home.pause().stop().destroy();
    }

    /** Mall tab, search box, the words and the keyboard's search key. */
    private static GoodsListActivity search(ActivityController<MainActivity> home, String words) {
        // Clicking the mall menu entry brings in the MallFragment. The poll whose condition is
        // never true just lets queued work run for 300 before the fragments are searched.
        home.get().findViewById(R.id.menu_mall).performClick();
        AppHarness.pumpUntil(() -> false, 300);
        for (androidx.fragment.app.Fragment f : home.get().getSupportFragmentManager().getFragments()) {
            // Only a MallFragment holds the query box; the click is made on every such fragment
            // found, and none is made if no such fragment is attached.
            if (f instanceof MallFragment) {
                f.getView().findViewById(R.id.et_query).performClick();
            }
        }
        // Screens.open builds the activity that the click started.
        SearchActivity search = Screens.open(SearchActivity.class).get();
        EditText box = search.findViewById(R.id.et_query);
        box.setText(words);
        // The editor action with IME_ACTION_SEARCH submits the words as the keyboard's search key
        // would; the goods list it starts is built on the return line.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return Screens.open(GoodsListActivity.class).get();
    }

    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row may use either the column layout or the list layout, so both ids are tried for
            // each row. An absent view or empty text adds nothing.
            for (int id : new int[]{R.id.tv_item_column_goodsName, R.id.tv_item_goodsName}) {
                android.widget.TextView t = list.getChildAt(i).findViewById(id);
                if (t != null && t.getText().length() > 0) {
                    out.add(t.getText().toString());
                }
            }
        }
        return out;
    }
}
