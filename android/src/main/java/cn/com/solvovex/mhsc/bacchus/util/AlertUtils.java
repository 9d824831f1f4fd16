/*
 * Builds dialogs and toasts on the Context given to getInstance. Each method builds and shows its
 * dialog immediately, then returns it so the caller can dismiss it or update it.
 */
package cn.com.solvovex.mhsc.bacchus.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * 提示框、Toast 与进度框
 */
public class AlertUtils {
    private Context context;

    private AlertUtils(Context context) {
        this.context = context;
    }

    /**
     * Each call creates a new instance, and every instance keeps a reference to the Context it was
     * given.
     */
    public static AlertUtils getInstance(Context context) {
        return new AlertUtils(context);
    }

    public AlertDialog showAlertDialog(String title, String msg, String positiveLabel,
                                       DialogInterface.OnClickListener positiveListener,
                                       String negativeLabel, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg);
        // A null label leaves that button out, so passing null for both labels gives a dialog with
        // no buttons.
        if (positiveLabel != null) {
            builder.setPositiveButton(positiveLabel, positiveListener);
        }
        if (negativeLabel != null) {
            builder.setNegativeButton(negativeLabel, negativeListener);
        }
        return builder.show();
    }

    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示 0-100 的水平进度框，点取消时回调 onCancel
     */
    public ProgressDialog showProgressDialog(String msg, DialogInterface.OnClickListener onCancel) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage(msg);
        dialog.setMax(100);
        // Back-key and outside-touch dismissal are turned off, so the cancel button or a dismiss
        // call from the caller is the only way to close the dialog. The maximum of 100 lets a
        // percentage go straight to setProgress.
        dialog.setCancelable(false);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", onCancel);
        dialog.show();
        return dialog;
    }
}
