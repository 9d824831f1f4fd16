/*
 * Opens the goods page the way a goods card does, with intent extras naming a goods and a store,
 * and follows four paths from it. The paths are: keeping and then dropping a favourite, adding a
 * chosen quantity to the cart, refusing to settle goods and drugs together, and showing an empty
 * notice for goods no longer sold. Each step waits with pumpUntil for a label, a toast or a
 * visibility change before acting. The line helper looks up a cart line by name across the cart's
 * store groups, so cart checks do not depend on which group or position a line lands in.
 */
package cn.com.solvovex.unicornaged.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.view.View;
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
import cn.com.solvovex.unicornaged.ui.mall.bean.ChildBean;
import cn.com.solvovex.unicornaged.ui.mall.bean.GroupBean;
import cn.com.solvovex.unicornaged.ui.mall.goodsdetail.GoodsdetailActivity;
import cn.com.solvovex.unicornaged.ui.mall.shopcar.MallShopCarActivity;

/**
 * The goods' page a goods card opens: name, store and price from the shop; the user keeps it as a
 * favourite and gives it up again, or puts it in the cart, where goods and drugs are not settled
 * together; goods the shop no longer sells show as taken off.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.freshApp();
    }

    @Test
    public void goodsPageShowsTheGoodsAndKeepsItAsAFavourite() {
        ActivityController<MainActivity> home = Screens.logOnToHome();
        // openGoods puts these goods and store ids into the intent as extras.
        GoodsdetailActivity page = openGoods("G03", "S02");
        TextView name = page.findViewById(R.id.tv_mall_name);
        // The store and price checks below run only after this wait, so they assume those labels
        // are filled in by the time the name is.
        assertTrue("goods from the shop", AppHarness.pumpUntil(() -> "电子血压计".contentEquals(name.getText()), 20000));
        assertEquals("仁心大药房", ((TextView) page.findViewById(R.id.tv_store_name)).getText().toString());
        assertEquals("159.00", ((TextView) page.findViewById(R.id.tv_mall_price)).getText().toString());

        // The first tap on a goods that is not yet kept must answer "收藏成功".
        page.findViewById(R.id.ll_goodscollect).performClick();
        assertTrue(AppHarness.pumpUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 20000));
        // the page opened again starts as a favourite, and a tap gives it up
        GoodsdetailActivity again = openGoods("G03", "S02");
        TextView nameAgain = again.findViewById(R.id.tv_mall_name);
        assertTrue(AppHarness.pumpUntil(() -> "电子血压计".contentEquals(nameAgain.getText()), 20000));
        // Because the reopened page starts as a favourite, the same tap now gives it up, so the
        // toast must read "取消收藏" instead.
        again.findViewById(R.id.ll_goodscollect).performClick();
        assertTrue(AppHarness.pumpUntil(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()), 20000));
        home.pause().stop().destroy();
    }

    @Test
    public void goodsPutInTheCartAreInTheCartByStore() {
        ActivityController<MainActivity> home = Screens.logOnToHome();
        GoodsdetailActivity page = openGoods("G01", "S01");
        TextView name = page.findViewById(R.id.tv_mall_name);
        assertTrue(AppHarness.pumpUntil(() -> "东北大米 5kg".contentEquals(name.getText()), 20000));
        page.findViewById(R.id.btn_addshoppingcart).performClick();
        // The cart button opens a popup, and the application's latest popup window is that
        // chooser; its quantity field is set to 2 before adding.
        PopupWindow choose = shadowOf(AppHarness.app()).getLatestPopupWindow();
        ((EditText) choose.getContentView().findViewById(R.id.et_num2)).setText("2");
        // Adds the goods with the typed quantity.
        choose.getContentView().findViewById(R.id.btn_popaddcar_add).performClick();
        assertTrue(AppHarness.pumpUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()), 20000));

        // The page's cart entry opens the cart screen.
        page.findViewById(R.id.ll_shopcar).performClick();
        MallShopCarActivity cart = Screens.open(MallShopCarActivity.class).get();
        ExpandableListView lines = cart.findViewById(R.id.elv);
        // line returns null until the cart's adapter holds the line, which makes it usable as a
        // polling condition.
        assertTrue("the cart from the shop", AppHarness.pumpUntil(() -> line(lines, "东北大米 5kg") != null, 20000));
        // The line's count must equal the 2 typed into the popup.
        assertEquals(2, line(lines, "东北大米 5kg").getCount());
        // Number of store groups in the cart.
        int store = lines.getExpandableListAdapter().getGroupCount();
        boolean inItsStore = false;
        for (int g = 0; g < store; g++) {
            // The |= keeps any earlier match; a group counts only if it carries the store's name
            // and has a child at position 0.
            inItsStore |= "社区便民超市".equals(((GroupBean) lines.getExpandableListAdapter().getGroup(g)).getName())
                    && lines.getExpandableListAdapter().getChild(g, 0) != null;
        }
        assertTrue(inItsStore);
        home.pause().stop().destroy();
    }

    @Test
    public void goodsAndDrugsAreNotSettledTogether() {
        ActivityController<MainActivity> home = Screens.logOnToHome();
        // Adds one piece each from two different stores, then opens the cart from the last page.
        putInCart("G02", "S01", "花生油 1.8L");
        GoodsdetailActivity page = putInCart("G04", "S02", "感冒灵颗粒");
        page.findViewById(R.id.ll_shopcar).performClick();
        MallShopCarActivity cart = Screens.open(MallShopCarActivity.class).get();
        ExpandableListView lines = cart.findViewById(R.id.elv);
        // Both lines must be in the cart before the buttons are tried.
        assertTrue(AppHarness.pumpUntil(() -> line(lines, "花生油 1.8L") != null && line(lines, "感冒灵颗粒") != null, 20000));

        // With nothing ticked, checkout must first ask for a selection.
        cart.findViewById(R.id.determine).performClick();
        assertEquals("尚未选择要购买的商品", ShadowToast.getTextOfLatestToast());
        // Ticking select-all selects both lines, so checkout now meets goods and a drug together
        // and must refuse them.
        cart.findViewById(R.id.cb_selectall).performClick();
        cart.findViewById(R.id.determine).performClick();
        assertEquals("商品和药品不能同时选择", ShadowToast.getTextOfLatestToast());
        home.pause().stop().destroy();
    }

    @Test
    public void goodsNoLongerSoldShowAsTakenOff() {
        ActivityController<MainActivity> home = Screens.logOnToHome();
        // The shop no longer sells this id, so the page shows its empty block instead of the
        // goods.
        GoodsdetailActivity page = openGoods("G99", "S02");
        // Waits for the empty block to become visible, then checks its tip text.
        assertTrue(AppHarness.pumpUntil(() -> page.findViewById(R.id.rl_detail_empty).getVisibility() == View.VISIBLE, 20000));
        assertEquals("商品已下架", ((TextView) page.findViewById(R.id.tv_empty_tips)).getText().toString());
        home.pause().stop().destroy();
    }

    /** The cart line of that goods, or null. */
    private static ChildBean line(ExpandableListView lines, String skuName) {
        // Before the adapter exists there is nothing to search, and returning null lets the
        // callers' waits keep polling.
        if (lines.getExpandableListAdapter() == null) {
            return null;
        }
        // Scans every group and every child; the first line whose SKU name matches wins.
        for (int g = 0; g < lines.getExpandableListAdapter().getGroupCount(); g++) {
            for (int c = 0; c < lines.getExpandableListAdapter().getChildrenCount(g); c++) {
                ChildBean line = (ChildBean) lines.getExpandableListAdapter().getChild(g, c);
                if (skuName.equals(line.getSkuName())) {
                    return line;
                }
            }
        }
        return null;
    }

    /** The goods' page, "加入购物车", one piece into the cart. */
    private static GoodsdetailActivity putInCart(String goodsId, String storeId, String name) {
        GoodsdetailActivity page = openGoods(goodsId, storeId);
        TextView title = page.findViewById(R.id.tv_mall_name);
        assertTrue(AppHarness.pumpUntil(() -> name.contentEquals(title.getText()), 20000));
        // Clearing earlier toasts ensures the "添加成功" awaited below comes from this add and not
        // from a previous call's.
        ShadowToast.reset();
        page.findViewById(R.id.btn_addshoppingcart).performClick();
        PopupWindow choose = shadowOf(AppHarness.app()).getLatestPopupWindow();
        // No quantity is typed here, unlike the single-goods case, so the popup's default quantity
        // goes into the cart.
        choose.getContentView().findViewById(R.id.btn_popaddcar_add).performClick();
        assertTrue(AppHarness.pumpUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()), 20000));
        return page;
    }

    /** The goods' page as a goods card of the shop's home starts it. */
    private static GoodsdetailActivity openGoods(String goodsId, String storeId) {
        // These goodsId and storeId extras are the same pair MallHomeTest checks a goods card to
        // send.
        Intent intent = new Intent(AppHarness.app(), GoodsdetailActivity.class)
                .putExtra("goodsId", goodsId).putExtra("storeId", storeId);
        // setup() takes the page through create, start and resume, so its loading has begun before
        // the caller waits.
        return Robolectric.buildActivity(GoodsdetailActivity.class, intent).setup().get();
    }
}
