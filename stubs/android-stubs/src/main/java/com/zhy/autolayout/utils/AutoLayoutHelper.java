/*
 * Stand-in for AutoLayout's AutoLayoutHelper (com.zhy:autolayout, not served): reads the px sizes a child
 * declares and scales them to the screen: factor = screen width / design width, the design width coming from
 * the application's meta-data "design_width" (no meta-data: no scaling).
 */
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.autolayout.AutoLayoutInfo;

public class AutoLayoutHelper {

    public interface AutoLayoutParams {
        AutoLayoutInfo getAutoLayoutInfo();
    }

    private static final int[] ATTRS = {
            android.R.attr.layout_width, android.R.attr.layout_height,
            android.R.attr.layout_marginLeft, android.R.attr.layout_marginTop,
            android.R.attr.layout_marginRight, android.R.attr.layout_marginBottom,
            android.R.attr.paddingLeft, android.R.attr.paddingTop,
            android.R.attr.paddingRight, android.R.attr.paddingBottom,
            android.R.attr.textSize
    };

    private final ViewGroup mHost;

    public AutoLayoutHelper(ViewGroup host) {
        mHost = host;
    }

    public void adjustChildren() {
        float factor = factor(mHost.getContext());
        if (factor <= 0) {
            return;
        }
        for (int i = 0, n = mHost.getChildCount(); i < n; i++) {
            View view = mHost.getChildAt(i);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof AutoLayoutParams) {
                AutoLayoutInfo info = ((AutoLayoutParams) params).getAutoLayoutInfo();
                if (info != null) {
                    info.fillAttrs(view, factor);
                }
            }
        }
    }

    private static float factor(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            int designWidth = ai.metaData == null ? 0 : ai.metaData.getInt("design_width", 0);
            // A missing design_width turns scaling off here, where AutoLayout fails at start-up
            // when design_width or design_height is absent.
            if (designWidth <= 0) {
                return 0;
            }
            // One width-based factor scales every size, heights included, where AutoLayout scales
            // heights by screen height over design_height. For example, a 1080 px wide screen with
            // design_width 720 gives 1.5.
            return context.getResources().getDisplayMetrics().widthPixels / (float) designWidth;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The sizes the attributes give in px (other units are left to Android). */
    public static AutoLayoutInfo getAutoLayoutInfo(Context context, AttributeSet attrs) {
        AutoLayoutInfo info = new AutoLayoutInfo();
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        try {
            for (int i = 0; i < ATTRS.length; i++) {
                TypedValue v = a.peekValue(i);
                if (v != null && v.type == TypedValue.TYPE_DIMENSION
                        && ((v.data >> TypedValue.COMPLEX_UNIT_SHIFT) & TypedValue.COMPLEX_UNIT_MASK) == TypedValue.COMPLEX_UNIT_PX) {
                    info.set(i, (int) TypedValue.complexToFloat(v.data));
                }
            }
        } finally {
            a.recycle();
        }
        return info;
    }
}
