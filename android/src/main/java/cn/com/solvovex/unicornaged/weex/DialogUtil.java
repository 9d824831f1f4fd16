/*
 * Builds and shows AppCompat alert dialogs that have a title, a message and up to two buttons.
 * Each public show method passes its arguments to the nine-argument buildDialog. The private
 * showDialog then calls show() and returns the same dialog. The two empty listener interfaces add
 * no methods, but they give positive and negative handlers distinct types, so the compiler can
 * tell them apart even though both share DialogInterface.OnClickListener's signature.
 */
package cn.com.solvovex.unicornaged.weex;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

public class DialogUtil
{

    public static interface OnPositiveClickedListener extends DialogInterface.OnClickListener
    {
    }

    public static interface OnNegativeClickedListener extends DialogInterface.OnClickListener
    {
    }

    /**
     * Back can dismiss this dialog, but a touch outside it cannot. It has only a positive button,
     * and the caller gets the dialog back so it can dismiss it later.
     */
    public static AlertDialog showDialog(Context context, String title, String message, String positiveMsg,
                                         @NonNull OnPositiveClickedListener positiveClickedListener)
    {

        return showDialog(buildDialog(context, title, message, true, false, positiveMsg, null, positiveClickedListener, null));
    }

    /**
     * Neither back nor an outside touch dismisses this dialog, so the user can leave it only
     * through a button. Each button appears only if both its label and its listener are non-null.
     */
    public static void showDialogNotCancelable(Context context, String title, String message, String positiveMsg,
                                               String negativeMsg, @NonNull OnPositiveClickedListener positiveClickedListener,
                                               @NonNull OnNegativeClickedListener negativeClickedListener)
    {
        showDialog(buildDialog(context, title, message, false, false, positiveMsg, negativeMsg,
                positiveClickedListener, negativeClickedListener));
    }

    public static void showDialog(Context context, String title, String message, String positiveMsg, String negativeMsg,
                                  @NonNull OnPositiveClickedListener positiveClickedListener,
                                  @NonNull OnNegativeClickedListener negativeClickedListener)
    {
        showDialog(buildDialog(context, title, message, true, false, positiveMsg, negativeMsg,
                positiveClickedListener, negativeClickedListener));
    }

    public static void showDialogNotCancelAble(Context context, String title, String message, String positiveMsg,
                                               OnPositiveClickedListener positiveClickedListener)
    {
        showDialog(buildDialog(context, title, message, false, false, positiveMsg, null,
                positiveClickedListener, null));
    }

    /**
     * Shared end point of the public show methods: it shows the dialog and returns it for
     * chaining.
     */
    private static AlertDialog showDialog(AlertDialog dialog)
    {

        dialog.show();
        return dialog;
    }

    /**
     * Activity variant with a positive button only; it forwards with the negative label and
     * listener set to null, so buildDialog adds no negative button.
     */
    public static AlertDialog buildDialog(Activity activity, String title, String message, boolean cancelable,
                                          boolean canceledOnTouchOutside, String positiveMsg,
                                          OnPositiveClickedListener positiveClickedListener)
    {
        return buildDialog(activity, title, message, cancelable, canceledOnTouchOutside,
                positiveMsg, null, positiveClickedListener, null);
    }

    /**
     * Returns the dialog without showing it. A button is added only when both its label and its
     * listener are non-null, so a null label drops the button even if a listener is given. The
     * cancel flags are set on the created dialog rather than on the builder.
     */
    public static AlertDialog buildDialog(Context context, String title, String message, boolean cancelable,
                                          boolean canceledOnTouchOutside, String positiveMsg, @Nullable String negativeMsg,
                                          @NonNull OnPositiveClickedListener positiveClickedListener,
                                          @Nullable OnNegativeClickedListener negativeClickedListener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A null title or message becomes an empty string before it reaches the builder.
        title = title == null ? "" : title;
        message = message == null ? "" : message;
        builder.setTitle(title);
        builder.setMessage(message);
        if (positiveMsg != null && positiveClickedListener != null)
        {
            builder.setPositiveButton(positiveMsg, positiveClickedListener);
        }
        if (negativeMsg != null && negativeClickedListener != null)
        {
            builder.setNegativeButton(negativeMsg, negativeClickedListener);
        }
        AlertDialog dialog = builder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

}
