/*
 * Robolectric tests of the retirement-papers flow, driven through the app's own screens. The first
 * test logs on as a unit worker and reaches a retiree's papers through openPapers. It sets the
 * start-of-work month on the detail screen, saves a draft with one scan, reopens the draft through
 * openFromList and hands it in after adding a second scan on the continuous-service page. The
 * second test pays a review fee through the result screen and waits for the retiree's scans to
 * load. The third gives a hand-built papers bean straight to the continuous-service page. The
 * helpers find cells by label, fake the image picker's answer and read private fields by
 * reflection.
 */
package cn.com.solvovex.unicornaged.ui.retire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lzy.imagepicker.bean.ImageItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import cn.com.solvovex.unicornaged.AppHarness;
import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.Screens;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;
import cn.com.solvovex.unicornaged.ui.pay.PayResultActivity;
import cn.com.solvovex.unicornaged.ui.retiremanager.RetireManagerActivity;
import cn.com.solvovex.unicornaged.ui.retiremanager.bean.RetireManagerBean;
import cn.com.solvovex.unicornaged.ui.retiremanager.detail.NewRetireManagerDetailActivity;
import cn.com.solvovex.unicornaged.ui.retiremanager.submitaudit.EditLxglImageActivity;
import cn.com.solvovex.unicornaged.ui.retiremanager.submitaudit.SubmitAuditDataActivity;
import cn.com.solvovex.unicornaged.ui.retiremanager.unitworker.NewUnitWorkerActivity;
import cn.com.solvovex.unicornaged.ui.retiremanager.unitworker.UnitWorkerPersonActivity;
import cn.com.solvovex.unicornaged.ui.txdbstate.QueryTxdbStateActivity;
import cn.com.solvovex.unicornaged.ui.txdbstate.continueedit.ContinueEditActivity;

/**
 * A unit's worker fills in the start of work on a retiree's papers, keeps them as a draft with a
 * scanned ID card, continues the draft later and hands the papers in; a material of the continuous
 * service is edited on its own page.
 */
@RunWith(RobolectricTestRunner.class)
public class PapersHandInTest {

    @Before
    public void setUp() throws Exception {
        // Each test begins from the state freshApp sets up.
        AppHarness.freshApp();
    }

    @Test
    public void workerKeepsADraftAndHandsThePapersIn() throws Exception {
        // Logs on with this ID number and the harness password instead of the account behind the
        // no-argument logOnToHome.
        ActivityController<MainActivity> home = Screens.logOnToHome("370102197005050028", AppHarness.PASSWORD);
        RetireManagerActivity papers = openPapers(home.get());
        RecyclerView form = papers.findViewById(R.id.rv_retire);
        // the scans step checks the retiree's papers from the stand-in, which the form shows
        assertTrue("his papers" + texts(form), AppHarness.pumpUntil(() -> shows(form, "P0003"), 20000));

        // the start of work is not filled in yet: the app's own message
        inList(form, R.id.ll_zlsc_title).performClick();
        // The expected message is read from a snackbar; the latest toast only serves as the
        // failure message.
        assertTrue(ShadowToast.getTextOfLatestToast(), AppHarness.pumpUntil(
                () -> "请填写参加工作日期".equals(AppHarness.snackbarText(papers)), 20000));

        // inList only scrolls downward and has just scrolled to the scans step, so the list goes
        // back to the top before the earlier iv_right_image cell is searched.
        form.scrollToPosition(0);
        inList(form, R.id.iv_right_image).performClick();
        // Keeps the intent the papers screen started for a result, so the detail screen can be
        // built from it and its result fed back later.
        ShadowActivity.IntentForResult asked = shadowOf(papers).getNextStartedActivityForResult();
        assertEquals(NewRetireManagerDetailActivity.class.getName(), asked.intent.getComponent().getClassName());
        NewRetireManagerDetailActivity person = Robolectric.buildActivity(NewRetireManagerDetailActivity.class, asked.intent).setup().get();
        RecyclerView fields = person.findViewById(R.id.rv_retire);
        // a start of work before the birth month is the app's own message
        cell(fields, R.id.tv_text_content, "参加工作日期:").findViewById(R.id.ll_edit).performClick();
        // Picks January 1950, a month earlier than the birth month the screen checks against, so
        // saving must be refused with the toast below.
        pickMonth(1950, 1);
        person.findViewById(R.id.tv_right).performClick();
        assertEquals("参加工作日期不应早于出生年月！", ShadowToast.getTextOfLatestToast());
        cell(fields, R.id.tv_text_content, "参加工作日期:").findViewById(R.id.ll_edit).performClick();
        // August 1979 passes the check, so this time saving must finish the detail screen.
        pickMonth(1979, 8);
        person.findViewById(R.id.tv_right).performClick();
        // The toast and the field texts go into the failure message to show why a save was
        // refused.
        assertTrue(ShadowToast.getTextOfLatestToast() + texts(fields), person.isFinishing());
        // Robolectric never delivers results on its own, so the detail screen's result intent is
        // handed back to the papers screen here.
        shadowOf(papers).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(person).getResultIntent());

