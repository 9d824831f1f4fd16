/*
 * Shows short or long centred toasts through one static Toast shared by all three methods. It is
 * created on first use, and later calls only replace its text and duration.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 自定义的Toast工具类,复用同一个Toast实例
 */

public class ToastUtils {

    private static Toast toast;

    public static void showMessage(Context mContext, String message) {
        if (toast == null) {
            // The application context is used because the toast is held in a static field and
            // would otherwise keep the first caller's activity alive.
            toast = Toast.makeText(mContext.getApplicationContext(), message, Toast.LENGTH_SHORT);
            // Gravity is set only at creation here, whereas showShort and showLong reset it on
            // every call.
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     *  短时间显示消息提示
     * @param msg
     */
    public static void showShort(Context context, String msg) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    /**
     *  长时间显示Toast提示
     * @param msg
     */
    public static void showLong(Context context, String msg) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
