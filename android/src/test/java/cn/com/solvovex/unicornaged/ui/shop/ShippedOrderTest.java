/*
 * Follows the seed user's shipped order through the mall order list, its detail page, the
 * logistics page and the route map under Robolectric. The order list is reached through
 * ShopSteps.moreMenu, and the order row is found by its price text. The test then waits for the
 * detail page's parcel state. It opens the logistics page twice from the detail page, each time
 * waiting for the goods picture, a laid-out stations list and one station text, then leaving
 * through the left icon. Finally it reads the map activity's private polyline field by reflection
 * and polls until the route has three points ending at fixed coordinates.
 */
package cn.com.solvovex.unicornaged.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

import cn.com.solvovex.unicornaged.AppHarness;
import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.Screens;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;
import cn.com.solvovex.unicornaged.ui.mall.Mine.DisplayOrderInfoActivity;
import cn.com.solvovex.unicornaged.ui.mall.Mine.MallOrderActivity;
import cn.com.solvovex.unicornaged.ui.mall.logistics.LogisticsActivity;
import cn.com.solvovex.unicornaged.ui.mall.mapview.MallMapViewActivity;

/**
 * The seed user's shipped order (the stand-in's own, as no payment succeeds): its page shows where
 * the parcel is, the logistics page draws the parcel's stations each time it opens, and the route map draws them.
 */
@RunWith(RobolectricTestRunner.class)
public class ShippedOrderTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.freshApp();
    }

    @Test
    public void aShippedOrderShowsItsParcelAndRoute() throws Exception {
        ActivityController<MainActivity> home = Screens.logOn();
        ShopSteps.moreMenu(home, "订单");
        MallOrderActivity orders = Screens.open(MallOrderActivity.class).get();
        RecyclerView list = orders.findViewById(R.id.rv_list);
        assertTrue("the shipped order", AppHarness.pumpUntil(() -> ShopSteps.rowWith(list, "¥39.90") != null, 20000));
        // The price text identifies the row; the click goes to the card view inside it.
        ShopSteps.rowWith(list, "¥39.90").findViewById(R.id.cv_item_order).performClick();

        DisplayOrderInfoActivity order = Screens.open(DisplayOrderInfoActivity.class).get();
        TextView state = order.findViewById(R.id.tv_logistics_state);
        // contentEquals compares with the TextView's CharSequence directly, without converting it
        // to a String.
        assertTrue("the parcel's state from the stand-in", AppHarness.pumpUntil(() -> "在途中".contentEquals(state.getText()), 20000));
        // opened twice: the second time the goods picture comes from Glide's cache before the first layout
        for (int open = 1; open <= 2; open++) {
            Screens.tap(order.findViewById(R.id.rl_logistics));
            LogisticsActivity logistics = Screens.open(LogisticsActivity.class).get();
            // The name line joins the courier and the tracking number with one space.
            assertEquals("圆通快递 YT202103081", ((TextView) logistics.findViewById(R.id.tv_logistics_name)).getText().toString());
            View stations = logistics.findViewById(R.id.rv_logistics);
            ImageView picture = logistics.findViewById(R.id.iv_logistics_goods);
            // All three conditions must hold at once: a drawable in the picture, a stations list
            // with nonzero height (laid out), and the station text. The message names the round, 1
            // or 2, to tell the two opens apart.
            assertTrue("the parcel's stations drawn beside the picture, open " + open, AppHarness.pumpUntil(
                    () -> picture.getDrawable() != null && stations.getHeight() > 0
                            && ShopSteps.withText(stations, "【济南市】经十路营业部 派送中") != null, 20000));
            // Leaving through the left icon returns to the detail page, so the next round taps its
            // logistics row again.
            Screens.tap(logistics.findViewById(R.id.iv_left));
        }

        // the route map of the order (the app asks for order 202103081)
        MallMapViewActivity map = Robolectric.buildActivity(MallMapViewActivity.class).setup().get();
        // The field is private, so setAccessible is needed before reading it. It is re-read on
        // each poll round, so a polyline set after setup is still seen.
        Field line = MallMapViewActivity.class.getDeclaredField("polyline");
        line.setAccessible(true);
        assertTrue("the route from the stand-in", AppHarness.pumpUntil(() -> {
            try {
                List<LatLng> points = ((Polyline) line.get(map)).getPoints();
                // The doubles are compared with ==, so the third point, index 2 of three, must
                // equal these literals exactly.
                return points.size() == 3 && points.get(2).latitude == 36.6580 && points.get(2).longitude == 117.0700;
            } catch (IllegalAccessException e) {
                // A reflection failure becomes an AssertionError, because the poll lambda cannot
                // throw a checked exception.
                throw new AssertionError(e);
            }
        }, 20000));
        home.pause().stop().destroy();
    }
}
