/*
 * Builds AlertDialogs from a title, a message and up to two buttons. Each public show helper
 * funnels through the nine-argument buildDialog and then the private showDialog, which calls show
 * and returns the same dialog. The show helpers always turn off cancelling by touching outside.
 * They differ only in whether back-press cancelling is allowed and whether a negative button is
 * passed. The listener interfaces are marker subtypes of DialogInterface.OnClickListener, so
 * either kind goes straight to the builder.
 */
package cn.com.solvovex.library.android.utils.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class DialogUtil {

    public static AlertDialog showDialog(Activity avtivity, String title, String msg, String positiveButtonText,
                                         OnPositiveClickedListener onPositiveClickedListener) {
        // Returns the shown dialog so the caller can dismiss it later; the other show helpers
        // return nothing.
        return showDialog(buildDialog(avtivity, title, msg, true, false, positiveButtonText, null,
                onPositiveClickedListener, null));
    }

    public static void showDialogNotCancelable(Activity avtivity, String title, String msg, String positiveButtonText,
                                               String negativeButtonText,
                                               OnPositiveClickedListener onPositiveClickedListener,
                                               OnNegativeClickedListener onNegativeClickedListener) {
        // With cancelable false the user must press a button, so if neither text-and-listener pair
        // is complete, no button appears and the user has no way to close the dialog.
        showDialog(buildDialog(avtivity, title, msg, false, false, positiveButtonText, negativeButtonText,
                onPositiveClickedListener, onNegativeClickedListener));
    }

    /**
     * 显示带两个按钮的dialog，并可以添加监听回调
     * @param avtivity activity
     * @param title 不显示时传null
     * @param msg  不显示时传null
     * @param positiveButtonText  不显示该按钮时传null
     * @param negativeButtonText 不显示该按钮时传null
     * @param onPositiveClickedListener
     * @param onNegativeClickedListener
     */
    public static void showDialog(Activity avtivity, String title, String msg, String positiveButtonText, String negativeButtonText,
                                  OnPositiveClickedListener onPositiveClickedListener,
                                  OnNegativeClickedListener onNegativeClickedListener) {

        showDialog(buildDialog(avtivity, title, msg, true, false, positiveButtonText, negativeButtonText,
                onPositiveClickedListener, onNegativeClickedListener));
    }

    public static void showDialogNotCancelAble(Activity avtivity, String title, String msg, String positiveButtonText,
                                               OnPositiveClickedListener onPositiveClickedListener) {
        showDialog(buildDialog(avtivity, title, msg, false, false, positiveButtonText, null,
                onPositiveClickedListener, null));
    }

    private static AlertDialog showDialog(AlertDialog dialog) {
        dialog.show();
        return dialog;
    }

    /**
     * Convenience overload with only a positive button; it builds but does not show the dialog.
     */
    public static AlertDialog buildDialog(Activity avtivity, String title, String msg, boolean cancelable, boolean onTouchOutsideCancelabe, String positiveButtonText,
                                          OnPositiveClickedListener onPositiveClickedListener) {
        return buildDialog(avtivity, title, msg, cancelable, onTouchOutsideCancelabe, positiveButtonText, null,
                onPositiveClickedListener, null);
    }

    public static AlertDialog buildDialog(Activity avtivity, String title, String msg, boolean cancelable, boolean onTouchOutsideCancelabe, String positiveButtonText,
                                          String negativeButtonText,
                                          OnPositiveClickedListener onPositiveClickedListener,
                                          OnNegativeClickedListener onNegativeClickedListener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(avtivity);

        // A null title or message is replaced with an empty string before it is set on the
        // builder.
        builder.setTitle(title == null ? "" : title);
        builder.setMessage(msg == null ? "" : msg);

        // A button is added only when both its text and its listener are non-null; text without a
        // listener adds no button.
        if (positiveButtonText != null && onPositiveClickedListener != null) {
            builder.setPositiveButton(positiveButtonText, onPositiveClickedListener);
        }
        if (negativeButtonText != null && onNegativeClickedListener != null) {
            builder.setNegativeButton(negativeButtonText, onNegativeClickedListener);
        }
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(cancelable);
        alertDialog.setCanceledOnTouchOutside(onTouchOutsideCancelabe);
        return alertDialog;
    }

    /**
     * Marker interface; its implementation receives the dialog and the clicked button id.
     */
    public interface OnPositiveClickedListener extends DialogInterface.OnClickListener {
    }

    public interface OnNegativeClickedListener extends DialogInterface.OnClickListener {
    }
}
