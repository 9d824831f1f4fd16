/*
 * Checks that the shop's "猜你喜欢" list can offer goods the user has just looked at. After logging
 * on, the test builds the detail screen of one goods and waits until its name has loaded. It then
 * opens the list through the mall tab's "更多" menu and polls until a row shows that same goods.
 * Every wait goes through AppHarness.pumpUntil, so each step holds until the slower network answer
 * is in.
 */
package cn.com.solvovex.unicornaged.ui.shop;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
import cn.com.solvovex.unicornaged.ui.mall.goodsdetail.GoodsdetailActivity;
import cn.com.solvovex.unicornaged.ui.mall.youlike.YouLikeActivity;

/**
 * The shop's "猜你喜欢": goods of the categories the user looked at, from the shop.
 */
@RunWith(RobolectricTestRunner.class)
public class YouLikeTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.freshApp();
    }

    @Test
    public void youLikeListsGoodsOfTheCategoriesLookedAt() {
        ActivityController<MainActivity> home = Screens.logOn();
        // Built straight from an Intent with goodsId G03 and storeId S02, not through the UI;
        // setup() runs it to the resumed state.
        GoodsdetailActivity goods = Robolectric.buildActivity(GoodsdetailActivity.class,
                new Intent(AppHarness.app(), GoodsdetailActivity.class).putExtra("goodsId", "G03").putExtra("storeId", "S02"))
                .setup().get();
        TextView name = goods.findViewById(R.id.tv_mall_name);
        // The name only appears once the shop has answered, so the menu is not opened before the
        // goods has been viewed.
        assertTrue(AppHarness.pumpUntil(() -> "电子血压计".contentEquals(name.getText()), 20000));

        ShopSteps.moreMenu(home, "猜你喜欢");
        // Screens.open is given the class the menu entry is expected to have started.
        YouLikeActivity liked = Screens.open(YouLikeActivity.class).get();
        RecyclerView list = liked.findViewById(R.id.rv_goodslist);
        // rowWith scrolls half a screen on each miss, so repeated polls move down the list until
        // the row is laid out.
        assertTrue("goods from the shop", AppHarness.pumpUntil(() -> ShopSteps.rowWith(list, "电子血压计") != null, 20000));
        // Only the main screen's controller is torn down; the other two screens are left as they
        // were built.
        home.pause().stop().destroy();
    }
}
