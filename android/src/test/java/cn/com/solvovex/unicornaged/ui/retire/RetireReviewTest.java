/*
 * Robolectric test of a unit worker reviewing a retiree's papers. It logs on, opens the retirement
 * platform, and taps the station row and then the retiree's row until the papers screen has been
 * started. On the papers screen it first tries to refuse with an empty reason and cancels, then
 * agrees through the confirm dialog and waits for the success toast. Finally it checks that the
 * unit's list shows the retiree with the under-review state. editTextIn finds the reason field
 * inside the refusal dialog.
 */
package cn.com.solvovex.unicornaged.ui.retire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.solvovex.unicornaged.AppHarness;
import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.Screens;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;
import cn.com.solvovex.unicornaged.ui.retiremanager.RetireManagerActivity;
import cn.com.solvovex.unicornaged.ui.retiremanager.unitworker.NewUnitWorkerActivity;
import cn.com.solvovex.unicornaged.ui.retiremanager.unitworker.UnitWorkerPersonActivity;

/**
 * The retirement platform's unit worker opens a retiree's papers from the unit's list and agrees to
 * them (a refusal needs a reason); the stand-in takes the review and the unit's list shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class RetireReviewTest {

    @Before
    public void setUp() throws Exception {
        // Each test begins from the state freshApp sets up.
        AppHarness.freshApp();
    }

    @Test
    public void workerAgreesToARetireesPapers() {
        ActivityController<MainActivity> home = Screens.logOnToHome("370102197005050028", AppHarness.PASSWORD);
        Screens.tapMoreTile(home.get(), "退管平台");
        NewUnitWorkerActivity units = Screens.open(NewUnitWorkerActivity.class).get();
        RecyclerView list = units.findViewById(R.id.rv_unit);
        assertTrue("second station", AppHarness.pumpUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View cell = list.getChildAt(i);
                if ("第二服务站".contentEquals(((TextView) cell.findViewById(R.id.tv_xm)).getText())) {
                    // performClick is true only if the row's listener handled the tap, so the wait
                    // retries until the tap takes effect.
                    return cell.findViewById(R.id.ll_txdb).performClick();
                }
            }
            list.scrollBy(0, 200);
            return false;
        }, 20000));
        UnitWorkerPersonActivity people = Screens.open(UnitWorkerPersonActivity.class).get();
        RecyclerView rows = people.findViewById(R.id.rv_person_info);
        // the code tables come with the list; a retiree's papers open once they are there
        assertTrue("retiree's papers", AppHarness.pumpUntil(() -> {
            // Retried on each pump until some intent started so far names RetireManagerActivity.
            Screens.clickCell(people, rows, R.id.tv_xm, "孙志强");
            return AppHarness.startedSoFar().stream().anyMatch(i -> i.getComponent() != null
                    && RetireManagerActivity.class.getName().equals(i.getComponent().getClassName()));
        }, 20000));
        // The papers screen is opened through Screens only after its start has been seen.
        RetireManagerActivity papers = Screens.open(RetireManagerActivity.class).get();

        // refusing without a reason is the app's own message
        papers.findViewById(R.id.btn_refuse).performClick();
        // Both the dialog's type and isShowing are awaited, since the refusal dialog may only show
        // after a pump.
        assertTrue(AppHarness.pumpUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        AlertDialog reason = (AlertDialog) ShadowDialog.getLatestDialog();
        // Empties the reason field, so the positive button meets a blank reason.
        editTextIn(reason.getWindow().getDecorView()).setText("");
        reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast is read at once, without pumping, so the refusal check must show it during the
        // click itself.
        assertEquals("请简要描述拒绝原因", ShadowToast.getTextOfLatestToast());
        // Cancels the refusal and waits for its dialog to close before the agree button is tapped.
        reason.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHarness.pumpUntil(() -> !reason.isShowing(), 5000);

        // Agreeing opens a confirm dialog, whose positive button is tapped at once as the latest
        // dialog.
        papers.findViewById(R.id.btn_agree).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("approved", AppHarness.pumpUntil(() -> "审批成功".equals(ShadowToast.getTextOfLatestToast()), 20000));
        // Checked after the success toast, because approval is expected to close the papers
        // screen.
        assertTrue(papers.isFinishing());

        // the unit's list now has the papers under review at the retirement office
        UnitWorkerPersonActivity after = Screens.open(UnitWorkerPersonActivity.class).get();
        RecyclerView reviewed = after.findViewById(R.id.rv_person_info);
        // Screens.labels is read at index 0, so the reviewed retiree must be the first row of the
        // list.
        assertTrue("state from the stand-in", AppHarness.pumpUntil(() -> reviewed.getChildCount() > 0
                && "审核中".equals(Screens.labels(after, R.id.rv_person_info, R.id.tv_shzt).get(0)), 20000));
        assertEquals("孙志强", Screens.labels(after, R.id.rv_person_info, R.id.tv_xm).get(0));
        home.pause().stop().destroy();
    }

    /**
     * Depth-first search that returns the first EditText under the view, or null if there is none.
     */
    private static EditText editTextIn(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = editTextIn(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }
}
