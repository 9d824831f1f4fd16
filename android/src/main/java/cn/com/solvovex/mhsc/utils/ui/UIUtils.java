/*
 * Finds the Activity behind a Context by unwrapping ContextWrapper layers until an Activity
 * appears. A second method narrows the result to BaseActivity.
 */
package cn.com.solvovex.mhsc.utils.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import cn.com.solvovex.mhsc.view.activity.BaseActivity;

/**
 * 从 Context（可能被包装）中取出所在的 Activity
 */
public class UIUtils {

    public static Activity getActivityFromContext(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // A context that is neither an Activity nor a wrapper, such as the application's base
            // context, ends the search with null.
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static BaseActivity getBaseActivityFromContext(Context context) {
        Activity activity = getActivityFromContext(context);
        // An Activity that is not a BaseActivity gives null, just as a missing one does.
        return activity instanceof BaseActivity ? (BaseActivity) activity : null;
    }
}
