/*
 * Opens the Me tab's service packages from a logged-on home screen and follows a first-year order
 * through the detail form, the address picker and the bank hand-off to an unpaid result. Other
 * tests check that a renewal without membership is refused with a toast, that a short package name
 * is shown whole, and that a WeexActivity opened before log-on survives the log-on. openPackages
 * is the shared path: it switches tabs, opens the list and waits for both back-end packages before
 * handing the screen back.
 */
package cn.com.solvovex.unicornaged.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.solvovex.unicornaged.AppHarness;
import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.Screens;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;
import cn.com.solvovex.unicornaged.ui.pay.IBankActivity;
import cn.com.solvovex.unicornaged.ui.pay.PayResultActivity;
import cn.com.solvovex.unicornaged.ui.pay.WebPayActivity;
import cn.com.solvovex.unicornaged.ui.vip.VipDetailActivity;
import cn.com.solvovex.unicornaged.ui.vip.VipInfoActivity;
import cn.com.solvovex.unicornaged.ui.vip.adapter.VipPackageAdapter;
import cn.com.solvovex.unicornaged.weex.WeexActivity;

/**
 * "我的" → "服务套餐": the back end's packages; a first year's package is ordered with a delivery
 * address and goes to the bank, which cannot be had, so the order comes back unpaid. A renewal needs
 * a member.
 */
