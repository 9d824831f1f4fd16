/*
 * Builds and shows AppCompat alert dialogs and a CustomItemDialog list dialog. The showDialog
 * methods build through the nine-argument buildDialog, which sets the title, the message, the
 * optional buttons and both cancel flags. The dialog is then shown and returned, so callers can
 * dismiss it later.
 */
package cn.com.solvovex.mhsc.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import cn.com.solvovex.mhsc.bacchus.view.activity.CustomItemDialog;

public class DialogUtil {
    /**
     * Empty subtypes of OnClickListener; their distinct types keep positive and negative listeners
     * apart in the overloads.
     */
    public interface OnPositiveClickedListener extends DialogInterface.OnClickListener { }
    public interface OnNegativeClickedListener extends DialogInterface.OnClickListener { }

    /**
     * The back key cancels but an outside touch does not, and only a positive button is added.
     * Example: a null title, message "Saved" and label "OK" give an empty title, the message and
     * one OK button.
     */
    public static AlertDialog showDialog(
            Activity activity,
            String title,
            String message,
            String positiveString,
            OnPositiveClickedListener onPositiveClickedListener) {
        return showDialog(buildDialog(activity, title, message, true, false, positiveString,
                onPositiveClickedListener));
    }

    public static AlertDialog showDialog(
            Activity activity,
            String title,
            String message,
            String positiveString,
            String negativeString,
            OnPositiveClickedListener onPositiveClickedListener,
            OnNegativeClickedListener onNegativeClickedListener) {
        return showDialog(buildDialog(activity, title, message, true, false, positiveString,
                negativeString, onPositiveClickedListener, onNegativeClickedListener));
    }

    /**
     * Neither the back key nor an outside touch closes this dialog, and only a positive button is
     * added.
     */
    public static AlertDialog showDialogNotCancelAble(
            Activity activity,
            String title,
            String message,
            String positiveString,
            OnPositiveClickedListener onPositiveClickedListener) {
        return showDialog(buildDialog(activity, title, message, false, false, positiveString,
                onPositiveClickedListener));
    }

    private static AlertDialog showDialog(AlertDialog alertDialog) {
        alertDialog.show();
        return alertDialog;
    }

    public static AlertDialog buildDialog(
            Activity activity,
            String title,
            String message,
            boolean cancelable,
            boolean canceledOnTouchOutside,
            String positiveString,
            OnPositiveClickedListener onPositiveClickedListener) {
        // Passes null for the negative label and listener, so no negative button is added.
        return buildDialog(activity, title, message, cancelable, canceledOnTouchOutside,
                positiveString, null, onPositiveClickedListener, null);
    }

    public static AlertDialog buildDialog(Activity activity,
                                          String title,
                                          String message,
                                          boolean cancelable,
                                          boolean canceledOnTouchOutside,
                                          String positiveString,
                                          String negativeString,
                                          OnPositiveClickedListener onPositiveClickedListener,
                                          OnNegativeClickedListener onNegativeClickedListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // A null title or message becomes an empty string rather than being passed through.
        builder.setTitle(title == null ? "" : title);
        builder.setMessage(message == null ? "" : message);
        // A button is added only when both its label and its listener are non-null; a label with a
        // null listener leaves that button out.
        if (positiveString != null && onPositiveClickedListener != null) {
            builder.setPositiveButton(positiveString, onPositiveClickedListener);
        }
        if (negativeString != null && onNegativeClickedListener != null) {
            builder.setNegativeButton(negativeString, onNegativeClickedListener);
        }

        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(cancelable);
        alertDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return alertDialog;
    }

    public static Dialog showItemDialog(Activity activity, String title,
                                        boolean cancelable, boolean canceledOnTouchOutside,
                                        String[] items, DialogInterface.OnClickListener listener) {
        // The title, items and listener go to CustomItemDialog.Builder. The cancel flags are
        // applied to the built dialog, which is shown before it is returned.
        CustomItemDialog.Builder builder = new CustomItemDialog.Builder(activity);
        builder.setTitle(title);
        builder.setItems(items, listener);
        Dialog dialog = builder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        return dialog;
    }
}