        inList(form, R.id.ll_zlsc_title).performClick();
        // Robolectric only records started activities, so the scans screen is built here before
        // the test uses it.
        SubmitAuditDataActivity scans = Screens.open(SubmitAuditDataActivity.class).get();
        addScan(scans, "身份证", "idcard.jpg");
        scans.findViewById(R.id.btn_save_info).performClick();
        // The material count in the toast checks that exactly the one ID-card scan was kept with
        // the draft.
        assertTrue("draft kept: " + ShadowToast.getTextOfLatestToast(), AppHarness.pumpUntil(
                () -> "已保存草稿，档案材料1份".equals(ShadowToast.getTextOfLatestToast()), 20000));
        // Saving the draft is expected to close the scans screen as well.
        assertTrue(scans.isFinishing());

        // the draft comes back with the papers and is handed in
        UnitWorkerPersonActivity people = Screens.open(UnitWorkerPersonActivity.class).get();
        // openFromList looks only at intents started after it was called, so the earlier opening
        // of these papers does not satisfy it.
        RetireManagerActivity again = openFromList(people);
        RecyclerView draft = again.findViewById(R.id.rv_retire);
        // the start of work the draft keeps, as the stand-in hands the papers back
        assertTrue("his draft" + texts(draft), AppHarness.pumpUntil(() -> draft.findViewById(R.id.rv_retire_common) != null, 20000));
        // cell asserts that some laid-out row shows 197908, the year 1979 and month 08 picked
        // above, so the draft must bring back that start of work.
        cell(draft.findViewById(R.id.rv_retire_common), R.id.tv_person_value, "197908");
        inList(draft, R.id.ll_zlsc_title).performClick();
        SubmitAuditDataActivity continued = Screens.open(SubmitAuditDataActivity.class).get();

        // a scan of a change of employer, kept on the continuous service's own page
        RecyclerView rows = continued.findViewById(R.id.rv_info);
        // cell scrolls the materials list until the continuous-service row is laid out; its
        // ll_item is clicked before its folder list is searched.
        View lxgl = cell(rows, R.id.tv_key, "连续工龄认定材料");
        lxgl.findViewById(R.id.ll_item).performClick();
        RecyclerView folders = lxgl.findViewById(R.id.rv_folder);
        cell(folders, R.id.tv_text, "工作单位变动材料").performClick();
        // The folder tap is expected to start the editing page for a result; its intent carries
        // the extras that page is built from.
        ShadowActivity.IntentForResult editing = shadowOf(continued).getNextStartedActivityForResult();
        assertEquals(EditLxglImageActivity.class.getName(), editing.intent.getComponent().getClassName());
        EditLxglImageActivity edit = Robolectric.buildActivity(EditLxglImageActivity.class, editing.intent).setup().get();
        edit.findViewById(R.id.iv_photo_add).performClick();
        // Answers the picker request that the add button started.
        pick(edit, "employer.jpg");
        // the page adds the picked scan to its materials on a thread of its own
        assertTrue(AppHarness.pumpUntil(
                () -> !((java.util.List<?>) field(EditLxglImageActivity.class, edit, "listDsbmData")).isEmpty(), 20000));
        edit.findViewById(R.id.tv_right).performClick();
        assertTrue(edit.isFinishing());
        // The scans screen only receives the edited materials through this result, because
        // Robolectric does not deliver it by itself.
        shadowOf(continued).receiveResult(editing.intent, 888, shadowOf(edit).getResultIntent());

