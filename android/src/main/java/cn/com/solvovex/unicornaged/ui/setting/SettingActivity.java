/*
 * Settings screen: shows the app version and a fixed title, and turns four tapped rows or buttons
 * into actions. ButterKnife.bind wires the @BindView fields and @OnClick methods through
 * SettingActivity_ViewBinding, so the handlers below only work once onCreate has bound the views.
 * The handlers open the password and cancellation screens, offer to clear the cache after showing
 * its size, or log out by resetting stored state and handing over to the login screen.
 */
package cn.com.solvovex.unicornaged.ui.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.base.sp.PrefUtils;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.ui.cancellation.CancellationActivity;
import cn.com.solvovex.unicornaged.ui.login.LoginActivity;
import cn.com.solvovex.unicornaged.ui.main.event.CommonEvent;
import cn.com.solvovex.unicornaged.ui.modifypwd.ModifyPwdActivity;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ToastUtils;
import cn.com.solvovex.unicornaged.utils.CacheDataManager;
import cn.com.solvovex.unicornaged.utils.SystemUtils;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.tv_version_name)
    TextView tvVerName;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_clean_cache)
    RelativeLayout rlCleanCache;

    /**
     * Entry point for other screens; it launches through the given activity's startActivity, so it
     * needs a live Activity.
     */
    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must come before the setText calls, since it fills tvVerName and tvTitle; before it they
        // are still null.
        ButterKnife.bind(this);
        bindViews();
        tvVerName.setText(SystemUtils.getVersionName());
        tvTitle.setText("设置");
    }

    @Override
    protected void dealLoginEvent(boolean isLogin) {
    }

    @OnClick(R.id.rl_modify_pwd)
    public void modifyPwdClick() {
        ModifyPwdActivity.startAction(this);
    }

    /**
     * Logout order: store 1 under ROLE_TYPE in the Systemsp preferences, post a mainfinish
     * CommonEvent to EventBus subscribers, clear the held user data, then open login and finish so
     * back does not return here.
     */
    @OnClick(R.id.btn_login_out)
    public void logoutClick() {
        PrefUtils.getInstance("Systemsp").putInt("ROLE_TYPE", 1);
        EventBus.getDefault().post(new CommonEvent("mainfinish"));
        UserInfo.clearData();
        LoginActivity.startAction(this);
        finish();
    }

    @Override
    public IBasePresenter providePresenter() {
        // This screen has no presenter; none of its handlers uses one.
        return null;
    }

    @OnClick(R.id.rl_clean_cache)
    public void onClick() {
        // The size is read first so the dialog can quote it; if reading throws, the exception is
        // only printed, no dialog appears and nothing is cleared.
        try {
            String cacheSize = CacheDataManager.getTotalCacheSize(this);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示:");
            builder.setMessage("缓存大小为" + cacheSize + "，您确定要清空缓存吗?");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Clearing happens only on the positive button; the negative button has a null
                    // listener and just closes the dialog.
                    CacheDataManager.clearAllCache(SettingActivity.this);
                    ToastUtils.showShort(SettingActivity.this, "清除缓存成功");
                }
            });
            builder.setNegativeButton("取消", null);
            builder.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.rl_cancellation)
    public void onViewClicked() {
        startActivity(new Intent(this, CancellationActivity.class));
    }
}
