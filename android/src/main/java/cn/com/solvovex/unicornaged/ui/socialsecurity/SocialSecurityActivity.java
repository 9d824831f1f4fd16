/*
 * Social-security summary screen. On creation it requests account balances with an empty parameter
 * map, parses the JSON reply into a SocialBean with Gson, and hands the display work to a Handler.
 * The Handler fills in the hospital and aged balances, tvDepartment, the interruption tag and the
 * user name. Six tappable rows lead elsewhere: the social card row opens
 * HospitalCardDetailActivity, and the other five open SocialSecurityCardDetailActivity with a type
 * extra. A failed request only shows a toast, so those views are never filled.
 */
package cn.com.solvovex.unicornaged.ui.socialsecurity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.loading.StateView;
import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ToastUtils;
import cn.com.solvovex.unicornaged.ui.retiremanager.view.SingleLineZoomTextView;
import cn.com.solvovex.unicornaged.ui.socialsecurity.bean.SocialBean;
import cn.com.solvovex.unicornaged.utils.manager.CommonRequestManager;

import com.google.gson.Gson;

import java.util.HashMap;

public class SocialSecurityActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_left2)
    TextView tvLeft2;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_right1)
    ImageView ivRight1;
    @BindView(R.id.iv_right2)
    ImageView ivRight2;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.loading_right)
    StateView loadingRight;
    @BindView(R.id.rl_social)
    RelativeLayout rlSocial;
    @BindView(R.id.iv_social)
    ImageView ivSocial;
    @BindView(R.id.rl_aged)
    RelativeLayout rlAged;
    @BindView(R.id.iv_aged)
    ImageView ivAged;
    @BindView(R.id.tv_aged_balance)
    TextView tvAgedBalance;
    @BindView(R.id.tv_department)
    SingleLineZoomTextView tvDepartment;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sic)
    TextView tvSic;
    @BindView(R.id.rl_hospital)
    RelativeLayout rlHospital;
    @BindView(R.id.iv_hospital)
    ImageView ivHospital;
    @BindView(R.id.tv_hospital_balance)
    TextView tvHospitalBalance;
    @BindView(R.id.rl_unemployment)
    RelativeLayout rlUnemployment;
    @BindView(R.id.iv_unemployment)
    ImageView ivUnemployment;
    @BindView(R.id.rl_injury)
    RelativeLayout rlInjury;
    @BindView(R.id.iv_injury)
    ImageView ivInjury;
    @BindView(R.id.rl_born)
    RelativeLayout rlBorn;
    @BindView(R.id.iv_born)
    ImageView ivBorn;
    /**
     * Replaced wholesale by each successful parse; the handler reads it only after message 0 is
     * sent.
     */
    SocialBean socialBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_security);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        // One listener, this activity, serves all six rows and tells them apart by view id in
        // onClick.
        socialBean = new SocialBean();
        tvTitle.setText("社保查询");
        rlSocial.setOnClickListener(this);
        rlAged.setOnClickListener(this);
        rlHospital.setOnClickListener(this);
        rlInjury.setOnClickListener(this);
        rlUnemployment.setOnClickListener(this);
        rlBorn.setOnClickListener(this);
    }

    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        CommonRequestManager.getInstance(SocialSecurityActivity.this).requestAsyn("https://unicornaged.example/unicorn_aged/secure/si/getAccYe", 1, params, new CommonRequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                // The parsed bean is stored before the message is sent, so handleMessage sees the
                // new reply.
                socialBean = new Gson().fromJson(result.toString(), SocialBean.class);
                // View updates go through the handler so they run on the thread whose looper the
                // handler was built with, whichever thread delivers this callback.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                ToastUtils.showShort(SocialSecurityActivity.this, errorMsg);
            }
        });
    }

    /**
     * Built with the no-argument constructor during field initialisation, so it attaches to the
     * looper of the thread constructing the activity, which is the main thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 0 is handled; any other message is ignored.
            if(msg.what==0){
                tvHospitalBalance.setText(socialBean.getMd_ye());
                tvAgedBalance.setText(socialBean.getZhyeagedacc());
                tvDepartment.setText(socialBean.getDwmc());
                // When sicbrylb equals "1", the interrupted-coverage label is shown. Any other
                // value, null included, sets tvSic to GONE so it takes no space.
                if("1".equals(socialBean.getSicbrylb())){
                    tvSic.setVisibility(View.VISIBLE);
                    tvSic.setText("(中断参保)");
                }else{
                    tvSic.setVisibility(View.GONE);
                }
                // The name comes from UserInfo rather than from the reply.
                tvName.setText(UserInfo.getXm());
            }
        }
    };

    @Override
    public void onClick(View v) {
        Intent intent;
        // rl_social is the one row with no type extra. Every other case differs only in the string
        // the detail screen receives under the key "type".
        switch (v.getId()) {
            case R.id.rl_aged:
                intent = new Intent(this, SocialSecurityCardDetailActivity.class);
                intent.putExtra("type", "aged");
                startActivity(intent);
                break;
            case R.id.rl_social:
                startActivity(new Intent(this, HospitalCardDetailActivity.class));
                break;
            case R.id.rl_hospital:
                intent = new Intent(this, SocialSecurityCardDetailActivity.class);
                intent.putExtra("type", "hospital");
                startActivity(intent);
                break;
            case R.id.rl_unemployment:
                intent = new Intent(this, SocialSecurityCardDetailActivity.class);
                intent.putExtra("type", "unemployment");
                startActivity(intent);
                break;
            case R.id.rl_injury:
                intent = new Intent(this, SocialSecurityCardDetailActivity.class);
                intent.putExtra("type", "injury");
                startActivity(intent);
                break;
            case R.id.rl_born:
                intent = new Intent(this, SocialSecurityCardDetailActivity.class);
                intent.putExtra("type", "born");
                startActivity(intent);
                break;
            // Clicks from views other than the six rows do nothing.
            default:
                break;
        }
    }

    @Override
    protected void dealLoginEvent(boolean isLoginSuccess) {
    }

    @Override
    public IBasePresenter providePresenter() {
        return null;
    }

}
