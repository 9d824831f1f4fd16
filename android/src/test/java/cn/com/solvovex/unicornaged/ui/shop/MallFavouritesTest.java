/*
 * Keeps a goods as a favourite from its page, then reaches the favourites and history screens
 * through the shop's "更多" menu. Both entries open the same screen type, told apart by a "flag"
 * extra of "collect" or "history". A second case opens that screen without the flag and checks
 * that it still shows its empty view after a trip through the background. A third destroys the
 * screen while its history is still loading and checks that the late answer arrives without
 * failing the case.
 */
package cn.com.solvovex.unicornaged.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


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
import cn.com.solvovex.unicornaged.ui.mall.Mine.BrowseAndCollectActivity;
import cn.com.solvovex.unicornaged.ui.mall.goodsdetail.GoodsdetailActivity;

/**
 * The shop's "更多" menu: "我的收藏" lists the goods the user keeps, "我的足迹" the goods the user
 * looked at, newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class MallFavouritesTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.freshApp();
    }

    @Test
    public void favouritesAndHistoryListTheGoods() {
        ActivityController<MainActivity> home = Screens.logOnToHome();
        // The history check below also relies on this page being opened: its first entry must be
        // this goods.
        GoodsdetailActivity page = openGoods();
        page.findViewById(R.id.ll_goodscollect).performClick();
        assertTrue(AppHarness.pumpUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 20000));

        // Both menu entries open BrowseAndCollectActivity; only the flag extra tells them apart.
        BrowseAndCollectActivity kept = openFromMoreMenu(home, "我的收藏");
        assertEquals("collect", kept.getIntent().getStringExtra("flag"));
        // Waits until the goods' name appears among the listed names.
        assertTrue("favourites from the shop", AppHarness.pumpUntil(
                () -> Screens.labels(kept, R.id.rv_goodslist, R.id.tv_goodsname).contains("感冒灵颗粒"), 20000));

        BrowseAndCollectActivity seen = openFromMoreMenu(home, "我的足迹");
        assertEquals("history", seen.getIntent().getStringExtra("flag"));
        // First waits for any row, then requires the row at position 0, the newest, to be the
        // goods just opened.
        assertTrue("history from the shop", AppHarness.pumpUntil(
                () -> !Screens.labels(seen, R.id.rv_goodslist, R.id.tv_goodsname).isEmpty(), 20000));
        assertEquals("感冒灵颗粒", Screens.labels(seen, R.id.rv_goodslist, R.id.tv_goodsname).get(0));
        home.pause().stop().destroy();
    }

    @Test
    public void aScreenOpenedWithoutTheFlagComesBackEmpty() {
        // Built with no intent extras, so the flag is missing.
        ActivityController<BrowseAndCollectActivity> screen = Robolectric.buildActivity(BrowseAndCollectActivity.class).setup();
        // Takes the screen out to stopped and back through restart, so whatever it does on coming
        // back also runs without the flag.
        screen.pause().stop().restart().start().resume();
        // The empty view must still show after the return.
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.rl_browse_empty).getVisibility());
        screen.pause().stop().destroy();
    }

    @Test
    public void aListThatComesAfterTheScreenClosedIsDropped() {
        ActivityController<MainActivity> home = Screens.logOnToHome();
        // Opens a goods first, so the history has something to bring back.
        openGoods();

        // Calls create() only, so the screen is never started or resumed before it is destroyed.
        ActivityController<BrowseAndCollectActivity> screen = Robolectric.buildActivity(BrowseAndCollectActivity.class,
                new Intent(AppHarness.app(), BrowseAndCollectActivity.class).putExtra("flag", "history")).create();
        RecyclerView rows = screen.get().findViewById(R.id.rv_goodslist);
        // closed at once, while its list is on the way
        screen.destroy();
        // Keeps the reference to the list taken before destroy; the case passes once the history
        // reaches that adapter without an exception.
        assertTrue("history came", AppHarness.pumpUntil(() -> rows.getAdapter().getItemCount() > 0, 20000));
        home.pause().stop().destroy();
    }

    /** The goods page of 感冒灵颗粒, once it shows the goods' name. */
    private static GoodsdetailActivity openGoods() {
        // Passes the goods and store ids the way a goods card does.
        GoodsdetailActivity page = Robolectric.buildActivity(GoodsdetailActivity.class,
                new Intent(AppHarness.app(), GoodsdetailActivity.class).putExtra("goodsId", "G04").putExtra("storeId", "S02"))
                .setup().get();
        TextView name = page.findViewById(R.id.tv_mall_name);
        assertTrue(AppHarness.pumpUntil(() -> "感冒灵颗粒".contentEquals(name.getText()), 20000));
        return page;
    }

    /** Mall tab, "更多" button, the menu's entry of that name. */
    private static BrowseAndCollectActivity openFromMoreMenu(ActivityController<MainActivity> home, String entry) {
        // ShopSteps walks the menu to that entry, and Screens.open then gives the screen it
        // started.
        ShopSteps.moreMenu(home, entry);
        return Screens.open(BrowseAndCollectActivity.class).get();
    }
}
