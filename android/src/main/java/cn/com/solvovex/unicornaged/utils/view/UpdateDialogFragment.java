/*
 * Shows an update prompt that neither the back key nor a tap outside can close, with an ignore
 * button and an upgrade button. getInstance stores a title and a message as arguments, and
 * onCreateDialog reads them back. When the title equals 强制升级, the ignore button and the agreement
 * checkbox are hidden, leaving upgrade as the only choice. Upgrade first obtains storage
 * permission through EasyPermissions, then starts UpdateService with the configured download URL.
 * Progress comes back as MessageBean events on the main thread while the fragment is registered,
 * from onCreate to onDestroy.
 */
package cn.com.solvovex.unicornaged.utils.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.download.UpdateService;
import cn.com.solvovex.unicornaged.base.sp.FastPref;
import cn.com.solvovex.unicornaged.base.user.InitConfigInfo;
import cn.com.solvovex.unicornaged.ui.mall.merchant.bean.MessageBean;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ZJUtils;
import cn.com.solvovex.unicornaged.utils.UIUtils;
import cn.com.solvovex.unicornaged.utils.WindowUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * 更新弹框
 */
public class UpdateDialogFragment extends DialogFragment implements View.OnClickListener,EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    private LinearLayout llUpdate;
    private LinearLayout lyCheck;
    /**
     * Despite its name, holds the dismiss listener given to setOnDismissListener, which onDismiss
     * forwards to.
     */
    private DialogInterface.OnDismissListener mOnClickListener;
    /**
     * The checked state lives in this view's tag string, not its drawable; isCheckAgreement reads
     * only the tag.
     */
    public ImageView ivCheck;
    /**
     * Assigned in onAttach; onResume and initUpdatePermission read it, so both rely on the
     * fragment being attached.
     */
    private Context mContext;
    private OnUpGradeListener onUpGradeListener;
    private OnIgnoreListener onIgnoreListener;
    private TextView tvMsg;
    private TextView tvHuLue;
    private TextView tvShengJi;
    /**
     * Set on the upgrade tap and cleared only when storage permission is refused, so later taps
     * neither ask for permission again nor start a second download.
     */
    boolean isClick = false;
    /**
     * Title taken from the arguments, compared with 强制升级 when the dialog is built and again after
     * the download starts.
     */
    private String name;

    public UpdateDialogFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext=context;
    }

    /**
     * Values go into the argument Bundle rather than fields, so they survive when the framework
     * recreates the fragment through the empty constructor.
     */
    public static UpdateDialogFragment getInstance(String name, String msg) {
        UpdateDialogFragment ft = new UpdateDialogFragment();
        Bundle bundle = new Bundle();
        //将数据存储起来
        bundle.putString("name", name);
        bundle.putString("msg", msg);
        ft.setArguments(bundle); //设置Fragment的参数信息
        return ft;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_update,null);//填充dialog视图
        llUpdate = v.findViewById(R.id.ll_update);
        ivCheck = v.findViewById(R.id.iv_check_agreement);
        tvHuLue=v.findViewById(R.id.hulue);
        tvShengJi=v.findViewById(R.id.shengji);
        tvMsg = v.findViewById(R.id.tv_msg);
        lyCheck = v.findViewById(R.id.ly_check);
        ivCheck.setOnClickListener(this);
        tvHuLue.setOnClickListener(this);
        tvShengJi.setOnClickListener(this);

        //获取数据
        Bundle mArguments = this.getArguments();
        if (mArguments != null) {
            name = mArguments.getString("name");
            String msg = mArguments.getString("msg");
            tvMsg.setText(msg);
            // Forced mode: with the ignore button and the checkbox gone, upgrade is the only way
            // out.
            if ("强制升级".equals(name)) {
                //强制更新
                tvHuLue.setVisibility(View.GONE);
                lyCheck.setVisibility(View.GONE);
            }
        }

        builder.setView(v);
        //干掉系统原有的背景板。
        final Dialog dialog = builder.create();
        // A fully transparent background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        //屏蔽返回键
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // 屏蔽返回键
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    // Returning true marks the back key as consumed, so it never reaches the
                    // dialog's default close; the action is not checked, so both down and up
                    // events are swallowed.
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    /**
     * 重写onResume自定义弹框的大小。
     */
    @Override
    public void onResume() {
        super.onResume();

        int[] screenSize = WindowUtils.getScreenSize(mContext);//自定义工具类：WindowUtils.java
        // Width is 70% of screenSize[0] and height 80% of screenSize[1]; with 1080 and 1920 that
        // gives 756 by 1536. Multiplying before dividing leaves the integer rounding until the
        // last step.
        getDialog().getWindow().setLayout(screenSize[0]*70/100, screenSize[1]*80/100);
        //底部
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so progress events reach the fragment for its
        // whole life, not only while the dialog is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Priority 100 lets this run before lower-priority MessageBean subscribers on the main thread.
     * The value of roomId is shown as the percentage on the upgrade button. The ignore button
     * becomes INVISIBLE rather than GONE, so it can no longer be tapped but the layout does not
     * shift.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 100) //优先级
    public void onEvent(MessageBean messageBean) {
        tvShengJi.setText("正在下载..."+messageBean.roomId+"%");
        Log.i("dsafsaf",messageBean.roomId);
        tvHuLue.setVisibility(View.INVISIBLE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 检查是否同意隐私协议
     *
     * @return true ：同意
     */
    public boolean isCheckAgreement() {

        // Before onCreateDialog has run there is no checkbox, so the agreement counts as not
        // accepted.
        if (ivCheck == null) {
            return false;
        }
        String tag = (String) ivCheck.getTag();
        // Any tag other than the unchecked string counts as checked, including a null tag, since
        // equals(null) is false.
        return !UIUtils.getString(R.string.check_tag_uncheck).equals(tag);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_check_agreement:
                // Image and tag are always written together, because isCheckAgreement reads only
                // the tag.
                if (isCheckAgreement()) {
                    ivCheck.setImageResource(R.mipmap.icon_unchecked_j);
                    ivCheck.setTag(UIUtils.getString(R.string.check_tag_uncheck));
                } else {
                    ivCheck.setImageResource(R.mipmap.icon_checked_j);
                    ivCheck.setTag(UIUtils.getString(R.string.check_tag_checked));
                }
                break;
            case R.id.hulue:
                // The latest version is stored as ignored only when the box is ticked; otherwise
                // nothing is saved before dismissing.
                if (isCheckAgreement()) {
                    //忽略此版本，以后不再升级
                    FastPref.setIgnoreVersion(InitConfigInfo.getLastbbh());
                }
                // The listener runs before dismiss, while the dialog is still showing.
                onIgnoreListener.onIgnore();
                dismiss();
                break;

            case R.id.shengji:
                // If permission is already held, initUpdatePermission starts the download before
                // this flag is set.
                if (!isClick) {
                    initUpdatePermission();
                    isClick = true;
                }

                break;
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener){
        this.mOnClickListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The external listener is optional and is called after the DialogFragment's own dismissal
        // handling.
        if (mOnClickListener != null){
            mOnClickListener.onDismiss(dialog);
        }
    }

    public  void setOnUpGradeListener(OnUpGradeListener listener){
        this.onUpGradeListener = listener;
    }

    public void setOnIgnoreListener(OnIgnoreListener onIgnoreListener) {
        this.onIgnoreListener = onIgnoreListener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // An IllegalStateException, such as one from committing after state was saved, is
        // swallowed, and the prompt is simply not shown.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException ignored) {
        }
    }

    /**
     * EasyPermissions calls this method again once request 121 is granted; the check then passes
     * and the download starts. The request below uses the same code 121.
     */
    @AfterPermissionGranted(121)
    public void initUpdatePermission() {
        if (ZJUtils.hasStoragePermission(mContext)) {
            initPermission();
        } else {
            // Refusing the rationale or the system prompt leads to onRationaleDenied or
            // onPermissionsDenied, which clear isClick so the button works again.
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, 121, ZJUtils.STORAGE)
                            .setRationale(R.string.accept_authority)
                            .setPositiveButtonText(R.string.ok)
                            .setNegativeButtonText(R.string.cancel)
                            .setTheme(R.style.MyDialog)
                            .build());
        }
    }


    private void initPermission() {
        InitConfigInfo.setUpdatecontent("show");
        Intent intent = new Intent(getActivity(), UpdateService.class);
        // The download URL is read from InitConfigInfo at this moment and passed to UpdateService
        // as the serverDownloadUrl extra.
        intent.putExtra("serverDownloadUrl", InitConfigInfo.getAppupdateurl());
        getActivity().startService(intent);
        if (onUpGradeListener != null) {
            onUpGradeListener.onUpGrade();
        }
        // In forced mode the button switches to a downloading label at once; the first progress
        // event then replaces it with a percentage.
        if("强制升级".equals(name)){
            tvShengJi.setText("正在下载...");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        isClick = false;
    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onRationaleDenied(int requestCode) {
        isClick = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to EasyPermissions, which dispatches it to the callbacks here
        // and to the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Called from the ignore button just before dismissal; the ignore button calls it without
     * checking for null, so a listener must be set before that button can be tapped.
     */
    public interface OnIgnoreListener {
        void onIgnore();
    }

    /**
     * Called after UpdateService has been started, only if a listener was set.
     */
    public interface OnUpGradeListener {
        void onUpGrade();
    }
}
