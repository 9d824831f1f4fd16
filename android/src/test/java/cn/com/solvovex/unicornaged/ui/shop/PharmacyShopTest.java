/*
 * Exercises the Mall tab's pharmacies page under Robolectric. Both tests log on, open the Mall tab
 * and wait until the first row of the mall home list holds a banner whose ViewPager has pages.
 * They then click the first banner page to reach the merchant screen. One test polls the store
 * list and the category tabs for expected texts, then checks that selecting the second tab opens
 * the medicine category screen. The other opens the call popup for a phone number and checks that
 * choosing voice leaves it showing and starts no audio call activity.
 */
package cn.com.solvovex.unicornaged.ui.shop;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.solvovex.unicornaged.AppHarness;
import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.Screens;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;
import cn.com.solvovex.unicornaged.ui.mall.medicineclassify.MedicineClassifyActivity;
import cn.com.solvovex.unicornaged.ui.mall.merchant.MerchantActivity;

import com.tencent.liteav.trtccalling.ui.audiocall.TRTCAudioCallActivity;

import com.androidkun.xtablayout.XTabLayout;
import com.youth.banner.Banner;

/**
 * The shop's pharmacies page (the Mall tab's first advert): the pharmacies near the user and
 * the drug categories; a category opens the medicine categories at that category.
 */
@RunWith(RobolectricTestRunner.class)
public class PharmacyShopTest {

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
    public void thePharmaciesPageListsStoresAndOpensADrugCategory() {
        MainActivity home = Screens.logOn().get();
        home.findViewById(R.id.menu_mall).performClick();
        RecyclerView shop = home.findViewById(R.id.rv_mall_home);
        // The banner sits inside the first recycler row, so the poll needs both a laid-out row and
        // a banner pager with children; the second condition is evaluated only once the first
        // holds.
        assertTrue("the shop's adverts", AppHarness.pumpUntil(() -> shop.getChildCount() > 0
                && ((Banner) shop.getChildAt(0).findViewById(R.id.item_banner)).getViewPager().getChildCount() > 0, 20000));
        ViewPager adverts = ((Banner) shop.getChildAt(0).findViewById(R.id.item_banner)).getViewPager();
        ((View) adverts.getAdapter().instantiateItem(adverts, 0)).performClick();
        MerchantActivity page = Screens.open(MerchantActivity.class).get();
        View stores = page.findViewById(R.id.rv_merchant_list);
        // ShopSteps.withText is compared with null here, so the poll ends once some view under the
        // store list carries the pharmacy's name.
        assertTrue("pharmacies from the shop", AppHarness.pumpUntil(() -> ShopSteps.withText(stores, "仁心大药房") != null, 20000));
        XTabLayout tabs = page.findViewById(R.id.merchant_tab);
        assertTrue("drug categories from the shop", AppHarness.pumpUntil(() -> ShopSteps.withText(tabs, "药品") != null, 20000));
        // Index 1 is the second tab. The category screen is opened by selecting the tab, not by
        // clicking a view.
        tabs.getTabAt(1).select();

        MedicineClassifyActivity categories = Screens.open(MedicineClassifyActivity.class).get();
        // The decor view is searched, so the category text counts wherever it appears in the
        // window.
        View root = categories.getWindow().getDecorView();
        assertTrue("the medicine categories at 药品", AppHarness.pumpUntil(() -> ShopSteps.withText(root, "常用药品") != null, 20000));
    }

    @Test
    public void aVoiceCallToAStoreNobodyAnswersForLeavesTheCallChoiceOpen() {
        MainActivity home = Screens.logOn().get();
        home.findViewById(R.id.menu_mall).performClick();
        RecyclerView shop = home.findViewById(R.id.rv_mall_home);
        assertTrue(AppHarness.pumpUntil(() -> shop.getChildCount() > 0
                && ((Banner) shop.getChildAt(0).findViewById(R.id.item_banner)).getViewPager().getChildCount() > 0, 20000));
        ViewPager adverts = ((Banner) shop.getChildAt(0).findViewById(R.id.item_banner)).getViewPager();
        ((View) adverts.getAdapter().instantiateItem(adverts, 0)).performClick();
        MerchantActivity page = Screens.open(MerchantActivity.class).get();
        // the store's phone, called by voice or video: no user of the calls service has it
        page.openCallPopup("053188886666", 2);
        PopupWindow call = shadowOf(AppHarness.app()).getLatestPopupWindow();
        // Lets queued work run for a bounded time before the voice option is tapped.
        AppHarness.pumpUntil(() -> false, 300);
        call.getContentView().findViewById(R.id.tv_voice).performClick();
        assertTrue(call.isShowing());
        // awaitStarted returns null when no audio call activity starts within 300, which is what
        // this case requires.
        assertNull(AppHarness.awaitStarted(TRTCAudioCallActivity.class, 300));
    }
}
