/*
 * Shows the outcome of a payment, taken from the "payStatus" Intent extra, and offers ways to the
 * home screen or the order list. initView wires the buttons. For the status "drug" it shows a
 * fixed order-placed message; otherwise it passes the status code to payResult, which picks the
 * text and icon. onClick either starts MainActivity or MallOrderActivity and finishes this screen,
 * or simply finishes it.
 */
package cn.com.solvovex.unicornaged.ui.mall.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.main.MainActivity;
import cn.com.solvovex.unicornaged.ui.mall.Mine.MallOrderActivity;

public class MallPayResultActivity extends AppCompatActivity implements View.OnClickListener {
    private String payStatus;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right1)
    ImageView ivRight1;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.ll_pay_result_toolbar)
    LinearLayout llPayResultToolbar;
    @BindView(R.id.iv_pay_result)
    ImageView ivPayResult;
    @BindView(R.id.tv_pay_result)
    TextView tvPayResult;
    @BindView(R.id.ll_pay_result_state)
    LinearLayout llPayResultState;
    @BindView(R.id.tv_back_to_home)
    TextView tvBackToHome;
    @BindView(R.id.tv_to_order)
    TextView tvToOrder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result2);
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        tvToOrder.setOnClickListener(this);
        tvBackToHome.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        // The top-right text becomes the close action and the back arrow is hidden, so the
        // toolbar's only exit is that text.
        tvRight.setVisibility(View.VISIBLE);
        ivLeft.setVisibility(View.GONE);
        payStatus = getIntent().getStringExtra("payStatus");
        tvTitle.setText("支付结果");
        tvRight.setText("完成");
        // The extra must be present, because equals is called on payStatus directly. "drug" skips
        // the status mapping and shows an order-placed message with the success icon.
        if (!payStatus.equals("drug")) {
            payResult(payStatus);
        } else {
            tvPayResult.setText("下单成功,请到我的订单查看取件码!");
            ivPayResult.setImageResource(R.mipmap.img_success_r);
        }
    }

    /**
     * The codes match those ChoosePayWayActivity forwards. Only "9000" keeps the order button
     * visible with the success icon. "8000", "4000", "6001" and "6002" hide it and show the fail
     * icon. Any other code leaves the layout's own text, icon and button as they are.
     */
    public void payResult(String payStatus) {
        if (TextUtils.equals(payStatus, "9000")) {
            tvPayResult.setText("支付成功");
            ivPayResult.setImageResource(R.mipmap.img_success_r);
        } else if (TextUtils.equals(payStatus, "8000")) {
            tvToOrder.setVisibility(View.GONE);
            tvPayResult.setText("正在处理中");
            ivPayResult.setImageResource(R.mipmap.img_fail_r);
        } else if (TextUtils.equals(payStatus, "4000")) {
            tvPayResult.setText("订单支付失败");
            tvToOrder.setVisibility(View.GONE);
            ivPayResult.setImageResource(R.mipmap.img_fail_r);
        } else if (TextUtils.equals(payStatus, "6001")) {
            tvToOrder.setVisibility(View.GONE);
            tvPayResult.setText("已取消支付");
            ivPayResult.setImageResource(R.mipmap.img_fail_r);
        } else if (TextUtils.equals(payStatus, "6002")) {
            tvToOrder.setVisibility(View.GONE);
            tvPayResult.setText("网络连接出错");
            ivPayResult.setImageResource(R.mipmap.img_fail_r);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_to_home:
                // Opens the home screen as a plain new activity, then finishes this one so it is
                // not left in the back stack.
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;

            case R.id.tv_right:
                finish();
                break;
            case R.id.tv_to_order:
                // Same pattern for the order list: start it, then finish so back does not return
                // to the result screen.
                startActivity(new Intent(this, MallOrderActivity.class));
                finish();
                break;
            default:
                break;
        }
    }


}
