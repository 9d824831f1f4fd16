package cn.com.solvovex.unicornaged;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import cn.com.solvovex.unicornaged.ui.login.LoginActivity;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;
import cn.com.solvovex.unicornaged.ui.main.home.workbench.WorkBenchActivity;
import cn.com.solvovex.unicornaged.utils.WeatherDataHolder;

/**
 * The steps the screen tests share: log on, open the home page, tap a workbench tile, open
 * the screen the app started.
 */
public final class Screens {

    private Screens() {
    }

    /** Logs on with the stand-in's seed account and opens the main screen on its home page. */
    public static ActivityController<MainActivity> logOnToHome() {
        return logOnToHome(AppHarness.ID_CARD, AppHarness.PASSWORD);
    }

    /** Logs on with that account and opens the main screen on its home page. */
    public static ActivityController<MainActivity> logOnToHome(String idCard, String password) {
        ActivityController<MainActivity> home = logOn(idCard, password);
        home.get().findViewById(R.id.menu_home).performClick();
        return home;
    }

    /** Logs on with the stand-in's seed account and opens the main screen the log-on starts. */
    public static ActivityController<MainActivity> logOn() {
        return logOn(AppHarness.ID_CARD, AppHarness.PASSWORD);
    }

    /** Logs on with that account and opens the main screen the log-on starts. */
    public static ActivityController<MainActivity> logOn(String idCard, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(idCard);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        Intent main = AppHarness.awaitStarted(MainActivity.class, 20000);
        assertNotNull("main screen after log-in: " + AppHarness.snackbarText(login), main);
        return Robolectric.buildActivity(MainActivity.class, main).setup();
    }

    /** Taps the home page's workbench tile of that name once the home modules have come. */
    public static void tapTile(MainActivity home, String name) {
        assertTrue("tile " + name, AppHarness.pumpUntil(() -> clickCell(home, R.id.rv_home_workbench, R.id.tv_workbench_name, name), 20000));
    }

    /** Taps a tile of the full workbench the home page's "更多" cell opens. */
    public static void tapMoreTile(MainActivity home, String name) {
        assertTrue("home modules", AppHarness.pumpUntil(() -> homeModulesCame(home), 20000));
        tapTile(home, "更多");
        WorkBenchActivity workbench = open(WorkBenchActivity.class).get();
        assertTrue("tile " + name, AppHarness.pumpUntil(() -> clickCell(workbench, R.id.rv_workbench_content, R.id.tv_workbench_name, name), 5000));
    }

    /**
     * Whether the home page's workbench shows the user's modules: its "更多" cell is there before they
     * come, and hands the workbench screen the modules the home page has when it is tapped.
     */
    public static boolean homeModulesCame(MainActivity home) {
        RecyclerView cells = home.findViewById(R.id.rv_home_workbench);
        return cells != null && cells.getAdapter() != null && cells.getAdapter().getItemCount() > 1;
    }

    /** Opens the activity the app started last of that class, as the system would. */
    public static <T extends Activity> ActivityController<T> open(Class<T> activity) {
        Intent intent = AppHarness.awaitStarted(activity, 20000);
        assertNotNull(activity.getSimpleName() + " started", intent);
        for (Intent i : AppHarness.startedSoFar()) {
            if (i.getComponent() != null && activity.getName().equals(i.getComponent().getClassName())) {
                intent = i;
            }
        }
        return Robolectric.buildActivity(activity, intent).setup();
    }

    /** Clicks the cell of the list whose label (view labelId) shows the text; false while none does. */
    public static boolean clickCell(Activity activity, int listId, int labelId, String text) {
        return clickCell(activity, (RecyclerView) activity.findViewById(listId), labelId, text);
    }

    /** Clicks the cell of the list whose label (view labelId) shows the text; false while none does. */
    public static boolean clickCell(Activity activity, RecyclerView list, int labelId, String text) {
        if (list == null) {
            return false;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            View cell = list.getChildAt(i);
            TextView label = cell.findViewById(labelId);
            if (label != null && text.contentEquals(label.getText())) {
                clickableIn(cell).performClick();
                return true;
            }
        }
        list.scrollBy(0, list.getHeight() / 2);
        return false;
    }

    /** The first view in the cell that reacts to a click, else the cell. */
    private static View clickableIn(View cell) {
        if (cell.hasOnClickListeners()) {
            return cell;
        }
        if (cell instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) cell;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = clickableIn(g.getChildAt(i));
                if (v.hasOnClickListeners()) {
                    return v;
                }
            }
        }
        return cell;
    }

    /** The texts a list's cells show in the view labelId, in order (laid out cells only). */
    public static java.util.List<String> labels(Activity activity, int listId, int labelId) {
        RecyclerView list = activity.findViewById(listId);
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(labelId);
            if (label != null) {
                out.add(label.getText().toString());
            }
        }
        return out;
    }

    /** The phone's position as the app keeps it (null: none known). */
    public static void located(String longitude, String latitude, String cityCode) {
        WeatherDataHolder.getInstance().setLongitude(longitude);
        WeatherDataHolder.getInstance().setLatitude(latitude);
        WeatherDataHolder.getInstance().setCityCode(cityCode);
    }


    /**
     * Touches the view at the middle of where it shows in its window (down, then up), as a finger does;
     * a view below the end of its scrolling page is first brought up by slow swipes.
     */
    public static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("shown with a size: " + v, v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        View page = v;
        while (page.getParent() instanceof View && !(page instanceof ScrollView)) {
            page = (View) page.getParent();
        }
        int[] at = new int[2];
        for (int i = 0; i < 10 && page instanceof ScrollView && bottom(v) > bottom(page); i++) {
            page.getLocationInWindow(at);
            float x = at[0] + page.getWidth() / 2f;
            float y = at[1] + page.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            page.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int step = 1; step <= 8; step++) {
                float to = y - Math.min(step, 4) * page.getHeight() / 8f;
                page.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 200 * step, MotionEvent.ACTION_MOVE, x, to, 0));
            }
            page.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y - page.getHeight() / 2f, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        View window = v.getRootView();
        assertTrue("in its window: " + v, x < window.getWidth() && y < window.getHeight());
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int bottom(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1] + v.getHeight();
    }
}
