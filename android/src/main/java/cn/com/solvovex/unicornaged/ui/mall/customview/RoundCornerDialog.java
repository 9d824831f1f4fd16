/*
 * Shows one caller-supplied view as a dialog on a white rounded card, sizing its window from the
 * width and height fixed at construction.
 */
package cn.com.solvovex.unicornaged.ui.mall.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog showing the given view on a white card with rounded corners; width and height in pixels,
 * 0 for "fit the content".
 */
public class RoundCornerDialog extends Dialog {
    private final int width;
    private final int height;
    private final View view;

    public RoundCornerDialog(Context context, int width, int height, View view, int style) {
        super(context, style);
        this.width = width;
        this.height = height;
        this.view = view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GradientDrawable card = new GradientDrawable();
        card.setColor(Color.WHITE);
        // The radius is 12 density-independent pixels turned into pixels: at density 3.0 it is 36
        // px.
        card.setCornerRadius(12 * getContext().getResources().getDisplayMetrics().density);
        // Replaces any background the view already had, so one set in its layout is lost.
        view.setBackground(card);
        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Any value of 0 or below falls back to WRAP_CONTENT; a width of 900 gives a 900-pixel
            // window.
            lp.width = width > 0 ? width : WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = height > 0 ? height : WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            // Clears the window's own background so only the rounded card shows; without it the
            // corners would sit on a square backdrop.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }
}
