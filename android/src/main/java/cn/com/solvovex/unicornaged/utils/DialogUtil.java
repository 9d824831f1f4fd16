package cn.com.solvovex.unicornaged.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.com.solvovex.unicornaged.R;

/**
 * 弹出框
 */
public class DialogUtil {

    /**
     * 弹出只有确认按钮的提示框
     *
     * @param activity   当前Activity
     * @param title      标题
     * @param message    主要信息
     * @param ok         确认按钮文字
     * @param okListener 点击确认后的监听器
     */
    public static void showDialog(Activity activity, String title, String message, String ok, OnPositiveClickedListener okListener) {
        // The back key cancels this dialog; tapping outside does not.
        showDialog(buildDialog(activity, title, message, true, false, ok, okListener));

    }

    /**
     * 弹出有确认按钮和取消按钮的提示框（可以自定义两个按钮点击后的动作）
     *
     * @param activity       当前Activity
     * @param title          标题
     * @param message        主要信息
     * @param ok             确认按钮文字
     * @param cancel         取消按钮文字
     * @param okListener     点击确认后的监听器
     * @param cancelListener 点击取消后的监听器
     */
    public static void showDialog(Activity activity, String title, String message, String ok, String cancel, OnPositiveClickedListener okListener, OnNegativeClickedListener cancelListener) {
        showDialog(buildDialog(activity, title, message, true, false, ok, cancel, okListener, cancelListener));
    }


    /**
     * 弹出只有确认按钮的提示框,点击提示框空白区域或者按返回按钮无效
     *
     * @param activity   当前Activity
     * @param title      标题
     * @param message    主要信息
     * @param ok         确认按钮文字
     * @param okListener 点击确认后的监听器
     */
    public static void showDialogNotCancelAble(Activity activity, String title, String message, String ok, OnPositiveClickedListener okListener) {
        // Neither the back key nor an outside tap dismisses it, so only a button can close it.
        showDialog(buildDialog(activity, title, message, false, false, ok, okListener));
    }


    /**
     * 弹出有确认按钮和取消按钮的提示框（可以自定义两个按钮点击后的动作）,点击提示框空白区域或者按返回按钮无效
     *
     * @param activity       当前Activity
     * @param title          标题
     * @param message        主要信息
     * @param ok             确认按钮文字
     * @param cancel         取消按钮文字
     * @param okListener     点击确认后的监听器
     * @param cancelListener 点击取消后的监听器
     */
    public static void showDialogNotCancelAble(Activity activity, String title, String message, String ok, String cancel, OnPositiveClickedListener okListener, OnNegativeClickedListener cancelListener) {
        showDialog(buildDialog(activity, title, message, false, false, ok, cancel, okListener, cancelListener));
    }


    /**
     * 直接弹出AlertDialog
     *
     * @param alertDialog AlertDialog
     */
    private static void showDialog(AlertDialog alertDialog) {
        // buildDialog returns an unshown dialog, and showing it happens only here.
        alertDialog.show();
    }


    /**
     * 构造AlertDialog,自定义标题，主要内容，能或不能返回取消,能或不能点击空白取消
     *
     * @param activity              当前Activity
     * @param title                 标题
     * @param message               主要信息
     * @param isCancelable          能或不能点击返回按钮取消
     * @param isCanceledOnOutSide   能或不能点击空白区域取消弹出框
     * @param ok                    确认按钮文字
     * @param okListener            点击确认后的监听器
     * @return AlertDialog          构造好的AlertDialog
     */
    public static AlertDialog buildDialog(Activity activity, String title, String message, boolean isCancelable, boolean isCanceledOnOutSide, String ok, OnPositiveClickedListener okListener) {
        // Cancel text and listener are null, so no negative button is ever added.
        return buildDialog(activity, title, message, isCancelable, isCanceledOnOutSide, ok, null, okListener,null);
    }


    /**
     * 构造AlertDialog,自定义标题，主要内容，能或不能返回取消,能或不能点击空白取消
     *
     * @param activity              当前Activity
     * @param title                 标题
     * @param message               主要信息
     * @param isCancelable          能或不能点击返回按钮取消
     * @param isCanceledOnOutSide   能或不能点击空白区域取消弹出框
     * @param ok                    确认按钮文字
     * @param cancel                取消按钮文字
     * @param okListener            点击确认后的监听器
     * @param cancelListener        点击取消后的监听器
     * @return AlertDialog          构造好的AlertDialog
     */
    public static AlertDialog buildDialog(Activity activity, String title, String message, boolean isCancelable, boolean isCanceledOnOutSide, String ok, String cancel, OnPositiveClickedListener okListener, OnNegativeClickedListener cancelListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity,R.style.MyDialog);


        if (title != null) {
            builder.setTitle(title);
        } else {
            // A null title or message is replaced by an empty string instead of being left unset.
            builder.setTitle("");
        }
        if (message != null) {
            builder.setMessage(message);
        } else {
            builder.setMessage("");
        }


