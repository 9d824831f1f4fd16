package cn.com.solvovex.unicornaged;

import android.app.Activity;
import android.content.Intent;

import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/**
 * Opens AppHarness to the feature-screen tests of ui.feata, which live in their own package.
 */
public final class FeatureAHarness {
    public static final String ID_CARD = AppHarness.ID_CARD;
    public static final String PASSWORD = AppHarness.PASSWORD;

    private FeatureAHarness() {
    }

    public static BackendServer backend() throws IOException {
        return AppHarness.backend();
    }

    public static void freshApp() throws IOException {
        AppHarness.freshApp();
    }

    public static boolean pumpUntil(BooleanSupplier condition, long timeoutMillis) {
        return AppHarness.pumpUntil(condition, timeoutMillis);
    }

    public static Intent awaitStarted(Class<? extends Activity> activity, long timeoutMillis) {
        return AppHarness.awaitStarted(activity, timeoutMillis);
    }

    public static List<Intent> startedSoFar() {
        return AppHarness.startedSoFar();
    }

    public static android.app.Application app() {
        return AppHarness.app();
    }

    public static String snackbarText(Activity activity) {
        return AppHarness.snackbarText(activity);
    }
}
