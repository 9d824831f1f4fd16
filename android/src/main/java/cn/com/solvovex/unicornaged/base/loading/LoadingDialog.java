/*
 * Shows a small centred loading spinner in a borderless dialog and counts nested show calls, so
 * the dialog closes only when every show has a matching hide. get builds a fresh instance, and
 * init assembles the view tree and sets up the window once. After that, show and hide share the
 * active counter. The back key can close this dialog, but a touch outside it cannot.
 */
package cn.com.solvovex.unicornaged.base.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import cn.com.solvovex.library.android.views.loadingview.LoadingView;
import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.utils.UIUtils;

public class LoadingDialog {
    private Dialog dialog;
    private Context context;
    /**
     * Number of show calls still waiting for a hide while the dialog is visible. For example,
     * show, show, hide leaves the dialog up with active at 1, and the next hide dismisses it.
     */
    private int active = 1;

    private LoadingDialog(Context context) {
        this.context = context;
        init();
    }

    /**
     * Each call builds a separate dialog, so callers must keep the instance for the show and hide
     * counting to work.
     */
    public static LoadingDialog get(Context context) {
        return new LoadingDialog(context);
    }

    private void init() {
        FrameLayout wraper = new FrameLayout(context);

        FrameLayout box = new FrameLayout(context);
        // The box is a 56dp square. With 10dp padding on each side, the spinner gets 36dp.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(UIUtils.dip2px(56), UIUtils
                .dip2px(56));
        lp.gravity = Gravity.CENTER;
        wraper.addView(box, lp);

        LoadingView loadingView = new LoadingView(context);
        loadingView.setColor(Color.argb(255, 55, 55, 55));
        loadingView.setIndicator(1);
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp2.gravity = Gravity.CENTER;
        box.addView(loadingView, lp2);


        box.setPadding(UIUtils.dip2px(10),
                UIUtils.dip2px(10),
                UIUtils.dip2px(10),
                UIUtils.dip2px(10));
        box.setBackground(context.getResources().getDrawable(R.drawable.dl_bg_white_radius));
        box.setAlpha(0.8f);

        dialog = new AlertDialog.Builder(context).setView(wraper).create();
        // If the back key closes the dialog, hide is bypassed. isShowing is then false, so the
        // next show starts again with active at 1.
        dialog.setCancelable(true);

        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);

            //设置Dialog内容的大小和位置
            WindowManager.LayoutParams lp3 = dialogWindow.getAttributes();
            lp3.gravity = Gravity.CENTER;
            lp3.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp3.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // A transparent window and zero dim show only the translucent white box, and the
            // screen behind is not darkened.
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            dialogWindow.setDimAmount(0);
        }
    }

    public void show() {
        if (dialog.isShowing()) {
            active++;
        } else {
            dialog.show();
            active = 1;
        }
    }

    public void hide() {
        // Calling hide on a dialog that is not showing does nothing, so extra hides cannot push
        // the counter below zero.
        if (dialog.isShowing()) {
            if (active > 1) {
                active--;
            } else {
                dialog.dismiss();
                active = 0;
            }
        }
    }

    public Dialog getDialog() {
        return dialog;
    }
}
