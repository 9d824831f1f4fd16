/*
 * Shortcuts for findViewById on an Activity or on a parent View.
 */
package cn.com.solvovex.mhsc.bacchus.util;

import android.app.Activity;
import android.view.View;

/**
 * 查找控件
 */
public class ViewFinder {

    public static View findView(Activity activity, int id) {
        return activity.findViewById(id);
    }

    public static View findView(View parent, int id) {
        return parent.findViewById(id);
    }
}
