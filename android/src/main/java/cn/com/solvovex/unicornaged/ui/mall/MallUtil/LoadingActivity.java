/*
 * Wraps one Dialog holding a ProgressBar on a transparent window. showLoading and hideLoading
 * check isShowing first, so repeated calls do nothing extra. Back can dismiss the dialog, but a
 * touch outside cannot.
 */
package cn.com.solvovex.unicornaged.ui.mall.MallUtil;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * The shop pages' waiting spinner: a borderless dialog over the page while data loads.
 */
public class LoadingActivity {
    private final Dialog dialog;

    public LoadingActivity(Context context) {
        dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // getWindow may return null, so the transparent background is set only when a window
        // exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void showLoading() {
        if (!dialog.isShowing()) {
            try {
                dialog.show();
            } catch (RuntimeException e) {
                // the page is gone
            }
        }
    }

    public void hideLoading() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
