/*
 * Walks the mall's address management through add, change and delete under Robolectric. At the
 * end, ShopSteps.mall confirms that the address list response no longer mentions the receiver. The
 * address list activity is built from the Intent that the more-menu entry started, and it is kept
 * in a controller. edit() cycles that controller through pause, stop, restart and resume before
 * each lookup. The add step first uses a too-short phone number to get the app's format message,
 * then an eleven-digit one. Each result of add, change and delete is awaited by polling.
 */
package cn.com.solvovex.unicornaged.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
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
import cn.com.solvovex.unicornaged.ui.mall.useraddress.AddNewAddress;
import cn.com.solvovex.unicornaged.ui.mall.useraddress.MyAddress;

/**
 * The shop's "地址管理": a delivery address added (area from the area row's picker), changed and
 * deleted on the shop's TLS address; a phone number of the wrong form gets the app's own message.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopAddressTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.freshApp();
    }

    @Test
    public void anAddressIsAddedChangedAndDeleted() throws Exception {
        ActivityController<MainActivity> home = Screens.logOn();
        ShopSteps.moreMenu(home, "地址管理");
        // awaitStarted gives the started Intent, and buildActivity with setup builds the list from
        // it and resumes it; the controller is kept for edit().
        ActivityController<MyAddress> addresses = Robolectric.buildActivity(MyAddress.class,
                AppHarness.awaitStarted(MyAddress.class, 20000)).setup();
        addresses.get().findViewById(R.id.ll_add_address).performClick();

        AddNewAddress add = Screens.open(AddNewAddress.class).get();
        ((EditText) add.findViewById(R.id.et_receiver)).setText("李四");
        ((EditText) add.findViewById(R.id.et_phonenumber)).setText("1390000");
        // Tapping the area row shows a picker popup. Confirming it as it opens fills the area
        // field, which reads province, city and district joined without separators.
        add.findViewById(R.id.ll_area).performClick();
        View picker = shadowOf(AppHarness.app()).getLatestPopupWindow().getContentView();
        ShopSteps.withText(picker, "确定").performClick();
        assertEquals("山东省济南市历下区", ((EditText) add.findViewById(R.id.et_area)).getText().toString());
        ((EditText) add.findViewById(R.id.et_address)).setText("文化东路5号");
        add.findViewById(R.id.tv_right).performClick();
        // The seven-digit number is rejected before anything is sent, so the message is already
        // the latest toast right after the tap.
        assertEquals("请输入正确的电话号码格式", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_phonenumber)).setText("13900000002");
        add.findViewById(R.id.tv_right).performClick();
        assertTrue("added: " + ShadowToast.getTextOfLatestToast(), AppHarness.pumpUntil(
                () -> "添加成功".equals(ShadowToast.getTextOfLatestToast()), 20000));

        // edit looks the row up by the area and the street joined, as the list shows them.
        AddNewAddress edit = edit(addresses, "山东省济南市历下区文化东路5号");
        assertEquals("李四", ((EditText) edit.findViewById(R.id.et_receiver)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_address)).setText("文化东路6号");
        edit.findViewById(R.id.tv_right).performClick();
        assertTrue("changed: " + ShadowToast.getTextOfLatestToast(), AppHarness.pumpUntil(
                () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 20000));

        AddNewAddress delete = edit(addresses, "山东省济南市历下区文化东路6号");
        delete.findViewById(R.id.btn_deleteaddress).performClick();
        // Deleting finishes the edit screen, so the poll waits for isFinishing rather than for a
        // toast.
        assertTrue("deleted", AppHarness.pumpUntil(delete::isFinishing, 20000));
        // The address list response is read directly, and any mention of the receiver counts as
        // the address still being present.
        assertFalse("the address is gone", ShopSteps.mall("auth-api/v1/member/getShAddress").contains("李四"));
        home.pause().stop().destroy();
    }

    /** The address list as the user comes back to it, and the edit screen of the address shown so. */
    private static AddNewAddress edit(ActivityController<MyAddress> addresses, String address) {
        // Cycling the list through pause, stop, restart and resume mirrors the user coming back
        // from another screen. The poll below then waits for the expected address row.
        addresses.pause().stop().restart().resume();
        RecyclerView list = addresses.get().findViewById(R.id.rv_address);
        assertTrue("the address from the shop: " + address, AppHarness.pumpUntil(() -> ShopSteps.rowWith(list, address) != null, 20000));
        // The edit icon inside that row opens the edit screen, which Screens.open builds.
        ShopSteps.rowWith(list, address).findViewById(R.id.icon_edit).performClick();
        return Screens.open(AddNewAddress.class).get();
    }
}
