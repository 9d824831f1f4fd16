package cn.com.solvovex.unicornaged.ui.memoryphoto.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Sizes of the picture grids.
 */
public class Utils {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The width of one cell of a three-column grid with 2dp gaps.
     */
    public static int getImageItemWidth(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int columns = 3;
        return (dm.widthPixels - dp2px(activity, 2) * (columns - 1)) / columns;
    }
}
