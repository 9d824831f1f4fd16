/*
 * Reads the pixel width and height from the display metrics of the given context's resources, the
 * same values SystemUtils gets through the app instance.
 */
package cn.com.solvovex.unicornaged.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels.
 */
public class WindowUtils {

    /**
     * @return {width, height}
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
