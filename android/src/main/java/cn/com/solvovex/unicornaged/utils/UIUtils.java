/*
 * Reaches the app's resources, strings and colours through LitchiApp.instance(), converts dp to
 * pixels, finds the BaseActivity behind a view and hides the soft keyboard.
 */
package cn.com.solvovex.unicornaged.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.LitchiApp;

/**
 * Resources of the app and the screen behind a view or context.
 */
public class UIUtils {

    public static Resources getResources() {
        return LitchiApp.instance().getResources();
    }

    public static String getString(int resId) {
        return LitchiApp.instance().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(LitchiApp.instance(), resId);
    }

    public static int dip2px(int dip) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10dip at density 2.75 is 27.5,
        // which becomes 28, where a plain cast would give 27.
        return (int) (dip * density + 0.5f);
    }

    /**
     * The activity a context stands for, unwrapping ContextWrappers; null when there is none.
     */
    private static Activity getActivityFromContext(Context context) {
        // A view's context may be a wrapper, such as a theme wrapper, around its activity, so the
        // loop follows getBaseContext until it reaches an Activity. A context that is neither an
        // Activity nor a wrapper ends the search with null.
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static BaseActivity getBaseActivityFromView(View view) {
        Activity activity = view == null ? null : getActivityFromContext(view.getContext());
        // Gives null when the view is null, when no activity is found, or when the activity does
        // not extend BaseActivity.
        return activity instanceof BaseActivity ? (BaseActivity) activity : null;
    }

    /**
     * Hides the soft keyboard of the activity's focused view.
     */
    public static void closeInput(Context context, Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            return;
        }
        // The context serves only to fetch the input method service; the activity's focused view
        // supplies the window token, and with no focus nothing is hidden.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
