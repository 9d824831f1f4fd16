package cn.com.solvovex.unicornaged.utils.view;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Confirmation dialogs.
 */
public class MDialogUtils {

    /**
     * A dialog with OK (runs the listener) and Cancel (closes it).
     */
    public static void showOKAndCancelDialog(Context context, String title, String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", okListener)
                .setNegativeButton("取消", null)
                .show();
    }
}
