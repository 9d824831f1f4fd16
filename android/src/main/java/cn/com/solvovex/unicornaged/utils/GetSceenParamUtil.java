/*
 * Reads the system status-bar height in pixels and converts dp to whole pixels.
 */
package cn.com.solvovex.unicornaged.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Status bar height and dp to pixels.
 */
public class GetSceenParamUtil {

    public static Integer getSystemStatusBarHeight() {
        Resources res = Resources.getSystem();
        // The id is looked up in the platform's own resources; 0 means the dimension was not
        // found, and the height is then 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int DptoPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
