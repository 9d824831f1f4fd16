/*
 * Shows the outcome of a payment, taking all of its input from the launching Intent: a success
 * flag, a type string, display strings and, on failure, a reason. onCreate binds the views before
 * initData runs, so the views exist before either the success or the failure layout is filled. On
 * failure a Handler counts down one second at a time, updates the return hint and closes the
 * screen at zero. On success the finish button routes by type to a Weex screen, a continue-edit
 * screen or the main screen, and closes this one each time.
 */
package cn.com.solvovex.unicornaged.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;
import cn.com.solvovex.unicornaged.ui.main.event.CommonEvent;
import cn.com.solvovex.unicornaged.ui.retiremanager.bean.RetireManagerBean;
import cn.com.solvovex.unicornaged.ui.seekmedical.utils.DataHolder;
import cn.com.solvovex.unicornaged.ui.txdbstate.continueedit.ContinueEditActivity;
import cn.com.solvovex.unicornaged.weex.WeexActivity;

import com.alibaba.fastjson.JSON;
import org.greenrobot.eventbus.EventBus;

/**
 * 支付结果
 */
public class PayResultActivity extends BaseActivity {
    /**
     * Message code for the countdown; handleMessage ignores every other code.
     */
    private static final int DELAY_TO_HOME = 100;

    @BindView(R.id.iv_result_icon)
    ImageView ivResultIcon;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.tv_fail_tip)
    TextView tvFailTip;
    @BindView(R.id.tv_fail_return)
    TextView tvFailReturn;
    @BindView(R.id.ll_success_tip)
    LinearLayout llSuccess;
    @BindView(R.id.ll_success_goods)
    LinearLayout llSuccessGoods;
    @BindView(R.id.tv_package_name)
    TextView tvPackageName;
    @BindView(R.id.tv_package_money)
    TextView tvPackageMoney;
    @BindView(R.id.tv_package_data)
    TextView tvPackageData;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_pay)
    TextView tvPay;

    /**
     * Read from the Intent in initData. type selects the success panel, the countdown wording and
     * the finish target. It is null when the extra is absent, and because each check is written as
     * a literal's equals, null falls into the else branch.
     */
    private String type,shopName,shopPay;

    @Override
    public IBasePresenter providePresenter() {
        return null;
    }

    @Override
    protected void dealLoginEvent(boolean isLogin) {

    }

    /**
     * Each countdown message carries the seconds left in arg1. While arg1 is above zero, the
     * handler shows that number and posts a new message with arg1 minus one a second later. A
     * start of 3 therefore shows 3, 2 and 1, and the fourth message closes the screen about three
     * seconds in.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DELAY_TO_HOME) {
                // At zero the screen closes instead of rescheduling.
                if (msg.arg1 == 0) {
                    finish();
                } else {
                    if ("goods".equals(type)){
                        tvFailReturn.setText(msg.arg1 + "s后自动跳转回商品详情界面...");
                    }else {
                        tvFailReturn.setText(msg.arg1 + "s后自动跳转回套餐详情界面...");
                    }
                    Message m = handler.obtainMessage(DELAY_TO_HOME, msg.arg1 - 1, 0);
                    handler.sendMessageDelayed(m, 1000);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        bindViews();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing success extra defaults to false, so the failure layout and countdown are
        // shown.
        boolean success = intent.getBooleanExtra("success", false);
        type = intent.getStringExtra("type");
        shopName = intent.getStringExtra("tvName");
        shopPay = intent.getStringExtra("tvPay");
        if (success) {
            initSuccessViews(intent);
        } else {
            initFailedViews(intent);
        }
    }

    /**
     * 支付成功后的界面
     *
     * @param intent
     */
    private void initSuccessViews(Intent intent) {
        ivResultIcon.setImageResource(R.mipmap.img_success_r);
        tvResult.setText("支付成功");
        tvFailReturn.setVisibility(View.GONE);
        llSuccess.setVisibility(View.VISIBLE);
        tvFinish.setVisibility(View.VISIBLE);
        // The goods type uses the single-item panel with the name and amount read into shopName
        // and shopPay. Any other type, including null, fills the package panel from the fwtc, fkje
        // and fwqx extras.
        if ("goods".equals(type)){
            llSuccess.setVisibility(View.GONE);
            llSuccessGoods.setVisibility(View.VISIBLE);
            tvName.setText(shopName);
            tvPay.setText(shopPay);
        }else {
            tvPackageName.setText(intent.getStringExtra("fwtc"));
            tvPackageMoney.setText(intent.getStringExtra("fkje"));
            tvPackageData.setText(intent.getStringExtra("fwqx"));
            llSuccess.setVisibility(View.VISIBLE);
            llSuccessGoods.setVisibility(View.GONE);
        }
    }

    /**
     * 支付失败后的界面
     *
     * @param intent
     */
    private void initFailedViews(Intent intent) {
        ivResultIcon.setImageResource(R.mipmap.img_fail_r);
        tvResult.setText("支付失败");
        tvFailReturn.setVisibility(View.VISIBLE);
        llSuccess.setVisibility(View.GONE);
        llSuccessGoods.setVisibility(View.GONE);
        tvFinish.setVisibility(View.GONE);
        tvFailTip.setText(intent.getStringExtra("reason"));
        // Sends the first countdown message at once with 3 in arg1; the Handler then reschedules
        // itself until it finishes the activity.
        handler.obtainMessage(DELAY_TO_HOME, 3, 0).sendToTarget();
    }

    /**
     * 完成
     */
    @OnClick(R.id.tv_finish)
    public void onFinishClick() {
        if ("goods".equals(type)){
            // Posts a refresh event on the default EventBus before opening the Weex screen with a
            // refresh name extra.
            EventBus.getDefault().post(new CommonEvent("pageName","刷新库存"));
            Intent intentGoods = new Intent(this, WeexActivity.class);
            intentGoods.putExtra("name","刷新");
            startActivity(intentGoods);
            finish();
        }else if ("ecsh".equals(type)){
            Intent intentEco = new Intent(this, ContinueEditActivity.class);
            // Parses the JSON string held by DataHolder into an EmpInfoBean and passes it as the
            // data extra.
            intentEco.putExtra("data", JSON.parseObject(DataHolder.getInstance().getEmpinfo(), RetireManagerBean.OrgnInfoBean.EmpInfoBean.class));
            startActivity(intentEco);
            finish();
        }else {
            // Any other type, including null, sets the VIP flag to 1 before returning to the main
            // screen.
            UserInfo.setVipflag("1");
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
