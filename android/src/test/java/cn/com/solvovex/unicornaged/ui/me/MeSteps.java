package cn.com.solvovex.unicornaged.ui.me;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.com.solvovex.unicornaged.FeatureAHarness;
import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.login.LoginActivity;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;

/**
 * The step the tests of this package share: log on with the stand-in's seed account.
 */
final class MeSteps {

    private MeSteps() {
    }

    /** Logs on and opens the main screen the log-on starts. */
    static ActivityController<MainActivity> logOn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(FeatureAHarness.ID_CARD);
        ((EditText) login.findViewById(R.id.et_password)).setText(FeatureAHarness.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        Intent main = FeatureAHarness.awaitStarted(MainActivity.class, 20000);
        assertNotNull("main screen after log-in: " + FeatureAHarness.snackbarText(login), main);
        return Robolectric.buildActivity(MainActivity.class, main).setup();
    }

    /** Opens the activity the app started last of that class, as the system would. */
    static <T extends android.app.Activity> ActivityController<T> open(Class<T> activity) {
        Intent intent = FeatureAHarness.awaitStarted(activity, 10000);
        assertNotNull(activity.getSimpleName() + " started", intent);
        for (Intent i : FeatureAHarness.startedSoFar()) {
            if (i.getComponent() != null && activity.getName().equals(i.getComponent().getClassName())) {
                intent = i;
            }
        }
        return Robolectric.buildActivity(activity, intent).setup();
    }

    /** Whether the view, or a view inside it, shows the text. */
    static boolean shows(View v, String text) {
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
}
