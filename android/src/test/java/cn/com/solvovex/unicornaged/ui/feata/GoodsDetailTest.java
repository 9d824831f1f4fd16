package cn.com.solvovex.unicornaged.ui.feata;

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

import cn.com.solvovex.unicornaged.FeatureAHarness;
import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;
import cn.com.solvovex.unicornaged.ui.mall.bean.ChildBean;
import cn.com.solvovex.unicornaged.ui.mall.bean.GroupBean;
import cn.com.solvovex.unicornaged.ui.mall.goodsdetail.GoodsdetailActivity;
import cn.com.solvovex.unicornaged.ui.mall.shopcar.MallShopCarActivity;

/**
 * The goods' page a goods card opens: name, store and price from the shop; the user keeps it as a
 * favourite and gives it up again, or puts it in the cart; goods the shop no longer sells show as taken off.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

    @Before
    public void setUp() throws Exception {
        FeatureAHarness.freshApp();
        FeatureAHarness.backend().startMall(11002);
    }

    @Test
    public void goodsPageShowsTheGoodsAndKeepsItAsAFavourite() {
        ActivityController<MainActivity> home = Screens.logOnToHome();
        GoodsdetailActivity page = openGoods("G03", "S02");
        TextView name = page.findViewById(R.id.tv_mall_name);
        assertTrue("goods from the shop", FeatureAHarness.pumpUntil(() -> "电子血压计".contentEquals(name.getText()), 20000));
        assertEquals("仁心大药房", ((TextView) page.findViewById(R.id.tv_store_name)).getText().toString());
        assertEquals("159.00", ((TextView) page.findViewById(R.id.tv_mall_price)).getText().toString());

        page.findViewById(R.id.ll_goodscollect).performClick();
        assertTrue(FeatureAHarness.pumpUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 20000));
        // the page opened again starts as a favourite, and a tap gives it up
        GoodsdetailActivity again = openGoods("G03", "S02");
        TextView nameAgain = again.findViewById(R.id.tv_mall_name);
        assertTrue(FeatureAHarness.pumpUntil(() -> "电子血压计".contentEquals(nameAgain.getText()), 20000));
        again.findViewById(R.id.ll_goodscollect).performClick();
        assertTrue(FeatureAHarness.pumpUntil(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()), 20000));
        home.pause().stop().destroy();
    }

    @Test
    public void goodsPutInTheCartAreInTheCartByStore() {
        ActivityController<MainActivity> home = Screens.logOnToHome();
        GoodsdetailActivity page = openGoods("G01", "S01");
        TextView name = page.findViewById(R.id.tv_mall_name);
        assertTrue(FeatureAHarness.pumpUntil(() -> "东北大米 5kg".contentEquals(name.getText()), 20000));
        page.findViewById(R.id.btn_addshoppingcart).performClick();
        PopupWindow choose = shadowOf(FeatureAHarness.app()).getLatestPopupWindow();
        ((EditText) choose.getContentView().findViewById(R.id.et_num2)).setText("2");
        choose.getContentView().findViewById(R.id.btn_popaddcar_add).performClick();
        assertTrue(FeatureAHarness.pumpUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()), 20000));

        page.findViewById(R.id.ll_shopcar).performClick();
        MallShopCarActivity cart = Screens.open(MallShopCarActivity.class).get();
        ExpandableListView lines = cart.findViewById(R.id.elv);
        assertTrue("the cart from the shop", FeatureAHarness.pumpUntil(
                () -> lines.getExpandableListAdapter() != null && lines.getExpandableListAdapter().getGroupCount() == 1, 20000));
        assertEquals("社区便民超市", ((GroupBean) lines.getExpandableListAdapter().getGroup(0)).getName());
        ChildBean line = (ChildBean) lines.getExpandableListAdapter().getChild(0, 0);
        assertEquals("东北大米 5kg", line.getSkuName());
        assertEquals(2, line.getCount());
        home.pause().stop().destroy();
    }

    @Test
    public void goodsNoLongerSoldShowAsTakenOff() {
        ActivityController<MainActivity> home = Screens.logOnToHome();
        GoodsdetailActivity page = openGoods("G99", "S02");
        assertTrue(FeatureAHarness.pumpUntil(() -> page.findViewById(R.id.rl_detail_empty).getVisibility() == View.VISIBLE, 20000));
        assertEquals("商品已下架", ((TextView) page.findViewById(R.id.tv_empty_tips)).getText().toString());
        home.pause().stop().destroy();
    }

    /** The goods' page as a goods card of the shop's home starts it. */
    private static GoodsdetailActivity openGoods(String goodsId, String storeId) {
        Intent intent = new Intent(FeatureAHarness.app(), GoodsdetailActivity.class)
                .putExtra("goodsId", goodsId).putExtra("storeId", storeId);
        return Robolectric.buildActivity(GoodsdetailActivity.class, intent).setup().get();
    }
}
