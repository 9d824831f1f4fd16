/*
 * Logs on, adds a family member through the add screen and checks that the list screen shows and
 * deletes it; a second test sets the device type so that the SOS number path ends in a network
 * error shown in a snackbar. The add test first saves without a relation to get the app's refusal,
 * then picks the first relation offered and reuses its text to check the list row. A fresh
 * FamilynumberManagerActivity is built after saving so the list is fetched again.
 */
package cn.com.solvovex.unicornaged.ui.retire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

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
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.ui.familynumber.activity.FamilnumberAddActivity;
import cn.com.solvovex.unicornaged.ui.familynumber.activity.FamilynumberManagerActivity;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;

/**
 * Family numbers: a member added on the add screen comes back in the list, whose rows have their
 * delete icon; a member without a relation is the app's own message.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyNumbersTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.freshApp();
    }

    @Test
    public void addedMemberIsListedAndDeleted() {
        ActivityController<MainActivity> home = Screens.logOnToHome();
        FamilynumberManagerActivity numbers = Robolectric.buildActivity(FamilynumberManagerActivity.class).setup().get();
        numbers.findViewById(R.id.btn_add).performClick();
        FamilnumberAddActivity add = Screens.open(FamilnumberAddActivity.class).get();
        ((EditText) add.findViewById(R.id.et_name)).setText("李四");
        ((EditText) add.findViewById(R.id.et_sfzhm)).setText("370102195803030014");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13912345678");
        // A short pause lets the typed fields settle before the first save, which is expected to
        // be refused for its missing relation.
        AppHarness.pumpUntil(() -> false, 200);
        add.findViewById(R.id.btn_ok).performClick();
        assertTrue(AppHarness.pumpUntil(() -> "请输入联系人与本人关系".equals(AppHarness.snackbarText(add)), 20000));

        AppHarness.pumpUntil(() -> false, 200);
        // Touching the relation field opens the rv_relation list; the first option is chosen and
        // the field's resulting text is kept for the row check.
        add.findViewById(R.id.et_relation).performClick();
        RecyclerView relations = add.findViewById(R.id.rv_relation);
        assertTrue("relations", AppHarness.pumpUntil(() -> relations.getChildCount() > 0, 5000));
        relations.getChildAt(0).findViewById(R.id.textview).performClick();
        String relation = ((EditText) add.findViewById(R.id.et_relation)).getText().toString();
        AppHarness.pumpUntil(() -> false, 200);
        add.findViewById(R.id.btn_ok).performClick();
        assertTrue("saved", AppHarness.pumpUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 20000));

        // A new list screen is built instead of reusing the first one, so its rows come from a new
        // fetch after the save.
        FamilynumberManagerActivity list = Robolectric.buildActivity(FamilynumberManagerActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_recycler);
        assertTrue("member from the stand-in", AppHarness.pumpUntil(() -> rows.getChildCount() == 1, 20000));
        assertEquals("李四", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // The row wraps the relation in full-width parentheses, e.g. a relation R is shown as （R）.
        assertEquals("（" + relation + "）", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_relation)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("deleted", AppHarness.pumpUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 20000));
        home.pause().stop().destroy();
    }

    @Test
    public void sosNumbersThatCannotBeSavedAreShown() {
        ActivityController<MainActivity> home = Screens.logOnToHome();
        // a watch of the second type, whose SOS numbers go to its maker's server, which is not here
        UserInfo.setDeviceType("2");
        FamilynumberManagerActivity numbers = Robolectric.buildActivity(FamilynumberManagerActivity.class).setup().get();
        // The failure is read from the screen's snackbar, so the wait checks that text and not a
        // toast.
        assertTrue("failure shown", AppHarness.pumpUntil(() -> "网络错误！".equals(AppHarness.snackbarText(numbers)), 20000));
        home.pause().stop().destroy();
    }
}
