/*
 * Lets the user pick a payment method for an order and pays it through the Alipay SDK. initView
 * reads orderId and totalPrice from the launching Intent, formats the price and marks the first
 * option chosen. onClick records the picked option in payWay and updates the check icons and the
 * button label. The pay button calls toPay only while payWay is "aliPay". toPay asks the server
 * for an order string, payByAli hands it to PayTask on a worker thread, and mHandle receives the
 * result on the main thread and opens MallPayResultActivity.
 */
package cn.com.solvovex.unicornaged.ui.mall.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.solvovex.mhsc.bacchus.util.PayResult;
import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.loading.StateView;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ToastUtils;
import cn.com.solvovex.unicornaged.utils.StringUtils;
import cn.com.solvovex.unicornaged.utils.TextUtil;
import cn.com.solvovex.unicornaged.utils.manager.CommonRequestManager;

import com.alipay.sdk.app.PayTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoosePayWayActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * BindView fields are filled by ButterKnife.bind in onCreate; the plain view fields below are
     * looked up with findViewById in initView.
     */
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.loading_right)
    StateView loadingRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_pay_money)
    TextView tvPayMoney;
    @BindView(R.id.iv_alipay_choose)
    ImageView ivAlipayChoose;
    @BindView(R.id.rl_alipay)
    RelativeLayout rlAlipay;
    @BindView(R.id.ll_pay_way)
    LinearLayout llPayWay;
    @BindView(R.id.btn_to_pay)
    Button btnToPay;

    private LinearLayout llPayWay2;
    private ImageView ivAlipay2;
    private LinearLayout llPayWay3;
    private ImageView ivAlipay3;
    private LinearLayout llPayWay4;
    private ImageView ivAlipay4;
    private ImageView ivAlipayChoose2;
    private ImageView ivAlipayChoose3;
    private ImageView ivAlipayChoose4;
    private String orderId;
    private String totalPrice;
    /**
     * The selected payment method. It starts as "aliPay" to match the icon marked chosen in
     * initView; only this value leads to a payment request.
     */
    private String payWay = "aliPay";
    /**
     * The message "what" value that mHandle handles; payByAli is the only sender.
     */
    private static final int SDK_PAY_FLAG = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_pay_way);
        // bind must run after setContentView and before initView, because initView uses the bound
        // views.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    public void initView() {
        llPayWay2 = findViewById(R.id.ll_pay_way2);
        ivAlipay2 = findViewById(R.id.iv_alipay2);
        llPayWay3 = findViewById(R.id.ll_pay_way3);
        ivAlipay3 = findViewById(R.id.iv_alipay3);
        llPayWay4 = findViewById(R.id.ll_pay_way4);
        ivAlipay4 = findViewById(R.id.iv_alipay4);
        ivAlipayChoose2 = findViewById(R.id.iv_alipay_choose2);
        ivAlipayChoose3 = findViewById(R.id.iv_alipay_choose3);
        ivAlipayChoose4 = findViewById(R.id.iv_alipay_choose4);
        llPayWay2.setOnClickListener(this);
        llPayWay3.setOnClickListener(this);
        llPayWay4.setOnClickListener(this);
        rlAlipay.setOnClickListener(this);
        btnToPay.setOnClickListener(this);
        ivLeft.setOnClickListener(this);
        tvTitle.setText("收银台");
        orderId = getIntent().getStringExtra("orderId");
        totalPrice = getIntent().getStringExtra("totalPrice");
        // The price is passed through StringUtils.twoPoint and split on the dot. For a formatted
        // value such as "12.50", the label reads "¥ " followed by a big "12", a dot and a small
        // "50", both in the same colour. If the value has no dot, prices[1] throws and the catch
        // leaves the amount label unset.
        if (!TextUtil.isEmpty(totalPrice)) {
            try {
                totalPrice = StringUtils.twoPoint(totalPrice);
                String[] prices = totalPrice.split("\\.");
                String formatPriceText = "¥ <font color=\"#FF294C\"><big>" + prices[0] + "</big></font>" + "." + "<font color=\"#FF294C\"><small>" + prices[1] + "</small></font>";
                tvPayMoney.setText(Html.fromHtml(formatPriceText));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An empty order id only triggers a warning here; the screen stays open, and toPay refuses
        // the request later.
        if (TextUtil.isEmpty(orderId)) {
            ToastUtils.showShort(this, "该订单订单编号为空,请勿购买.");
        }
        ivAlipayChoose.setImageResource(R.mipmap.icon_choosed);
        try {
            btnToPay.setText("支付宝 " + totalPrice);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A Handler made without an explicit Looper uses the current thread's Looper. Because this
     * field is initialised while the activity is constructed on the main thread, handleMessage
     * runs there and can touch views.
     */
    Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map returned by payV2; PayResult reads the status and result
                    // entries from it.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    String tips = new String();
                    // Each of the five known status codes sets tips, and tips only decides which
                    // branch runs below; its text is never shown. Any other status leaves tips at
                    // its initial value, so the toast branch runs and this screen stays open.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        tips = "支付成功";
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        tips = "正在处理中";
                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        tips = "订单支付失败";
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        tips = "已取消支付";
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        tips = "网络连接出错";
                    }
                    if (!TextUtil.isEmpty(tips)) {
                        Intent intent = new Intent(ChoosePayWayActivity.this, MallPayResultActivity.class);
                        // Only the raw status code is forwarded; MallPayResultActivity maps it to
                        // its own text and icon.
                        intent.putExtra("payStatus", resultStatus);
                        startActivity(intent);
                        // Finishing here means going back from the result screen does not return
                        // to checkout.
                        finish();
                    } else {
                        ToastUtils.showShort(ChoosePayWayActivity.this, "支付出错,请稍后再试.");
                    }
                    break;
                }
            }
        }
    };

    /**
     * payV2 blocks until the payment flow returns, so it runs on a new thread, and its result is
     * posted back through mHandle rather than touching views from the worker.
     */
    private void payByAli(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ChoosePayWayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandle.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }


    /**
     * Needs a non-empty orderId, because the id is appended to the request path.
     */
    public void toPay() {
        if (TextUtil.isEmpty(orderId)) {
            ToastUtils.showShort(this, "该订单订单编号为空,请勿购买.");
            return;
        }
        String mAddress_payOrder_aliPay = "http://shop-api.example:11002/shopOrderApi/v1/aliPay/createAliPayOrder/";
        // The params map stays empty; the order id travels only in the URL.
        HashMap params = new HashMap<>();

        CommonRequestManager.getInstance(this).requestAsyn(mAddress_payOrder_aliPay + orderId, 1, params, new CommonRequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                try {
                    // The response must be JSON with an integer "code". A code of 200 with a
                    // non-empty "data" hands data to payByAli as the order string. A code of 200
                    // with empty data, or a parse failure, shows an error toast, and any other
                    // code shows the server's "mess" text.
                    JSONObject jsonObject = new JSONObject(result.toString());
                    String data = jsonObject.optString("data");
                    if (jsonObject.getInt("code") == 200) {
                        if (TextUtil.isEmpty(data)) {
                            ToastUtils.showShort(ChoosePayWayActivity.this, "支付回调结果出错,请稍后再试.");
                        } else {
                            // payWay is checked again when the response arrives; if the user
                            // picked another option while the request was pending, no payment
                            // starts.
                            if (payWay.equals("aliPay")) {
                                payByAli(data);
                            }

                        }
                    } else {
                        ToastUtils.showShort(ChoosePayWayActivity.this, jsonObject.getString("mess"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort(ChoosePayWayActivity.this, "支付回调结果出错,请稍后再试.");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A failed request only shows a toast, so the user can press the pay button again.
                ToastUtils.showShort(ChoosePayWayActivity.this, "服务器连接失败");
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Each option branch sets payWay, marks only its own icon as chosen and relabels the pay
        // button with the method name and totalPrice. Only rl_alipay sets "aliPay", so after
        // choosing any other option the pay button starts nothing.
        switch (v.getId()) {
            case R.id.rl_alipay://支付宝支付
                payWay = "aliPay";
                ivAlipayChoose.setImageResource(R.mipmap.icon_choosed);
                ivAlipayChoose2.setImageResource(R.mipmap.icon_weixuanzhong);
                ivAlipayChoose3.setImageResource(R.mipmap.icon_weixuanzhong);
                ivAlipayChoose4.setImageResource(R.mipmap.icon_weixuanzhong);
                btnToPay.setText("支付宝 " + totalPrice);
                break;
            case R.id.ll_pay_way2://微信支付
                payWay = "aliPay2";
                ivAlipayChoose.setImageResource(R.mipmap.icon_weixuanzhong);
                ivAlipayChoose2.setImageResource(R.mipmap.icon_choosed);
                ivAlipayChoose3.setImageResource(R.mipmap.icon_weixuanzhong);
                ivAlipayChoose4.setImageResource(R.mipmap.icon_weixuanzhong);
                btnToPay.setText("微信 " + totalPrice);
                break;
            case R.id.ll_pay_way3://银联支付
                payWay = "aliPay2";
                ivAlipayChoose.setImageResource(R.mipmap.icon_weixuanzhong);
                ivAlipayChoose2.setImageResource(R.mipmap.icon_weixuanzhong);
                ivAlipayChoose3.setImageResource(R.mipmap.icon_choosed);
                ivAlipayChoose4.setImageResource(R.mipmap.icon_weixuanzhong);
                btnToPay.setText("银联支付 " + totalPrice);
                break;
            case R.id.ll_pay_way4://医保支付
                payWay = "yibao";
                ivAlipayChoose.setImageResource(R.mipmap.icon_weixuanzhong);
                ivAlipayChoose2.setImageResource(R.mipmap.icon_weixuanzhong);
                ivAlipayChoose3.setImageResource(R.mipmap.icon_weixuanzhong);
                ivAlipayChoose4.setImageResource(R.mipmap.icon_choosed);
                btnToPay.setText("医保个人账户 " + totalPrice);
                break;
            case R.id.btn_to_pay://去支付
                if (payWay.equals("aliPay")) {
                    toPay();
                }
                break;
            case R.id.iv_left:
                finish();
                break;
            default:
                break;
        }
    }

    public void initData() {

    }


}
