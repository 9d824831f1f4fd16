/*
 * Stand-in for AutoLayout (com.zhy:autolayout, not served): the px sizes a child declared in its layout
 * (width, height, margins, paddings, text size), to be scaled to the screen.
 */
package com.zhy.autolayout;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Keeps one px value per kind constant, with Integer.MIN_VALUE meaning not set. fillAttrs
 * multiplies each set value by factor and truncates it to int, so 45 px at 1.5 becomes 67. It
 * keeps the view's existing sizes and paddings where nothing is set. Margins apply only with
 * MarginLayoutParams, and text size only to a TextView.
 */
public class AutoLayoutInfo {

    public static final int WIDTH = 0;
    public static final int HEIGHT = 1;
    public static final int MARGIN_LEFT = 2;
    public static final int MARGIN_TOP = 3;
    public static final int MARGIN_RIGHT = 4;
    public static final int MARGIN_BOTTOM = 5;
    public static final int PADDING_LEFT = 6;
    public static final int PADDING_TOP = 7;
    public static final int PADDING_RIGHT = 8;
    public static final int PADDING_BOTTOM = 9;
    public static final int TEXT_SIZE = 10;

    /** Declared px value per kind, or Integer.MIN_VALUE when not declared in px. */
    private final int[] values = new int[11];

    public AutoLayoutInfo() {
        java.util.Arrays.fill(values, Integer.MIN_VALUE);
    }

    public void set(int kind, int px) {
        values[kind] = px;
    }

    public int get(int kind) {
        return values[kind];
    }

    /** Applies the declared values, scaled by factor, to the view and its layout params. */
    public void fillAttrs(View view, float factor) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (values[WIDTH] != Integer.MIN_VALUE) lp.width = (int) (values[WIDTH] * factor);
            if (values[HEIGHT] != Integer.MIN_VALUE) lp.height = (int) (values[HEIGHT] * factor);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                if (values[MARGIN_LEFT] != Integer.MIN_VALUE) mlp.leftMargin = (int) (values[MARGIN_LEFT] * factor);
                if (values[MARGIN_TOP] != Integer.MIN_VALUE) mlp.topMargin = (int) (values[MARGIN_TOP] * factor);
                if (values[MARGIN_RIGHT] != Integer.MIN_VALUE) mlp.rightMargin = (int) (values[MARGIN_RIGHT] * factor);
                if (values[MARGIN_BOTTOM] != Integer.MIN_VALUE) mlp.bottomMargin = (int) (values[MARGIN_BOTTOM] * factor);
            }
        }
        int l = values[PADDING_LEFT] != Integer.MIN_VALUE ? (int) (values[PADDING_LEFT] * factor) : view.getPaddingLeft();
        int t = values[PADDING_TOP] != Integer.MIN_VALUE ? (int) (values[PADDING_TOP] * factor) : view.getPaddingTop();
        int r = values[PADDING_RIGHT] != Integer.MIN_VALUE ? (int) (values[PADDING_RIGHT] * factor) : view.getPaddingRight();
        int b = values[PADDING_BOTTOM] != Integer.MIN_VALUE ? (int) (values[PADDING_BOTTOM] * factor) : view.getPaddingBottom();
        view.setPadding(l, t, r, b);
        if (values[TEXT_SIZE] != Integer.MIN_VALUE && view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, values[TEXT_SIZE] * factor);
        }
    }
}