@RunWith(RobolectricTestRunner.class)
public class VipPackageTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.freshApp();
    }

    @Test
    public void firstYearPackageIsOrderedAndTheBankLeavesItUnpaid() {
        ActivityController<MainActivity> home = Screens.logOnToHome();
        VipInfoActivity packages = openPackages(home);
        RecyclerView list = packages.findViewById(R.id.rv_packages);
        // The first row is expected to be the basic membership package; its first-year button
        // opens the detail form.
        assertEquals("基础会员", ((TextView) list.getChildAt(0).findViewById(R.id.tv_package_name)).getText().toString());
        list.getChildAt(0).findViewById(R.id.btn_tcje).performClick();

        VipDetailActivity detail = Screens.open(VipDetailActivity.class).get();
        assertEquals("基础会员", ((TextView) detail.findViewById(R.id.tv_package_name)).getText().toString());
        // the form starts with the user's name and phone; without an address it is refused
        assertEquals("张三", ((EditText) detail.findViewById(R.id.et_user_name)).getText().toString());
        // Paying with only the prefilled name and phone must be refused with the address toast,
        // before any order is made.
        detail.findViewById(R.id.tv_package_pay).performClick();
        assertEquals("请选择收件人地址", ShadowToast.getTextOfLatestToast());

        ((EditText) detail.findViewById(R.id.et_user_detail_address)).setText("经十路1号");
        // Touching the address row toasts while the region codes are still loading; the loop
        // clears toasts, touches again and stops once a touch raises no toast, meaning the picker
        // dialog opened.
        assertTrue("address codes from the back end", AppHarness.pumpUntil(() -> {
            ShadowToast.reset();
            detail.findViewById(R.id.rl_user_address).performClick();
            return ShadowToast.getTextOfLatestToast() == null;
        }, 20000));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the picker without moving it keeps its first selection, which the next
        // assertion expects as the province-city-district text.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The condition is never true, so this call runs to its 200 limit and works as a pause for
        // the picker's result to reach the form.
        AppHarness.pumpUntil(() -> false, 200);
        assertEquals("山东省-济南市-历下区", ((EditText) detail.findViewById(R.id.et_user_address)).getText().toString());

        detail.findViewById(R.id.tv_package_pay).performClick();
        Intent bank = AppHarness.awaitStarted(IBankActivity.class, 20000);
        // The latest toast is put in the message so a refused order shows the reason it gave.
        assertNotNull("order made: " + ShadowToast.getTextOfLatestToast(), bank);
        // The bank URL must carry the same payment id as the intent's payId extra, in the form
        // payid=<id>.
        assertTrue(bank.getStringExtra("url").contains("payid=" + bank.getStringExtra("payId")));

        ActivityController<IBankActivity> ibank = org.robolectric.Robolectric.buildActivity(IBankActivity.class, bank).setup();
        // Setting up IBankActivity starts WebPayActivity for a result, which is read back here
        // instead of waiting through the harness.
        Intent page = shadowOf(ibank.get()).getNextStartedActivityForResult().intent;
        assertEquals(WebPayActivity.class.getName(), page.getComponent().getClassName());
        // the user leaves the bank's page without paying
        shadowOf(ibank.get()).receiveResult(page, Activity.RESULT_CANCELED, null);
        PayResultActivity result = Screens.open(PayResultActivity.class).get();
        assertEquals("支付失败", ((TextView) result.findViewById(R.id.tv_result)).getText().toString());
        assertEquals("订单尚未支付", ((TextView) result.findViewById(R.id.tv_fail_tip)).getText().toString());
        home.pause().stop().destroy();
    }

    @Test
    public void renewalIsRefusedToANonMember() {
        ActivityController<MainActivity> home = Screens.logOnToHome();
        VipInfoActivity packages = openPackages(home);
        RecyclerView list = packages.findViewById(R.id.rv_packages);
        // btn_xfje is the renewal button; for a user without a membership it must only toast.
        list.getChildAt(0).findViewById(R.id.btn_xfje).performClick();
        assertEquals("对不起，请先选择会员级别购买首年服务（含设备）", ShadowToast.getTextOfLatestToast());
        // After a pause, every intent started so far is checked; intents without a component are
        // skipped and none may name VipDetailActivity.
        AppHarness.pumpUntil(() -> false, 300);
        for (Intent i : AppHarness.startedSoFar()) {
            assertFalse(i.getComponent() != null && VipDetailActivity.class.getName().equals(i.getComponent().getClassName()));
        }
        home.pause().stop().destroy();
    }

    @Test
    public void aPackageNameShorterThanFourCharactersIsShownWhole() {
        ActivityController<MainActivity> home = Screens.logOnToHome();
        VipInfoActivity packages = openPackages(home);
        RecyclerView list = packages.findViewById(R.id.rv_packages);
        VipPackageAdapter adapter = (VipPackageAdapter) list.getAdapter();
        // The item is changed in the adapter's own data and the list is told to rebind, so the row
        // is drawn again from the two-character name.
        adapter.getItem(0).setTcmc("会员");
        adapter.notifyDataSetChanged();
        AppHarness.pumpUntil(() -> false, 300);
        assertEquals("会员", ((TextView) list.getChildAt(0).findViewById(R.id.tv_package_name)).getText().toString());
        home.pause().stop().destroy();
    }

    @Test
    public void theMembersShopOpenedLoggedOutIsShownAgainAfterTheLogOn() {
        // the pay result's "完成" for goods opens this page by name
        Intent shop = new Intent(AppHarness.app(), WeexActivity.class).putExtra("name", "刷新");
        ActivityController<WeexActivity> page = org.robolectric.Robolectric.buildActivity(WeexActivity.class, shop).setup();
        // Stopping the page first puts it in the background, as it would be while the user logs
        // on.
        page.pause().stop();
        ActivityController<MainActivity> home = Screens.logOn();
        // Bringing the page back after the log-on must not make it finish itself.
        page.restart().resume();
        AppHarness.pumpUntil(() -> false, 300);
        assertFalse(page.get().isFinishing());
        page.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    /** "我的" tab, "服务套餐" row; waits for the packages. */
    private static VipInfoActivity openPackages(ActivityController<MainActivity> home) {
        // The Me tab is opened first and given a pause so its rl_package row exists before it is
        // touched.
        home.get().findViewById(R.id.menu_mine).performClick();
        AppHarness.pumpUntil(() -> false, 300);
        home.get().findViewById(R.id.rl_package).performClick();
        VipInfoActivity packages = Screens.open(VipInfoActivity.class).get();
        RecyclerView list = packages.findViewById(R.id.rv_packages);
        // Callers read getChildAt(0), so the wait needs both that the adapter holds exactly two
        // packages and that at least one row is attached.
        assertTrue("packages from the back end", AppHarness.pumpUntil(
                () -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0, 20000));
        return packages;
    }
}
