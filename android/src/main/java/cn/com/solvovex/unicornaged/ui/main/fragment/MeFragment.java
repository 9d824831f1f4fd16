/*
 * Builds the user page from static UserInfo state. initView chooses between a logged-out layout
 * and a profile layout, fills in the avatar, nickname, phone and the certification and VIP icons,
 * and shows or hides entries by the stored role type. It runs at view creation and again on every
 * onStart, so changes made in other screens appear on return. Click handlers open the related
 * activities or Weex pages. Member-only entries go through checkLogin first, and the health-data
 * rows also through checkVIPState and a device-ID check before HealthDataActivity opens.
 */
package cn.com.solvovex.unicornaged.ui.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseFragment;
import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.base.sp.PrefUtils;
import cn.com.solvovex.unicornaged.base.user.InitConfigInfo;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.ui.certification.CertificateActivity;
import cn.com.solvovex.unicornaged.ui.feedback.FeedbackActivity;
import cn.com.solvovex.unicornaged.ui.healthdata.HealthDataActivity;
import cn.com.solvovex.unicornaged.ui.help.HelpActivity;
import cn.com.solvovex.unicornaged.ui.integralrecord.IntegralActivity;
import cn.com.solvovex.unicornaged.ui.login.LoginActivity;
import cn.com.solvovex.unicornaged.ui.myinfo.MyInfoActivity;
import cn.com.solvovex.unicornaged.ui.setting.SettingActivity;
import cn.com.solvovex.unicornaged.ui.shareapp.ShareAppActivity;
import cn.com.solvovex.unicornaged.ui.vip.VipInfoActivity;
import cn.com.solvovex.unicornaged.utils.ImageUtil;
import cn.com.solvovex.unicornaged.weex.WeexActivity;

import com.draggable.library.extension.ImageViewerHelper;

