/*
 * Runs the home-delivery drug flow under Robolectric and reads the medicine cart back through
 * ShopSteps.secure with a request path. drugRowOfPharmacy is the shared entry. It logs on and
 * calls the Weex navigator module's method, then walks the seek-medical and nearby-pharmacy
 * screens into one pharmacy's page. It returns the recycler row holding one drug. One test adds
 * the drug from its detail page, checks the settle message with nothing chosen, selects all, fills
 * the delivery popup, and expects the order toast and a cart without the drug's id. Another adds
 * through the row's plus button and reads the count passed to the detail screen; the third asks
 * for a city with no pharmacies.
 */
package cn.com.solvovex.unicornaged.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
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
import cn.com.solvovex.unicornaged.ui.seekmedical.AskMedicalActivity;
import cn.com.solvovex.unicornaged.ui.seekmedical.SeekMedicalActivity;
import cn.com.solvovex.unicornaged.ui.seekmedical.detail.PharmacyDetailActivity;
import cn.com.solvovex.unicornaged.ui.seekmedical.drugs.DrugsDetailActivity;
import cn.com.solvovex.unicornaged.ui.seekmedical.shoppingcar.ShoppingCarActivity;
import cn.com.solvovex.unicornaged.weex.module.NavigatorModule;

import com.taobao.weex.WXSDKInstance;

/**
 * 送药上门: a pharmacy near the user, one of its drugs put into the medicine cart from the drug's
 * page, and the cart ordered to a delivery address; settling with nothing chosen gets the app's own
 * message.
 */