        continued.findViewById(R.id.btn_next_upload).performClick();
        // Two materials are expected now: the ID-card scan kept with the draft and the
        // change-of-employer scan.
        assertTrue("handed in: " + ShadowToast.getTextOfLatestToast(), AppHarness.pumpUntil(
                () -> "已提交审核，档案材料2份".equals(ShadowToast.getTextOfLatestToast()), 20000));
        home.pause().stop().destroy();
    }

    @Test
    public void retireeContinuesHerPapersOnceTheSecondReviewIsPaid() {
        // Logs on as the retiree whose review state the query screen shows.
        ActivityController<MainActivity> home = Screens.logOnToHome("370102196109150029", AppHarness.PASSWORD);
        QueryTxdbStateActivity state = Robolectric.buildActivity(QueryTxdbStateActivity.class).setup().get();
        TextView shzt = state.findViewById(R.id.tv_shzt);
        // Waits until the state text has loaded before the fee answer is delivered.
        assertTrue("state from the stand-in", AppHarness.pumpUntil(() -> "一级单位不通过".contentEquals(shzt.getText()), 20000));
        // the bank's answer once the fee is paid (the stand-in's bank never takes it)
        Intent paid = new Intent(AppHarness.app(), PayResultActivity.class).putExtra("success", true).putExtra("type", "ecsh");
        // The result screen gets success=true and type ecsh as its extras, and its finish button
        // is tapped so the screen acts on that answer.
        Robolectric.buildActivity(PayResultActivity.class, paid).setup().get().findViewById(R.id.tv_finish).performClick();

        ContinueEditActivity papers = Screens.open(ContinueEditActivity.class).get();
        RecyclerView form = papers.findViewById(R.id.rv_retire);
        // shows walks the whole form, so the papers' number may appear in any nested text view.
        assertTrue("her papers" + texts(form), AppHarness.pumpUntil(() -> shows(form, "P0004"), 20000));
        // the scans step opens once the screen's material lookup has given the scans' address
        assertTrue("her materials from the stand-in", AppHarness.pumpUntil(
                () -> field(RetireManagerActivity.class, papers, "urlHead") != null
                        && !"".equals(field(RetireManagerActivity.class, papers, "urlHead")), 20000));
        // The scans step is tapped only after urlHead is non-null and non-empty; the wait that
        // follows looks for SubmitAuditDataActivity among every intent started so far.
        inList(form, R.id.ll_zlsc_title).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), AppHarness.pumpUntil(
                () -> AppHarness.startedSoFar().stream().anyMatch(i -> i.getComponent() != null
                        && SubmitAuditDataActivity.class.getName().equals(i.getComponent().getClassName())), 20000));
        SubmitAuditDataActivity scans = Screens.open(SubmitAuditDataActivity.class).get();
        // cell scrolls the materials list until the ID-card row is laid out; its ll_item is
        // clicked before its photo grid is searched.
        View idCard = cell(scans.findViewById(R.id.rv_info), R.id.tv_key, "身份证");
        idCard.findViewById(R.id.ll_item).performClick();
        RecyclerView photos = idCard.findViewById(R.id.recyclerView);
        // the scan the stand-in serves, not the 16-pixel picture the grid shows when loading fails
        assertTrue("her ID card's scan from the stand-in", AppHarness.pumpUntil(() -> photos.getChildCount() > 0
                && ((ImageView) ((ViewGroup) photos.getChildAt(0)).getChildAt(0)).getDrawable() instanceof BitmapDrawable
                && ((ImageView) ((ViewGroup) photos.getChildAt(0)).getChildAt(0)).getDrawable().getIntrinsicWidth() > 16, 20000));
        home.pause().stop().destroy();
    }

    @Test
    public void aStoredScanWithoutACategoryLeavesTheContinuousServicePageOpen() throws Exception {
        // Builds the papers bean by hand, so this test needs neither a logon nor a freshly loaded
        // form.
        RetireManagerBean.OrgnInfoBean.EmpInfoBean papers = new RetireManagerBean.OrgnInfoBean.EmpInfoBean();
        // an office scan the papers keep without a category, and one of a change of employer
        papers.setDsbm("[{\"xh\":\"1\",\"clname\":\"档案\",\"cltype\":\"image/png\",\"sectionid\":\"material-P0004A.png\"},"
                + "{\"xh\":\"2\",\"clname\":\"调令\",\"clcategory\":\"连续工龄_工作单位变动材料\",\"cltype\":\"image/png\","
                + "\"sectionid\":\"material-P0004A.png\"}]");
        // The page gets its title, the backend's base URL as urlHead and the bean as data, all as
        // intent extras.
        Intent intent = new Intent(AppHarness.app(), EditLxglImageActivity.class).putExtra("title", "工作单位变动材料")
                .putExtra("urlHead", AppHarness.backend().getBaseUrl()).putExtra("data", papers);
        EditLxglImageActivity edit = Robolectric.buildActivity(EditLxglImageActivity.class, intent).setup().get();
        // Of the two stored scans only one is expected in listDsbmData; the other has no
        // clcategory at all.
        assertEquals(1, ((java.util.List<?>) field(EditLxglImageActivity.class, edit, "listDsbmData")).size());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.rv_image).getVisibility());
    }

    /** The laid-out cell of the list whose label (view labelId) shows the text, scrolling on until one does. */
    private static View cell(RecyclerView list, int labelId, String text) {
        // A one-slot array lets the lambda hand the found cell back, since a lambda can only
        // capture effectively final locals.
        View[] found = new View[1];
        assertTrue(text, AppHarness.pumpUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView label = list.getChildAt(i).findViewById(labelId);
                if (label != null && text.contentEquals(label.getText())) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            // Half the height plus one always moves the list, even at height 0 or 1, where half
            // alone would be 0; a 900-pixel list moves 451 pixels per try.
            list.scrollBy(0, list.getHeight() / 2 + 1);
            return false;
        }, 20000));
        return found[0];
    }

    /**
     * Joins the text of every TextView under the view, depth-first, each followed by "|", so
     * failure messages can show what a list held.
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    /**
     * Depth-first search for any TextView under the view whose text equals the string exactly; it
     * returns as soon as one matches.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Opens the retirement platform from the home screen's more tiles, taps one service station's
     * row in the unit list and then opens the retiree's papers from the list that follows.
     */
    private static RetireManagerActivity openPapers(MainActivity home) {
        Screens.tapMoreTile(home, "退管平台");
        NewUnitWorkerActivity units = Screens.open(NewUnitWorkerActivity.class).get();
        RecyclerView list = units.findViewById(R.id.rv_unit);
        assertTrue("second station", AppHarness.pumpUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View cell = list.getChildAt(i);
                if ("第二服务站".contentEquals(((TextView) cell.findViewById(R.id.tv_xm)).getText())) {
                    // performClick is true only if the row's click listener handled the tap, so
                    // the wait retries until the tap takes effect.
                    return cell.findViewById(R.id.ll_txdb).performClick();
                }
            }
            // Scrolls a fixed 200 pixels per try when the station row is not laid out yet.
            list.scrollBy(0, 200);
            return false;
        }, 20000));
        return openFromList(Screens.open(UnitWorkerPersonActivity.class).get());
    }

    private static RetireManagerActivity openFromList(UnitWorkerPersonActivity people) {
        RecyclerView rows = people.findViewById(R.id.rv_person_info);
        // Remembers how many intents were started so far, so that only starts made after this
        // point are checked.
        int before = AppHarness.startedSoFar().size();
        assertTrue("retiree's papers " + ShadowToast.getTextOfLatestToast(), AppHarness.pumpUntil(() -> {
            // The row is clicked again on each try, because the papers may not open until the
            // list's data has loaded.
            Screens.clickCell(people, rows, R.id.tv_xm, "孙志强");
            return AppHarness.startedSoFar().subList(before, AppHarness.startedSoFar().size()).stream()
                    .anyMatch(i -> i.getComponent() != null
                            && RetireManagerActivity.class.getName().equals(i.getComponent().getClassName()));
        }, 20000));
        return Screens.open(RetireManagerActivity.class).get();
    }

    /** Adds a scan to the row of the category as the image picker hands it back. */
    private static void addScan(SubmitAuditDataActivity scans, String category, String name) throws IOException {
        RecyclerView rows = scans.findViewById(R.id.rv_info);
        // clickCell is retried until it reports that the category's row was clicked.
        assertTrue(category, AppHarness.pumpUntil(() -> Screens.clickCell(scans, rows, R.id.tv_key, category), 20000));
        View row = null;
        // Walks the laid-out rows; if the category shows in more than one, the last one is kept.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (category.contentEquals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_key)).getText())) {
                row = rows.getChildAt(i);
            }
        }
        // The add button is expected to start the image picker for a result, which pick then
        // answers.
        row.findViewById(R.id.iv_submit_add).performClick();
        pick(scans, name);
        // the button is enabled at once; the screen adds the picked scan to its materials on a thread of its own
        assertTrue("scan converted", AppHarness.pumpUntil(
                () -> scans.findViewById(R.id.btn_save_info).isEnabled()
                        && (Boolean) field(SubmitAuditDataActivity.class, scans, "isConvert"), 20000));
    }

    /** A private field (of class owner) of the screen, which the screen's own thread or lookup sets. */
    private static Object field(Class<?> owner, Object screen, String name) {
        try {
            // getDeclaredField finds only fields declared on owner itself, so owner must be the
            // declaring class: RetireManagerActivity for urlHead, even when the screen is a
            // ContinueEditActivity.
            java.lang.reflect.Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(screen);
        } catch (ReflectiveOperationException e) {
            // Turns any reflection failure into an AssertionError, so the test fails with its
            // cause and callers need not handle checked exceptions.
            throw new AssertionError(e);
        }
    }

    /** The image picker's answer: one plain JPEG. */
    private static void pick(Activity activity, String name) throws IOException {
        // The screen's next activity started for a result must be the picker; null fails the test
        // here.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("image picker", picker);
        File file = new File(activity.getCacheDir(), name);
        // A 64x64 bitmap filled with one colour and written as a quality-90 JPEG into the cache
        // directory gives the screen a real image file to read.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff808080);
        try (OutputStream o = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        item.name = name;
        item.mimeType = "image/jpeg";
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // Delivers the single item under extra_result_items with result code 1004.
        shadowOf(activity).receiveResult(picker.intent, 1004, new Intent().putExtra("extra_result_items", items));
    }

    /** Turns the month picker the screen shows to the month and confirms it. */
    private static void pickMonth(int year, int month) {
        // Uses the last dialog shown, so this must be called right after the tap that opened the
        // month picker.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("date picker", dialog);
        ArrayList<View> views = new ArrayList<>();
        // Flattens the dialog's whole view tree so that its NumberPickers are met in child order.
        all(dialog.getWindow().getDecorView(), views);
        int n = 0;
        for (View v : views) {
            // The first NumberPicker gets the year, the second the month and any later one 1: for
            // the first, n++ == 0 holds; for the second, n becomes 2; for a third, n becomes 3 and
            // neither test holds. So pickMonth(1979, 8) sets 1979, 8, 1.
            if (v instanceof NumberPicker) {
                ((NumberPicker) v).setValue(n++ == 0 ? year : n == 2 ? month : 1);
            }
        }
        for (View v : views) {
            // Clicks every button in the dialog whose text equals the confirm label.
            if (v instanceof Button && "确定".contentEquals(((Button) v).getText())) {
                v.performClick();
            }
        }
    }

    /**
     * Adds the view and then all of its descendants, depth-first in child order.
     */
    private static void all(View v, ArrayList<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The view of that id that reacts to a click in the list's laid-out cells, scrolling on until one shows it. */
    private static View inList(RecyclerView list, int id) {
        View[] found = new View[1];
        assertTrue("view in list", AppHarness.pumpUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                found[0] = list.getChildAt(i).findViewById(id);
                // Only a view with a click listener counts, so a view with the same id in a cell
                // that does not react to taps is passed over.
                if (found[0] != null && found[0].hasOnClickListeners()) {
                    return true;
                }
            }
            // Same scroll step as cell, which always moves the list at least one pixel.
            list.scrollBy(0, list.getHeight() / 2 + 1);
            return false;
        }, 20000));
        return found[0];
    }
}
