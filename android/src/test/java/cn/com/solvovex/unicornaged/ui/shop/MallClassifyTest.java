/*
 * Sets a location before each case and clears it afterwards. From the shop tab, the case opens the
 * categories screen and waits for the two first-level categories. It then taps the second one and
 * checks the categories listed under it. Tapping one of those must start the goods list with its
 * category id, and a goods list built from that very intent must show one goods.
 */
package cn.com.solvovex.unicornaged.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import cn.com.solvovex.unicornaged.AppHarness;
import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.Screens;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;
import cn.com.solvovex.unicornaged.ui.mall.MallFragment;
import cn.com.solvovex.unicornaged.ui.mall.goodsdetail.GoodsListActivity;
import cn.com.solvovex.unicornaged.ui.mall.medicineclassify.MallClassifyActivity;

/**
 * The shop's categories: the first level from the shop, a first level's categories below it, and a
 * category's goods.
 */
@RunWith(RobolectricTestRunner.class)
public class MallClassifyTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.freshApp();
        // Gives the shop a location for the case; tearDown sets it back to nulls afterwards.
        Screens.located("117.02", "36.67", "0531");
    }

    @After
    public void tearDown() {
        Screens.located(null, null, null);
    }

    @Test
    public void aCategoryOpensItsGoods() {
        ActivityController<MainActivity> home = Screens.logOnToHome();
        // Switches the home screen to the shop tab.
        home.get().findViewById(R.id.menu_mall).performClick();
        // A condition that never holds makes this a pause up to its limit of 300, giving the shop
        // fragment time to be added before the fragments are searched.
        AppHarness.pumpUntil(() -> false, 300);
        for (Fragment f : home.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MallFragment) {
                // Only the shop fragment holds the button that opens the categories.
                f.getView().findViewById(R.id.iv_to_classify).performClick();
            }
        }
        MallClassifyActivity classify = Screens.open(MallClassifyActivity.class).get();
        RecyclerView firsts = classify.findViewById(R.id.rv_type);
        // Expects two first-level categories; each child of rv_type is itself a TextView, as the
        // cast on the next line requires.
        assertTrue("categories from the shop", AppHarness.pumpUntil(() -> firsts.getChildCount() == 2, 20000));
        assertEquals("生活超市", ((android.widget.TextView) firsts.getChildAt(0)).getText().toString());
        // Picks the second first-level category, whose categories are checked below.
        firsts.getChildAt(1).performClick();
        // The list must match in full and in order, not just contain the two names.
        assertTrue(AppHarness.pumpUntil(() -> Arrays.asList("家用器械", "常用药品")
                .equals(Screens.labels(classify, R.id.rv_goods, R.id.tv_third_classify_name)), 5000));

        // clickCell's true result shows the cell with that label was found and tapped.
        assertTrue(Screens.clickCell(classify, R.id.rv_goods, R.id.tv_third_classify_name, "家用器械"));
        Intent list = AppHarness.awaitStarted(GoodsListActivity.class, 5000);
        assertNotNull(list);
        // The category id travels as the catId extra, here "C02".
        assertEquals("C02", list.getStringExtra("catId"));
        // Building the goods list from the captured intent gives it the same extras a real start
        // would.
        GoodsListActivity goods = Robolectric.buildActivity(GoodsListActivity.class, list).setup().get();
        RecyclerView found = goods.findViewById(R.id.list_goods);
        assertTrue(AppHarness.pumpUntil(() -> found.getAdapter().getItemCount() == 1, 20000));
        home.pause().stop().destroy();
    }
}
