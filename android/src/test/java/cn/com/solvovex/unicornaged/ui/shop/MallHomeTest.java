/*
 * Drives the home screen's shop tab with and without a location set through Screens.located, which
 * tearDown clears after each case. With a location, the home list must hold six rows, and the
 * first card in the goods row must be the expected best seller. That card must open the goods page
 * with its goods and store ids. A store tile in the second row must open that store's category
 * screen, where picking another category changes the goods shown. Without a location, only two
 * home rows appear, a toast reports the failed request and the new goods' empty notice shows.
 */
package cn.com.solvovex.unicornaged.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.com.solvovex.unicornaged.AppHarness;
import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.Screens;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;
import cn.com.solvovex.unicornaged.ui.mall.goodsdetail.GoodsdetailActivity;
import cn.com.solvovex.unicornaged.ui.mall.merchant.MerchantClassifyActivity;

/**
 * The "商城" tab: the shop's home (adverts, brands) and, near the phone's location, its recommended
 * goods, best sellers first; a goods card opens the goods' page, a store's tile the store's goods by
 * category. Without a location fix no goods
 * are asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class MallHomeTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.freshApp();
    }

    @After
    public void tearDown() {
        Screens.located(null, null, null);
    }

    @Test
    public void homeShowsTheRecommendedGoodsAndACardOpensTheGoods() {
        // what the splash screen's location fix leaves
        Screens.located("117.02", "36.67", "0531");
        ActivityController<MainActivity> home = Screens.logOnToHome();
        home.get().findViewById(R.id.menu_mall).performClick();
        RecyclerView list = home.get().findViewById(R.id.rv_mall_home);
        // Six rows once the goods arrive; the case without a location sees only 2, so the extra
        // rows are the goods.
        assertTrue("goods from the shop", AppHarness.pumpUntil(() -> list.getAdapter().getItemCount() == 6, 20000));
        // Scrolls to position 2 so that its cards are laid out before their labels are read.
        list.scrollToPosition(2);
        assertTrue(AppHarness.pumpUntil(() -> !Screens.labels(home.get(), R.id.rv_mall_home, R.id.tv_item_column_goodsName).isEmpty(), 5000));
        // The first card's name must be the best seller's.
        assertEquals("感冒灵颗粒", Screens.labels(home.get(), R.id.rv_mall_home, R.id.tv_item_column_goodsName).get(0));
        // With goods present, the empty notice stays hidden.
        assertEquals(View.GONE, home.get().findViewById(R.id.rl_mall_home_empty).getVisibility());

        // clickCell's true result shows the card with that label was found and tapped.
        assertTrue(Screens.clickCell(home.get(), R.id.rv_mall_home, R.id.tv_item_column_goodsName, "感冒灵颗粒"));
        Intent goods = AppHarness.awaitStarted(GoodsdetailActivity.class, 5000);
        assertNotNull(goods);
        // These are the two extras a goods card sends, the same pair GoodsDetailTest builds by
        // hand.
        assertEquals("G04", goods.getStringExtra("goodsId"));
        assertEquals("S02", goods.getStringExtra("storeId"));
        home.pause().stop().destroy();
    }

    @Test
    public void aStoreTileOpensTheStoresGoodsByCategory() {
        Screens.located("117.02", "36.67", "0531");
        ActivityController<MainActivity> home = Screens.logOnToHome();
        home.get().findViewById(R.id.menu_mall).performClick();
        RecyclerView list = home.get().findViewById(R.id.rv_mall_home);
        assertTrue("the shop's home", AppHarness.pumpUntil(() -> list.getAdapter().getItemCount() == 6, 20000));
        // Row 1 holds the store tiles in its own nested list, rv_list.
        list.scrollToPosition(1);
        // The row may not be laid out right after scrolling, so finding it and tapping the store's
        // tile are retried together inside the wait.
        assertTrue(AppHarness.pumpUntil(() -> {
            View row = list.getLayoutManager().findViewByPosition(1);
            return row != null && Screens.clickCell(home.get(), row.findViewById(R.id.rv_list), R.id.tv_function, "仁心大药房");
        }, 5000));
        MerchantClassifyActivity store = Screens.open(MerchantClassifyActivity.class).get();
        // The store tile passes its storeId on to the category screen.
        assertEquals("S02", store.getIntent().getStringExtra("storeId"));
        // The store's first category is shown on arrival, so the case waits for a goods from that
        // category.
        assertTrue("the store's first category", AppHarness.pumpUntil(
                () -> Screens.labels(store, R.id.rv_goods, R.id.tv_drugs_name).contains("电子血压计"), 20000));
        // Switching to the "药品" category must replace the goods with exactly one.
        assertTrue(Screens.clickCell(store, R.id.rv_type, R.id.tv_type, "药品"));
        assertTrue(AppHarness.pumpUntil(
                () -> Screens.labels(store, R.id.rv_goods, R.id.tv_drugs_name).equals(java.util.Arrays.asList("感冒灵颗粒")), 20000));
        home.pause().stop().destroy();
    }

    @Test
    public void withoutALocationNoGoodsAreAskedFor() {
        // Having no location is the condition under test.
        Screens.located(null, null, null);
        ActivityController<MainActivity> home = Screens.logOnToHome();
        home.get().findViewById(R.id.menu_mall).performClick();
        // The toast reports the failed location request.
        assertTrue(AppHarness.pumpUntil(() -> "位置信息请求失败".equals(ShadowToast.getTextOfLatestToast()), 20000));
        RecyclerView list = home.get().findViewById(R.id.rv_mall_home);
        // Only the two home rows appear, since no goods were asked for.
        assertEquals("the home rows only", 2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.rl_new_goods_empty).getVisibility());
        home.pause().stop().destroy();
    }
}