        // A button is added only when both its text and its listener are non-null. Passing a null
        // listener removes the button entirely.
        if (ok != null && okListener != null) {
            builder.setPositiveButton(ok, okListener);
        }

        if (cancel != null && cancelListener != null) {
            builder.setNegativeButton(cancel, cancelListener);
        }

        AlertDialog alertDialog = builder.create();
        // Cancelable governs the back key; canceledOnTouchOutside governs taps outside. Every
        // public shortcut passes false for outside taps.
        alertDialog.setCancelable(isCancelable); //设置是否可以点击屏幕返回取消
        alertDialog.setCanceledOnTouchOutside(isCanceledOnOutSide);//设置是否可以点击空白区域取消
        return alertDialog;
    }

    /**
     * Returns the dialog, which is already shown, so the caller can dismiss it later.
     */
    public static Dialog showCheckDialog(Activity activity,String title, String message,
                                         String ok, String cancel, OnPositiveClickedListener okListener,OnNegativeClickedListener cancelListener){

        return     buildCheckboxDialog(activity, title, message, true, false, ok, cancel, okListener, cancelListener);
    }

    /**
     * Holds the check image of the most recently built checkbox dialog while its view is attached
     * to a window. isCheckAgreement reads this field, so building another checkbox dialog replaces
     * the one it reads.
     */
    public static ImageView ivCheck;
    /**
     * 构造AlertDialog,自定义标题，主要内容，能或不能返回取消,能或不能点击空白取消
     *
     * @param activity              当前Activity
     * @param title                 标题
     * @param message               主要信息
     * @param isCancelable          能或不能点击返回按钮取消
     * @param isCanceledOnOutSide   能或不能点击空白区域取消弹出框
     * @param ok                    确认按钮文字
     * @param cancel                取消按钮文字
     * @param okListener            点击确认后的监听器
     * @param cancelListener        点击取消后的监听器
     * @return AlertDialog          构造好的AlertDialog
     */
    public static AlertDialog buildCheckboxDialog(Activity activity, String title, String message, boolean isCancelable, boolean isCanceledOnOutSide, String ok, String cancel, OnPositiveClickedListener okListener, OnNegativeClickedListener cancelListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity,R.style.MyDialog);


        if (title != null) {
            builder.setTitle(title);
        } else {
            builder.setTitle("");
        }

        if (ok != null && okListener != null) {
            builder.setPositiveButton(ok, okListener);
        }

        if (cancel != null && cancelListener != null) {
            builder.setNegativeButton(cancel, cancelListener);
        }

        AlertDialog alertDialog = builder.create();


        // The message goes into tv_msg of the custom layout, not builder.setMessage, so it sits in
        // the same view as the checkbox row.
        LayoutInflater inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout=inflater.inflate(R.layout.dialog_check_box, null);

        TextView tvMsg=(TextView)viewLayout.findViewById(R.id.tv_msg);
        if(message!=null) {
            tvMsg.setText(message);
        }else{
            tvMsg.setText("");
        }
        ivCheck=(ImageView)viewLayout.findViewById(R.id.iv_check_agreement);
        final ImageView builtCheck=ivCheck;
        viewLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if(ivCheck==builtCheck){
                    ivCheck=null;
                }
            }
        });

        View lyCheck=viewLayout.findViewById(R.id.ly_check);
        lyCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row flips the image and the tag together. The tag is the state
                // isCheckAgreement reads; the image only shows it.
                if(isCheckAgreement()){
                    ivCheck.setImageResource(R.mipmap.icon_unchecked_j);
                    ivCheck.setTag(UIUtils.getString(R.string.check_tag_uncheck));
                }else{
                    ivCheck.setImageResource(R.mipmap.icon_checked_j);
                    ivCheck.setTag(UIUtils.getString(R.string.check_tag_checked));
                }
            }
        });
        alertDialog.setCancelable(isCancelable); //设置是否可以点击屏幕返回取消
        alertDialog.setCanceledOnTouchOutside(isCanceledOnOutSide);//设置是否可以点击空白区域取消
        // The custom view is set before show(), because the dialog installs its content when it is
        // first shown.
        alertDialog.setView(viewLayout);
        // Unlike buildDialog, this builder also shows the dialog, so callers must not show it
        // again.
        alertDialog.show();
        return alertDialog;
    }
    public static boolean isCheckAgreement(){
        // No checkbox dialog is currently attached, so report unchecked.
        if(ivCheck==null){
            return false;
        }
        String tag=(String)ivCheck.getTag();


        // Only the unchecked tag string counts as unchecked. Any other value, including a tag that
        // was never set (null), counts as checked.
        if(UIUtils.getString(R.string.check_tag_uncheck).equals(tag)){
            return false;

        }else{

            return true;

        }
    }

    /**
     * 点击确认按钮后的监听器
     *
     */
    public interface OnPositiveClickedListener extends DialogInterface.OnClickListener {
    }

    /**
     * 点击取消按钮后的监听器
     *
     */
    public interface OnNegativeClickedListener extends DialogInterface.OnClickListener {
    }

}