@RunWith(RobolectricTestRunner.class)
public class SeekMedicalTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.freshApp();
    }

    @Test
    public void aDrugPutIntoTheMedicineCartIsOrdered() throws Exception {
        drugRowOfPharmacy().performClick();

        DrugsDetailActivity drug = Screens.open(DrugsDetailActivity.class).get();
        // The detail screen shows name and price as plain text, compared exactly, so the price
        // must read with two decimals, as in "15.50".
        assertEquals("感冒灵颗粒", ((TextView) drug.findViewById(R.id.ypmc)).getText().toString());
        assertEquals("15.50", ((TextView) drug.findViewById(R.id.jg)).getText().toString());
        drug.findViewById(R.id.shop).performClick();
        // Adding completes asynchronously, so the cart response text is polled until it contains
        // the drug's id G04.
        assertTrue("the drug in the stand-in's medicine cart", AppHarness.pumpUntil(
                () -> cart().contains("G04"), 20000));

        drug.findViewById(R.id.iv_right).performClick();
        ShoppingCarActivity car = Screens.open(ShoppingCarActivity.class).get();
        View lines = car.findViewById(R.id.rvShop);
        assertTrue("the cart from the stand-in", AppHarness.pumpUntil(() -> ShopSteps.withText(lines, "感冒灵颗粒") != null, 20000));
        car.findViewById(R.id.jiesuan).performClick();
        // With no line selected, settling shows the app's message at once, so the latest toast is
        // read without polling.
        assertEquals("请选择您要购买的药品", ShadowToast.getTextOfLatestToast());

        car.findViewById(R.id.spc_cb_all).performClick();
        // Select-all checks the cart's one line, so the total equals that single drug's price.
        assertEquals("15.50", ((TextView) car.findViewById(R.id.all_price)).getText().toString());
        // Settle is clicked again on every poll round. The poll ends only when the latest popup is
        // showing and holds the sure button, so an older or hidden popup does not count.
        assertTrue("the delivery form", AppHarness.pumpUntil(() -> {
            car.findViewById(R.id.jiesuan).performClick();
            PopupWindow p = shadowOf(AppHarness.app()).getLatestPopupWindow();
            return p != null && p.isShowing() && p.getContentView().findViewById(R.id.sure) != null;
        }, 20000));
        View form = shadowOf(AppHarness.app()).getLatestPopupWindow().getContentView();
        ((EditText) form.findViewById(R.id.et_user_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_user_phone)).setText("13800000000");
        ((EditText) form.findViewById(R.id.et_user_address)).setText("山东省-济南市-历下区");
        ((EditText) form.findViewById(R.id.et_user_detail_address)).setText("经十路1号");
        form.findViewById(R.id.sure).performClick();
        // The failure message carries the latest toast, so a failed order shows what the app
        // reported instead.
        assertTrue("ordered: " + ShadowToast.getTextOfLatestToast(), AppHarness.pumpUntil(
                () -> "下单成功，请耐心等待".equals(ShadowToast.getTextOfLatestToast()), 20000));
        // Once ordered, the cart response no longer mentions G04.
        assertFalse("the ordered drug left the cart", cart().contains("G04"));
    }

    @Test
    public void theAddButtonRaisesTheTappedDrugsCount() throws Exception {
        // the drug of the pharmacy's second category
        View row = drugRowOfPharmacy();
        // awaitStarted yields the Intent that opened the pharmacy page; its two extras supply the
        // keys for the delete request below.
        Intent opened = AppHarness.awaitStarted(PharmacyDetailActivity.class, 20000);
        row.findViewById(R.id.iv_add).performClick();
        assertTrue("the drug in the stand-in's medicine cart", AppHarness.pumpUntil(() -> cart().contains("G04"), 20000));
        row.performClick();
        // The count extra is read from the Intent that starts the drug screen when the row is
        // clicked.
        String count = AppHarness.awaitStarted(DrugsDetailActivity.class, 20000).getStringExtra("count");
        // the cart as the other cases find it
        ShopSteps.secure("business/deleteBuyDrugsInfo", "jgbh", opened.getStringExtra("jgbh"),
                "qybh", opened.getStringExtra("qybh"), "ypid", "G04", "type", "1");
        assertEquals("1", count);
    }

    @Test
    public void aCityWithoutPharmaciesGetsTheAppsMessage() {
        Screens.logOn();
        // The city goes in as an extra, and setup runs the screen's lifecycle; the toast is the
        // only result checked.
        Robolectric.buildActivity(AskMedicalActivity.class, new Intent(AppHarness.app(), AskMedicalActivity.class)
                .putExtra("city", "青岛市")).setup();
        assertTrue(AppHarness.pumpUntil(() -> "未获取到药店数据".equals(ShadowToast.getTextOfLatestToast()), 20000));
    }

    /** Logs on, opens 仁心大药房 as the home page's 就医 button leads there, and gives the row of its drug 感冒灵颗粒. */
    private static View drugRowOfPharmacy() {
        ActivityController<MainActivity> home = Screens.logOn();
        // the home page's Weex 就医 button calls this module method
        NavigatorModule weex = new NavigatorModule();
        // The module's instance field must point at an instance built on the home activity before
        // loadMedication is called.
        weex.mWXSDKInstance = new WXSDKInstance(home.get());
        weex.loadMedication();
        // The seek-medical screen is built first, then the nearby-pharmacy screen it leads to.
        Screens.open(SeekMedicalActivity.class).get();
        AskMedicalActivity near = Screens.open(AskMedicalActivity.class).get();
        RecyclerView pharmacies = near.findViewById(R.id.rv_pharmacy);
        assertTrue("pharmacies from the stand-in", AppHarness.pumpUntil(() -> ShopSteps.rowWith(pharmacies, "仁心大药房") != null, 20000));
        // The row is looked up again after the poll, because the poll's result is not kept.
        ShopSteps.rowWith(pharmacies, "仁心大药房").performClick();

        PharmacyDetailActivity pharmacy = Screens.open(PharmacyDetailActivity.class).get();
        View drugs = pharmacy.findViewById(R.id.rv_medical);
        assertTrue("the pharmacy's drugs", AppHarness.pumpUntil(() -> ShopSteps.withText(drugs, "感冒灵颗粒") != null, 20000));
        View row = ShopSteps.withText(drugs, "感冒灵颗粒");
        // withText finds the text view. Climbing parents until the parent is the RecyclerView
        // yields the whole row, whose click and plus button the tests use.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * Wraps any exception in an AssertionError, so the cart query can be called inside poll
     * lambdas, which cannot throw checked exceptions.
     */
    private static String cart() {
        try {
            return ShopSteps.secure("business/queryBuyDrugsInfo");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
