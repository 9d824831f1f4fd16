package cn.com.solvovex.unicornaged;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.com.solvovex.unicornaged.base.LitchiApp;
import cn.com.solvovex.unicornaged.base.network.CookieManager;
import cn.com.solvovex.unicornaged.base.sp.FastPref;
import cn.com.solvovex.unicornaged.base.user.InitConfigInfo;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ZJUtils;
import cn.com.solvovex.unicornaged.ui.seekmedical.utils.DataHolder;

import com.today.step.lib.TodayStepService;

import stubs.backend.BackendServer;

/**
 * Runs the app against the back-end stand-in on loopback: the server address the app stores is set to
 * the stand-in, and the main looper is driven (in virtual and in real time, for the HTTP replies) until
 * what a test waits for has happened.
 */
public final class AppHarness {
    /** The stand-in's seed account. */
    static final String PHONE = "13800000000";
    public static final String ID_CARD = "110101195001010017";
    public static final String PASSWORD = "abc123";
    /** The port of the shop's APIs in the app's addresses. */
    static final int MALL_PORT = 11002;

    private static BackendServer backend;
    private static final List<Intent> started = new ArrayList<>();

    private AppHarness() {
    }

    public static synchronized BackendServer backend() throws IOException {
        if (backend == null) {
            // the shop's APIs too (the main screen can open on the Mall tab), and the document server
            backend = new BackendServer(PHONE, ID_CARD, "张三", PASSWORD).start(0).startHttps(443).startMall(MALL_PORT)
                    .startDocuments(80);
        }
        return backend;
    }

    /**
     * A logged-out app that talks to the stand-in: the state the app keeps in static fields is reset,
     * since the application is new for every test but the classes are not.
     */
    public static void freshApp() throws IOException {
        String address = backend().getBaseUrl();
        UserInfo.clearData();
        CookieManager.clear();
        DataHolder.getInstance().setLogin(false);
        FastPref.setServeraddress(address);
        InitConfigInfo.setServeraddress(address);
        backend.setShortTokenTtlMillis(30L * 60 * 1000);
        started.clear();
        // the step service answers a screen that binds to it, as on a device (Robolectric hands a
        // binding no binder of its own)
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(new Intent(app(), TodayStepService.class),
                new ComponentName(app(), TodayStepService.class), Robolectric.setupService(TodayStepService.class).onBind(null));
        // the app's HTTP clients are static: calls a previous test left in flight, and its
        // kept-alive connections, go with that test's app
        LitchiApp.CLIENT.dispatcher().cancelAll();
        LitchiApp.CLIENT_SINGLE.dispatcher().cancelAll();
        LitchiApp.CLIENT.connectionPool().evictAll();
        // ButterKnife's click listeners take one click per main-looper turn and open again from a
        // message on the main looper; a test that ended right after a click took that message with
        // it, which left every @OnClick of the later tests shut
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            // FileProvider keeps the roots it read in a static cache: the roots of the first test that
            // shared a file (under that test's own directories) did not hold a later test's files
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
            // Material's SnackbarManager keeps the last test's snackbar as the one shown, its timeout
            // gone with that test's main looper: a new snackbar waited in line behind it and at times
            // never showed (PasswordTest, RegisterTest); each test starts with a new manager
            java.lang.reflect.Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                    .getDeclaredField("snackbarManager");
            snackbars.setAccessible(true);
            snackbars.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static LitchiApp app() {
        return (LitchiApp) RuntimeEnvironment.getApplication();
    }

    /**
     * The user answers the splash screen's request for location and storage with "deny".
     */
    static void denyLocation(Activity activity) {
        int[] results = new int[ZJUtils.LOCATION_AND_STORAGE.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(123, ZJUtils.LOCATION_AND_STORAGE, results);
    }

    /**
     * Drives the main looper until the condition holds; false after the timeout.
     */
    public static boolean pumpUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            collectStarted();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    private static void collectStarted() {
        Intent i;
        while ((i = shadowOf(app()).getNextStartedActivity()) != null) {
            started.add(i);
        }
    }

    /**
     * Waits until the app starts the given activity and returns the intent it started it with.
     */
    public static Intent awaitStarted(Class<? extends Activity> activity, long timeoutMillis) {
        final Intent[] found = new Intent[1];
        pumpUntil(() -> {
            for (Intent i : started) {
                if (i.getComponent() != null && activity.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        }, timeoutMillis);
        return found[0];
    }

    public static List<Intent> startedSoFar() {
        collectStarted();
        return new ArrayList<>(started);
    }

    /**
     * The text of the snackbar the activity shows, or null.
     */
    public static String snackbarText(Activity activity) {
        View v = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }
}