public class MeFragment extends BaseFragment {
    @BindView(R.id.rl_login)
    RelativeLayout rlLogin;
    @BindView(R.id.rl_mine)
    RelativeLayout rlMine;
    @BindView(R.id.rl_package)
    RelativeLayout rlPackage;
    @BindView(R.id.rl_certification)
    RelativeLayout rlCertification;
    @BindView(R.id.iv_cert_flag)
    ImageView ivCertFlag;
    @BindView(R.id.rl_service)
    RelativeLayout rlService;
    @BindView(R.id.rl_blood_pre)
    LinearLayout rlBloodPre;
    @BindView(R.id.rl_sport)
    LinearLayout rlSport;
    @BindView(R.id.rl_heart_rate)
    LinearLayout rlHeartRate;
    @BindView(R.id.tv_setting)
    TextView tvSetting;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.rl_feedback)
    RelativeLayout rlFeedBack;
    @BindView(R.id.rl_share)
    RelativeLayout rlShare;
    @BindView(R.id.rl_help)
    RelativeLayout rlHelp;
    @BindView(R.id.rl_integral)
    RelativeLayout rlIntegral;
    @BindView(R.id.ly_static_data)
    LinearLayout lyStatistic;
    @BindView(R.id.iv_vip_flag)
    ImageView ivVipFlag;
    /**
     * Read once in onCreateView from the Systemsp preferences, defaulting to 1. initView handles 1
     * and 2, and any other value keeps the general logged-in layout.
     */
    private int roleType;

    @Override
    protected int setLayoutID() {
        return R.layout.fragment_me;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        roleType = PrefUtils.getInstance("Systemsp").getInt("ROLE_TYPE", 1);
        initView();
    }

    private void initView() {
        // Both checks must pass. A stored "logon" state without hasLogin, or the reverse, gives
        // the logged-out layout.
        if ("logon".equals(UserInfo.getLoginState()) && UserInfo.hasLogin()) {
            ImageUtil.avatarImageLoad(getContext(), UserInfo.getPhotoUrl(), ivPic, false);
            rlLogin.setVisibility(View.GONE);
            rlMine.setVisibility(View.VISIBLE);
            tvNick.setText(UserInfo.getNickname());
            tvPhone.setText(UserInfo.getCellphone());
            // Flags "1" and "4" show the approved icon, and every other value, null included,
            // shows the not-approved one.
            if ("1".equals(UserInfo.getAuthenticationflag()) || "4".equals(UserInfo.getAuthenticationflag()))
                ivCertFlag.setImageResource(R.mipmap.icon_approve);
            else
                ivCertFlag.setImageResource(R.mipmap.icon_no_approve);

            if ("1".equals(UserInfo.getVipflag()))
                ivVipFlag.setImageResource(R.mipmap.icon_vip);
            else
                ivVipFlag.setImageResource(R.mipmap.icon_not_vip);
            rlCertification.setVisibility(View.GONE);
            rlService.setVisibility(View.VISIBLE);
            rlIntegral.setVisibility(View.VISIBLE);

            rlFeedBack.setVisibility(View.VISIBLE);
            tvSetting.setVisibility(View.VISIBLE);
            rlPackage.setVisibility(View.VISIBLE);

            // Role 1 repeats the settings above and adds the statistics row, while role 2 hides
            // statistics, service and package. With role 3, for example, neither branch runs and
            // lyStatistic keeps whatever visibility it already had.
            if (roleType == 1) {
                lyStatistic.setVisibility(View.VISIBLE);
                rlCertification.setVisibility(View.GONE);
                rlService.setVisibility(View.VISIBLE);
                rlPackage.setVisibility(View.VISIBLE);
            } else if (roleType == 2) {
                lyStatistic.setVisibility(View.GONE);
                rlCertification.setVisibility(View.GONE);
                rlService.setVisibility(View.GONE);
                rlPackage.setVisibility(View.GONE);
            }
        } else {
            // Logged out, this hides the profile row and the member-only entries, and lyStatistic,
            // share and help are left unchanged.
            rlLogin.setVisibility(View.VISIBLE);
            rlMine.setVisibility(View.GONE);
            rlCertification.setVisibility(View.GONE);
            rlService.setVisibility(View.GONE);
            rlIntegral.setVisibility(View.GONE);
            rlFeedBack.setVisibility(View.GONE);
            tvSetting.setVisibility(View.GONE);
            rlPackage.setVisibility(View.GONE);
        }

    }

    @OnClick(R.id.rl_login)
    public void onLoginlick() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    @OnClick(R.id.rl_lxwm)
    public void onLxwmlick() {
        // The contact page URL is the configured Weex page base with the script name appended.
        startWeexActivity(getActivity(), InitConfigInfo.getWeexpageurl() + "contactus.js");
    }

    /**
     * initView runs before super.onStart on every start, so returning from LoginActivity or
     * MyInfoActivity refreshes the name, avatar and flags.
     */
    @Override
    public void onStart() {
        initView();
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * This fragment has no presenter, and all its data comes from the UserInfo and InitConfigInfo
     * getters.
     */
    @Override
    public IBasePresenter providePresenter() {
        return null;
    }

    @OnClick(R.id.tv_setting)
    public void go2SeetingActivity() {
        if (!checkLogin()) return;
        SettingActivity.startAction(getActivity());
    }
    @OnClick(R.id.rl_feedback)
    public void go2FeedbackActivity() {
        if (!checkLogin()) return;
        FeedbackActivity.startAction(getActivity());
    }

    @OnClick(R.id.rl_mine)
    public void onMyInfoClick() {
        startActivity(new Intent(getActivity(), MyInfoActivity.class));
    }

    @OnClick(R.id.rl_share)
    public void onShareAppClick() {
        startActivity(new Intent(getActivity(), ShareAppActivity.class));
    }

    @OnClick(R.id.rl_package)
    public void onSelectPackageClick() {
        if (!checkLogin()) return;
        startActivity(new Intent(getActivity(), VipInfoActivity.class));
    }

    @OnClick(R.id.iv_pic)
    public void ShowLargeImage() {
        ImageViewerHelper.INSTANCE.showSimpleImage(getActivity(), UserInfo.getPhotoUrl(), "", ivPic, false);
    }

    /**
     * Checks hasLogin only, unlike initView, which also needs the "logon" state. On failure it
     * opens LoginActivity and returns false, so the caller stops.
     */
    private boolean checkLogin() {
        if (!UserInfo.hasLogin()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return false;
        }
        return true;
    }

    /**
     * If the user is not an authenticated member, shows a toast, opens CertificateActivity with
     * extra rzlx set to sbfw, and returns false.
     */
    private boolean checkAuthState() {
        if (!UserInfo.isAuthMember()) {
            Toast.makeText(getActivity(), "请先资格认证", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(getActivity(), CertificateActivity.class);
            intent.putExtra("rzlx", "sbfw");
            startActivity(intent);
            return false;
        }
        return true;

    }

    private boolean checkVIPState() {
        // Passes only for a VIP member whose level is exactly "3". A VIP at level "2", for
        // example, still gets the upgrade toast and false.
        if (!UserInfo.isVIPMember() || !"3".equals(UserInfo.getVipLevel())) {
            Toast.makeText(getActivity(), "请升级为黄金会员,可尊享此服务", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;

    }

    /**
     * pageIndex is passed through as an extra: 0 from the sport row, 1 from blood pressure and 2
     * from heart rate.
     */
    private void jump2DataAcitivity(int pageIndex) {
        Intent intent = new Intent(getActivity(), HealthDataActivity.class);
        intent.putExtra("pageIndex", pageIndex);
        // With no stored device ID the activity is not opened and only a toast appears. Otherwise
        // it starts for a result with request code 200.
        if (TextUtils.isEmpty(UserInfo.getDeviceID())) {
            Toast.makeText(getActivity(), "未获取到您的手环信息", Toast.LENGTH_SHORT).show();
        } else {
            startActivityForResult(intent, 200);
        }
    }

    /**
     * Login is checked before the VIP level, so a logged-out user is sent to login instead of
     * seeing the upgrade toast.
     */
    @OnClick(R.id.rl_sport)
    public void onMySportClick() {
        if (!checkLogin()) return;
        if (!checkVIPState()) return;
        jump2DataAcitivity(0);
    }

    @OnClick(R.id.rl_certification)
    public void onCertificationClick() {
        if (!checkLogin()) return;
        // Flags "1" and "3" only show a toast, and any other value, "4" included, opens
        // CertificateActivity.
        if ("1".equals(UserInfo.getAuthenticationflag())) {
            Toast.makeText(getActivity(), "您已经资格认证过了", Toast.LENGTH_SHORT).show();
        } else if ("3".equals(UserInfo.getAuthenticationflag())) {
            Toast.makeText(getActivity(), "您已提交资格认证信息，正在进行审核", Toast.LENGTH_SHORT).show();

        } else {
            startActivity(new Intent(getActivity(), CertificateActivity.class));
        }
    }


    @OnClick(R.id.rl_service)
    public void go2ServiceActivity() {
        if (!checkLogin()) return;
        startWeexActivity(getActivity(), InitConfigInfo.getWeexpageurl() + "service.js");
    }

    @OnClick(R.id.rl_integral)
    public void go2IntefgralActivity() {
        if (!checkLogin()) return;
        IntegralActivity.startAction(getActivity());

    }

    @OnClick(R.id.rl_help)
    public void go2HelpActivity() {
        HelpActivity.startAction(getActivity());

    }

    @OnClick(R.id.rl_blood_pre)
    public void onBloodInfoClick() {
        if (!checkLogin()) return;
        if (!checkVIPState()) return;
        jump2DataAcitivity(1);
    }

    @OnClick(R.id.rl_heart_rate)
    public void onHeartRateClick() {
        if (!checkLogin()) return;
        if (!checkVIPState()) return;
        jump2DataAcitivity(2);
    }

    /**
     * Parses the path into the intent's data URI and starts WeexActivity through the given
     * context, with an empty extras Bundle.
     */
    private void startWeexActivity(Context context, String path) {
        Intent intent = new Intent(context, WeexActivity.class);
        intent.setData(Uri.parse(path));
        intent.putExtras(new Bundle());
        context.startActivity(intent);
    }

}
