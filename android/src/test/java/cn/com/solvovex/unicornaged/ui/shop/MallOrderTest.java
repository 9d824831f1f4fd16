/*
 * Sets a location before each case and saves a delivery address for the logged-on user by posting
 * straight to the back end. It then orders a goods through the goods page's popup with "立即购买". The
 * order screen is awaited until the saved address's name shows. Submitting the order leads either
 * to the pay-way screen or, for a drug order, straight to the result screen. Later steps build
 * each next screen from the intent the previous one started, follow the order into the order
 * lists, cancel it through the confirm dialog and check how the lists show it. Two cases log on as
 * a second user, so their orders stay out of the lists the default user's cases check.
 */
package cn.com.solvovex.unicornaged.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.solvovex.unicornaged.AppHarness;
import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.Screens;
import cn.com.solvovex.unicornaged.base.network.CookieManager;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;
import cn.com.solvovex.unicornaged.ui.mall.Mine.CreateOrderActivity;
import cn.com.solvovex.unicornaged.ui.mall.Mine.MallOrderActivity;
import cn.com.solvovex.unicornaged.ui.mall.Mine.MyOrderFragment.UnpaidFragment;
import cn.com.solvovex.unicornaged.ui.mall.goodsdetail.GoodsdetailActivity;
import cn.com.solvovex.unicornaged.ui.mall.pay.ChoosePayWayActivity;
import cn.com.solvovex.unicornaged.ui.mall.pay.MallPayResultActivity;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * "立即购买" on a goods page: the order goes to the user's delivery address and is paid through
 * Alipay, which cannot be had here, so the payment comes back cancelled; the order list shows the
 * unpaid order, and the user cancels it. A drug order is not paid on the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class MallOrderTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.freshApp();
        // A location is set for every case here and cleared in tearDown.
        Screens.located("117.02", "36.67", "0531");
    }

    @After
    public void tearDown() {
        Screens.located(null, null, null);
    }

    @Test
    public void buyNowMakesAnOrderThatAlipayLeavesUnpaid() throws Exception {
        ActivityController<MainActivity> home = Screens.logOnToHome();
        // The order screen is checked for a saved address, so the address must be saved before
        // buying.
        saveAddress();
        CreateOrderActivity order = buyNow("G02", "S01");
        // The name comes from the address saved above, which shows that the order screen found it.
        assertTrue("the delivery address from the shop", AppHarness.pumpUntil(
                () -> "张三".contentEquals(((TextView) order.findViewById(R.id.tv_name)).getText()), 20000));
        order.findViewById(R.id.btn_submitorder).performClick();

        // The pay-way screen's intent carries the new order's id.
        Intent pay = AppHarness.awaitStarted(ChoosePayWayActivity.class, 20000);
        // The latest toast goes into the failure message, so a refused order shows why it was
        // refused.
        assertNotNull("order made: " + ShadowToast.getTextOfLatestToast(), pay);
        // Order ids must start with "O".
        assertTrue(pay.getStringExtra("orderId").startsWith("O"));
        ChoosePayWayActivity payWay = Robolectric.buildActivity(ChoosePayWayActivity.class, pay).setup().get();
        // Picks the alipay row, then presses pay.
        payWay.findViewById(R.id.rl_alipay).performClick();
        payWay.findViewById(R.id.btn_to_pay).performClick();
        Intent result = AppHarness.awaitStarted(MallPayResultActivity.class, 20000);
        assertNotNull("pay result", result);
        // The result screen must receive "6001" as payStatus for this attempt.
        assertEquals("6001", result.getStringExtra("payStatus"));

        // "查看订单": the unpaid order, which the user then cancels
        MallPayResultActivity paid = Robolectric.buildActivity(MallPayResultActivity.class, result).setup().get();
        // The result screen's "查看订单" link opens the order list.
        paid.findViewById(R.id.tv_to_order).performClick();
        MallOrderActivity orders = Screens.open(MallOrderActivity.class).get();
        // The new order's price, ¥45.00 for this goods, must show among the list's prices.
        assertTrue("orders from the shop", AppHarness.pumpUntil(
                () -> Screens.labels(orders, R.id.rv_list, R.id.tv_price).contains("¥45.00"), 20000));
        RecyclerView list = orders.findViewById(R.id.rv_list);
        // Row 0's cancel link opens a dialog whose confirm button carries the id
        // tv_logout_confirm.
        list.getChildAt(0).findViewById(R.id.tv_cancel_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_logout_confirm).performClick();
        // The cancel answer raises "操作成功" on this screen.
        assertTrue(AppHarness.pumpUntil(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()), 20000));
        // The status label must then read "已取消".
        assertTrue("the order shows as cancelled", AppHarness.pumpUntil(
                () -> Screens.labels(orders, R.id.rv_list, R.id.tv_status).contains("已取消"), 20000));
        // the shop's mine page's "已取消" entry (position 2) lists it, not the shipped order
        MallOrderActivity cancelled = Robolectric.buildActivity(MallOrderActivity.class,
                new Intent(AppHarness.app(), MallOrderActivity.class).putExtra("position", 2)).setup().get();
        // Opened at position 2, the list must show exactly this one price, so orders in other
        // states stay out.
        assertTrue(AppHarness.pumpUntil(() -> Screens.labels(cancelled, R.id.rv_list, R.id.tv_price)
                .equals(java.util.Arrays.asList("¥45.00")), 20000));
        home.pause().stop().destroy();
    }

    @Test
    public void aDrugOrderGoesToTheResultWithoutPayment() throws Exception {
        ActivityController<MainActivity> home = Screens.logOnToHome();
        saveAddress();
        // Orders G04 from S02, the goods this case treats as a drug.
        CreateOrderActivity order = buyNow("G04", "S02");
        assertTrue(AppHarness.pumpUntil(
                () -> "张三".contentEquals(((TextView) order.findViewById(R.id.tv_name)).getText()), 20000));
        order.findViewById(R.id.btn_submitorder).performClick();
        Intent result = AppHarness.awaitStarted(MallPayResultActivity.class, 20000);
        assertNotNull("order made: " + ShadowToast.getTextOfLatestToast(), result);
        // For a drug order the result screen gets "drug" as payStatus instead of a payment answer.
        assertEquals("drug", result.getStringExtra("payStatus"));
        // No intent started at any point in the case may name the pay-way screen.
        for (Intent i : AppHarness.startedSoFar()) {
            assertTrue("no payment", i.getComponent() == null
                    || !ChoosePayWayActivity.class.getName().equals(i.getComponent().getClassName()));
        }
        home.pause().stop().destroy();
    }

    @Test
    public void anOrderMadeAfterAnEmptyListShowsWithoutTheEmptyNotice() throws Exception {
        ActivityController<MainActivity> home = Screens.logOnToHome();
        saveAddress();
        // the "待付款" list (position 0) before any order: the empty notice
        ActivityController<MallOrderActivity> orders = Robolectric.buildActivity(MallOrderActivity.class,
                new Intent(AppHarness.app(), MallOrderActivity.class).putExtra("position", 0)).setup();
        // This view is kept across pause and resume, because the same view must later be hidden.
        View empty = orders.get().findViewById(R.id.ll_order_empty);
        // The empty notice shows at first, since this user has no unpaid order yet.
        assertTrue("no unpaid order yet", AppHarness.pumpUntil(() -> empty.getVisibility() == View.VISIBLE, 20000));
        // The list is paused, not destroyed, so the same screen comes back on resume.
        orders.pause();

        // The order is made while the list is paused.
        submitOrder("G02", "S01");

        // back on the list, which reloads as it resumes
        orders.resume();
        // After resuming, the new order's price must appear.
        assertTrue("the new order", AppHarness.pumpUntil(
                () -> Screens.labels(orders.get(), R.id.rv_list, R.id.tv_price).contains("¥45.00"), 20000));
        // The empty notice shown earlier must not stay over the loaded order.
        assertEquals("no empty notice over the orders", View.GONE, empty.getVisibility());
        orders.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    @Test
    public void aCancelledOrderOffersNoPayment() throws Exception {
        // another user, whose orders the other cases do not list
        ActivityController<MainActivity> home = Screens.logOnToHome("370102197005050028", AppHarness.PASSWORD);
        // The second user needs an address of their own before ordering.
        saveAddress();
        submitOrder("G02", "S01");
        MallOrderActivity orders = Robolectric.buildActivity(MallOrderActivity.class,
                new Intent(AppHarness.app(), MallOrderActivity.class)).setup().get();
        assertTrue(AppHarness.pumpUntil(
                () -> Screens.labels(orders, R.id.rv_list, R.id.tv_price).contains("¥45.00"), 20000));
        RecyclerView list = orders.findViewById(R.id.rv_list);
        // Cancels row 0 through the same confirm dialog.
        list.getChildAt(0).findViewById(R.id.tv_cancel_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_logout_confirm).performClick();
        assertTrue(AppHarness.pumpUntil(
                () -> Screens.labels(orders, R.id.rv_list, R.id.tv_status).contains("已取消"), 20000));
        // Once the order is cancelled, row 0's pay options are hidden.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.ll_payoptions).getVisibility());
        home.pause().stop().destroy();
    }

    @Test
    public void theUnpaidListCancelsAnOrder() throws Exception {
        // the other user, whose cancelled orders buyNowMakesAnOrderThatAlipayLeavesUnpaid does not list
        ActivityController<MainActivity> home = Screens.logOnToHome("370102197005050028", AppHarness.PASSWORD);
        saveAddress();
        submitOrder("G02", "S01");
        // A bare FragmentActivity hosts the unpaid list fragment on its own, apart from
        // MallOrderActivity.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its view exists for findViewById on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UnpaidFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.rv_list);
        // Waits for laid-out rows, since row 0's view is tapped next.
        assertTrue(AppHarness.pumpUntil(() -> list.getChildCount() > 0, 20000));
        list.getChildAt(0).findViewById(R.id.tv_cancel_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_logout_confirm).performClick();
        // The fragment answers with its own toast text, "取消订单成功".
        assertTrue(AppHarness.pumpUntil(() -> "取消订单成功".equals(ShadowToast.getTextOfLatestToast()), 20000));
        home.pause().stop().destroy();
    }

    /** Buys the goods now and submits the order: the payment screen opens for the new, unpaid order. */
    private static void submitOrder(String goodsId, String storeId) {
        CreateOrderActivity order = buyNow(goodsId, storeId);
        assertTrue(AppHarness.pumpUntil(
                () -> "张三".contentEquals(((TextView) order.findViewById(R.id.tv_name)).getText()), 20000));
        // Submits the order once the saved address's name shows on the order screen.
        order.findViewById(R.id.btn_submitorder).performClick();
        // The pay-way screen starting is the sign that the order was made; nothing is paid.
        assertNotNull("order made: " + ShadowToast.getTextOfLatestToast(),
                AppHarness.awaitStarted(ChoosePayWayActivity.class, 20000));
    }

    /** Goods page, "加入购物车" popup, "立即购买": the order screen as the popup starts it. */
    private static CreateOrderActivity buyNow(String goodsId, String storeId) {
        Intent intent = new Intent(AppHarness.app(), GoodsdetailActivity.class)
                .putExtra("goodsId", goodsId).putExtra("storeId", storeId);
        GoodsdetailActivity page = Robolectric.buildActivity(GoodsdetailActivity.class, intent).setup().get();
        TextView price = page.findViewById(R.id.tv_mall_price);
        // Waits until the price label has text before opening the popup.
        assertTrue(AppHarness.pumpUntil(() -> price.getText().length() > 0, 20000));
        page.findViewById(R.id.btn_addshoppingcart).performClick();
        // The cart button's popup also holds the buy-now button.
        PopupWindow choose = shadowOf(AppHarness.app()).getLatestPopupWindow();
        // Buy-now goes straight to the order screen without passing through the cart.
        choose.getContentView().findViewById(R.id.btn_popaddcar_buynow).performClick();
        return Screens.open(CreateOrderActivity.class).get();
    }

    /** A delivery address the user saved (the service-package form saves one so). */
    private static void saveAddress() throws Exception {
        // Posts the form straight to the back end instead of using a screen; the Cookie carries
        // the short token of the current logon, so this must run after logging on.
        Request request = new Request.Builder()
                .url(AppHarness.backend().getBaseUrl() + "unicorn_aged/secure/business/addShopAddressInfo")
                .header("Cookie", "TOKEN=" + CookieManager.getShortToken())
                .post(new FormBody.Builder().add("provincecode", "370000").add("citycode", "370100")
                        .add("districtcode", "370102").add("detailaddress", "经十路1号").add("sjrxm", "张三")
                        .add("sjrdh", "13800000000").build())
                .build();
        // try-with-resources closes the response once its body has been read.
        try (Response r = new OkHttpClient().newCall(request).execute()) {
            // The body is read once as text; an errorcode of "0" in the JSON marks the address as
            // saved.
            assertTrue(r.body().string().contains("\"errorcode\":\"0\""));
        }
    }
}
