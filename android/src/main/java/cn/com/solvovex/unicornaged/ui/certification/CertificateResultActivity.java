/*
 * Shows the outcome of a certification attempt: on creation it queries the result when
 * CertificationInfo marks the Zhima type, then switches the screen to a success or failure layout
 * when the presenter reports back. On success a Handler runs a once-per-second countdown that ends
 * in MainActivity, and on failure the user can restart certification or go home. Both result
 * callbacks clear the shared CertificationInfo after use, and onDestroy drops any pending Handler
 * work.
 */
package cn.com.solvovex.unicornaged.ui.certification;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.certification.CertificationInfo;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.httpcalls.certification.bean.QueryZhimaCertIn;
import cn.com.solvovex.unicornaged.httpcalls.certification.bean.QueryZhimaCertOut;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;

public class CertificateResultActivity extends BaseActivity<ICertificateResultPresenter>
        implements ICertificateResultView {
    /**
     * Message code for the countdown; arg1 carries the seconds left.
     */
    private static final int DELAY_TO_HOME = 100;

    @BindView(R.id.iv_result_icon)
    ImageView ivResultIcon;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.tv_success_tip)
    TextView tvSuccessTip;
    @BindView(R.id.tv_fail_tip)
    TextView tvFailTip;
    @BindView(R.id.btn_reCert)
    Button btReCert;
    @BindView(R.id.tv_to_main)
    TextView tvToMain;
    @BindView(R.id.ll_fail)
    LinearLayout llFail;
    @BindView(R.id.ll_fail_tip)
    LinearLayout llFailTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before bindViews so the views exist when bindViews runs, and the query
        // comes last because its callbacks update those views.
        setContentView(R.layout.activity_certificate_result);
        bindViews();
        queryCertResultData();
    }

    @Override
    protected void dealLoginEvent(boolean isLoginSuccess) {
    }

    private void queryCertResultData() {
        // only the Zhima certification result is queried here
        if (CertificationInfo.getInstance().getCertType() != 1) {
            // Any other certType, for example 2, returns here with no request sent, so neither
            // result layout is ever applied.
            return;
        }

        queryZhimaCertResult();
    }

    private void queryZhimaCertResult() {
        CertificationInfo info = CertificationInfo.getInstance();
        QueryZhimaCertIn in = new QueryZhimaCertIn();
        in.setSfzhm(info.getSfzhm());
        in.setXm(info.getXm());
        in.setSbszdq(info.getSbszdq());
        // A missing biz_no key gives null, while a non-String value stored under it throws
        // ClassCastException at this cast.
        in.setBiz_no((String) info.getCertField().get("biz_no"));
        in.setProvincecode(info.getProvincecode());
        in.setProvincename(info.getProvincename());
        in.setCitycode(info.getCitycode());
        in.setCityname(info.getCityname());
        in.setDistrictcode(info.getDistrictcode());
        in.setDistrictname(info.getDistrictname());
        in.setJtzz(info.getJtzz());
        in.setDetailaddress(info.getDetailaddress());
        // The outcome returns through onQueryZhimaCertSuccess or onQueryZhimaCertFail below.
        presenter.queryZhimaCert(in);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Traced from initSuccessViews: arg1 3 shows the 3-second text and schedules 2 one
            // second later, then 1, and the message with 0 opens MainActivity about three seconds
            // after success.
            if (msg.what == DELAY_TO_HOME) {
                if (msg.arg1 == 0) {
                    Intent intent = new Intent(CertificateResultActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    tvSuccessTip.setText(msg.arg1 + "s后自动跳转回首页...");
                    handler.sendMessageDelayed(handler.obtainMessage(DELAY_TO_HOME, msg.arg1 - 1, 0), 1000);
                }

            }
        }
    };

    private void initSuccessViews() {
        ivResultIcon.setVisibility(View.VISIBLE);
        tvResult.setText("认证成功");
        // Sent with no delay, so the first countdown text appears at once.
        handler.obtainMessage(DELAY_TO_HOME, 3, 0).sendToTarget(); //延迟 3 秒跳转到首页
    }

    private void initFailedViews(String msg) {
        ivResultIcon.setImageResource(R.mipmap.img_fail_r);
        ivResultIcon.setVisibility(View.VISIBLE);
        llFailTip.setVisibility(View.VISIBLE);
        llFail.setVisibility(View.VISIBLE);
        tvResult.setText("认证失败");
        tvSuccessTip.setVisibility(View.GONE);
        tvFailTip.setText(msg);
        // Underlines the go-home text so it reads as a link.
        tvToMain.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @OnClick(R.id.btn_reCert)
    public void onReCertClick() {
        Intent intent = new Intent(this, CertificateActivity.class);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.tv_to_main)
    public void onToMainClick() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onQueryZhimaCertSuccess(final QueryZhimaCertOut out) {
        // Stored before the branch, so the flag is saved whether the certification passed or not.
        UserInfo.setAuthenticationflag(out.getAuthenticationflag());
        // Only a case-insensitive "true" counts as success; null or any other value shows the
        // failure layout with the returned explanation.
        if ("true".equalsIgnoreCase(out.getRzjg())) {
            // The view changes are posted through the handler, which runs them on the thread that
            // created the activity.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    initSuccessViews();
                }
            });
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    initFailedViews(out.getRzjgsm());
                }
            });
        }

        // Cleared right after posting; the posted runnables read out, not CertificationInfo, so
        // clearing it does not affect them.
        CertificationInfo.getInstance().clear();
    }

    @Override
    public void onQueryZhimaCertFail(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                initFailedViews(msg);
            }
        });
        CertificationInfo.getInstance().clear();
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending message and runnable, so a running countdown cannot
        // open MainActivity after this screen is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public ICertificateResultPresenter providePresenter() {
        return new CertificateResultPresenter(this);
    }
}
