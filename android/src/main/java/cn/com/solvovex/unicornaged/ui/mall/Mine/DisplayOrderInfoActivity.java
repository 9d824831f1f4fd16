/*
 * Shows the details of one order that arrives as a serialized bean under the "orderinfo" intent
 * extra. onCreate binds the views with ButterKnife, then runs initView, then initdata, which fills
 * the status panel, consignee, goods list and an HTML summary. Last, queryLogistics fetches
 * tracking data in the background. Its callback parses the JSON into logisticsBean and sends
 * message 1 to mHandler, which writes the state label and the latest trace into the logistics row.
 * logisticsBean is shared between that callback, the handler and the logistics click, which
 * forwards whatever bean is current.
 */
package cn.com.solvovex.unicornaged.ui.mall.Mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.customviews.SuperExpandableListView;
import cn.com.solvovex.unicornaged.ui.mall.Mine.adapter.OrderDetailListAdapter;
import cn.com.solvovex.unicornaged.ui.mall.bean.LogisticsBean;
import cn.com.solvovex.unicornaged.ui.mall.bean.OrderInfobean;
import cn.com.solvovex.unicornaged.ui.mall.logistics.LogisticsActivity;
import cn.com.solvovex.unicornaged.ui.mall.pay.ChoosePayWayActivity;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ToastUtils;
import cn.com.solvovex.unicornaged.utils.StringUtils;
import cn.com.solvovex.unicornaged.utils.TextUtil;
import cn.com.solvovex.unicornaged.utils.manager.CommonRequestManager;

import com.google.gson.Gson;

import java.util.HashMap;

/*
订单信息
 */

public class DisplayOrderInfoActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_completed)
    LinearLayout llCompleted;
    @BindView(R.id.tv_top_payable)
    TextView tvTopPayable;
    @BindView(R.id.btn_topay)
    Button btnTopay;
    @BindView(R.id.ll_topay)
    LinearLayout llTopay;
    @BindView(R.id.ll_cancelled)
    LinearLayout llCancelled;
    @BindView(R.id.tv_verifyCode)
    TextView tvVerifyCode;
    @BindView(R.id.ll_verifyCode)
    LinearLayout llVerifyCode;
    @BindView(R.id.ll_orderstatus)
    LinearLayout llOrderstatus;
    @BindView(R.id.addressname)
    TextView addressname;
    @BindView(R.id.phonenumber)
    TextView phonenumber;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.lv_goodslist)
    SuperExpandableListView lvGoodslist;
    @BindView(R.id.tv_orderinfo)
    TextView tvOrderinfo;
    @BindView(R.id.tv_payable)
    TextView tvPayable;
    @BindView(R.id.tv_completed)
    TextView tvCompleted;
    @BindView(R.id.icon_edit)
    ImageView iconEdit;
    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;
    @BindView(R.id.iv_goods_logistics)
    ImageView ivGoodsLogistics;
    @BindView(R.id.tv_logistics_state)
    TextView tvLogisticsState;
    @BindView(R.id.tv_logistics_info)
    TextView tvLogisticsInfo;
    @BindView(R.id.rl_logistics)
    RelativeLayout rlLogistics;

    /**
     * Holds the order being shown; it is null when the intent lacks the extra, and then initdata
     * fills nothing.
     */
    OrderInfobean.DataBean.ResultBean mlist;
    private OrderDetailListAdapter goodsadapter;
    /**
     * Starts as an empty bean so the logistics click always has something to forward; a successful
     * parse replaces it.
     */
    private LogisticsBean logisticsBean = new LogisticsBean();

    /**
     * Built on the main thread as a field of the activity, so handleMessage runs there. Message 1
     * is sent only after the code-200 and data-success check, so getData() has already been read
     * without failing.
     */
    Handler        mHandler   = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // State codes "0" to "4" map to fixed labels; any other value leaves the label
                    // as the layout set it.
                    switch (logisticsBean.getData().getState()) {
                        case "0":
                            tvLogisticsState.setText("暂无轨迹信息");
                            break;
                        case "1":
                            tvLogisticsState.setText("已揽收");
                            break;
                        case "2":
                            tvLogisticsState.setText("在途中");
                            break;
                        case "3":
                            tvLogisticsState.setText("已签收");
                            break;
                        case "4":
                            tvLogisticsState.setText("问题件");
                            break;
                        default:
                    }

                    // Shows the newest trace as the last list entry; for example, 3 traces give
                    // index 2. An empty list gives index -1, and the catch below leaves the info
                    // text unchanged.
                    int size = logisticsBean.getData().getTraces().size();
                    try {
                        tvLogisticsInfo.setText(logisticsBean.getData().getTraces().get(size - 1).getAcceptStation());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and above, content is drawn behind a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_display_order_info);
        // Must come after setContentView so the binding can find the views; initView and initdata
        // use the bound fields.
        ButterKnife.bind(this);
        initView();
        initdata();
        // Runs last because it reads mlist, which initdata assigns.
        queryLogistics();
    }

    private void initView() {
        // The address block is read-only here, so the edit icon and its clickable background are
        // removed.
        iconEdit.setVisibility(View.GONE);
        rlAddress.setBackground(null);
        btnTopay.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        rlLogistics.setOnClickListener(this);
    }

    private void initdata() {
        mlist=(OrderInfobean.DataBean.ResultBean)getIntent().getSerializableExtra("orderinfo");
        if (mlist!=null){
            // Drug orders take precedence: when isDrug is "1", only the pickup-code panel shows,
            // whatever the order status. Status "0" shows the pay panel, "3" the cancelled panel,
            // and "1", "2" and "5" the completed panel with a label. Any other status shows no
            // panel.
            if ("1".equals(mlist.getIsDrug())){
                //药品订单,显示取药码
                llVerifyCode.setVisibility(View.VISIBLE);
                tvVerifyCode.setText(mlist.getPickupCode());
            }else if ("0".equals(mlist.getOrderStatus())){    //订单处于待付款状态
                llTopay.setVisibility(View.VISIBLE);
            }else if ("1".equals(mlist.getOrderStatus())){//订单处于待发货状态
                llCompleted.setVisibility(View.VISIBLE);
                tvCompleted.setText("待发货");
            }else if ("2".equals(mlist.getOrderStatus())){//订单处于待收货状态
                llCompleted.setVisibility(View.VISIBLE);
                tvCompleted.setText("已发货");
            }else if ("3".equals(mlist.getOrderStatus())){//订单处于已取消状态
                llCancelled.setVisibility(View.VISIBLE);
            }else if ("5".equals(mlist.getOrderStatus())){//订单处于已完成状态
                llCompleted.setVisibility(View.VISIBLE);
                tvCompleted.setText("已完成");
            }

            //显示基本信息
            try {
                // Name and phone are set only when non-empty, but the address line reads the
                // consignee directly; a null consignee throws there, the catch swallows it, and
                // the address stays as laid out.
                if (mlist.getUsOrderConsignee() != null
                        && !TextUtil.isEmpty(mlist.getUsOrderConsignee().getSjrxm())) {
                    addressname.setText(mlist.getUsOrderConsignee().getSjrxm());
                }
                if (mlist.getUsOrderConsignee() != null
                        && !TextUtil.isEmpty(mlist.getUsOrderConsignee().getSjrdh())) {
                    phonenumber.setText(String.valueOf(mlist.getUsOrderConsignee().getSjrdh()));
                }
                address.setText(mlist.getUsOrderConsignee().getProvincename() + mlist.getUsOrderConsignee().getCityname() + mlist.getUsOrderConsignee().getDistrictname() + mlist.getUsOrderConsignee().getDetailaddress());
            }catch (Exception e){e.printStackTrace();}

            //获取商品信息
            lvGoodslist.setGroupIndicator(null);//去掉分割线和默认图标
            goodsadapter = new OrderDetailListAdapter(DisplayOrderInfoActivity.this,mlist);
            lvGoodslist.setAdapter(goodsadapter);
            lvGoodslist.setDivider(null);
            // Expands every group so all goods are visible without tapping.
            for (int i = 0; i < goodsadapter.getGroupCount(); i++) {
                lvGoodslist.expandGroup(i);
            }
            lvGoodslist.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                            int childPosition, long id) {
                    //添加ExpandableListView子视图的点击监听
                    return false;
                }
            });
            //添加ExpandableListView分组的点击监听
            lvGoodslist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                // Returning false keeps the list's default behaviour, so tapping a group header
                // still collapses or expands it.
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    return false;
                }
            });

            //订单信息
            String orderinfo = new String();
            // Fields are joined with <br><br> because Html.fromHtml ignores plain newlines; "订单编号:
            // 123<br><br>", for example, renders as one line followed by a blank line.
            orderinfo+="订单编号: "  +mlist.getOrderNumber()+"<br><br>";
            orderinfo+="下单时间: "  +mlist.getCreateTime()+"<br><br>";
            if ("1".equals(mlist.getIsDrug())){
                orderinfo+="支付方式: " +"药店/药柜"+"<br><br>";
            }else {
                orderinfo+="支付方式: " +"支付宝"+"<br><br>";
            }
            orderinfo+="配送方式: " +"普通配送"+"<br><br>";
            orderinfo+="商品总额: "  +"¥"+mlist.getOrderMoney()+"<br><br>";

            // getDeliveryMoney and getOrderMoney must be non-null, since toString is called on
            // them outside any try. An empty delivery string is shown as ¥0.00.
            if (TextUtil.isEmpty(mlist.getDeliveryMoney().toString())){
                orderinfo+="运费:" +"\t\t\t\t\t"+"¥0.00<br>";
            }else {
                orderinfo+="运费:" +"\t\t\t\t\t"+"¥"+mlist.getDeliveryMoney()+"<br>";
            }


            tvOrderinfo.setTextSize(16);
            tvOrderinfo.setText(Html.fromHtml(orderinfo));
            // Both the top banner and the bottom bar show the order money passed through
            // StringUtils.twoPoint; the bottom one goes through Html so the amount after the label
            // renders red.
            tvTopPayable.setText("需付款¥: "+ StringUtils.twoPoint(mlist.getOrderMoney().toString()));
            String needpay = "需付款<font color='#FF0000'>:¥" + StringUtils.twoPoint(mlist.getOrderMoney().toString());
            tvPayable.setText(Html.fromHtml(needpay));

        }

    }

    public void queryLogistics() {
        // Queries only when the order carries both a carrier code and a tracking number; otherwise
        // the logistics row keeps its layout text and logisticsBean stays empty.
        if (mlist.getUsOrderExpress() != null
                && !TextUtil.isEmpty(mlist.getUsOrderExpress().getExpress_com())
                && !TextUtil.isEmpty(mlist.getUsOrderExpress().getExpress_nu()) ) {
            String ShipperCode = mlist.getUsOrderExpress().getExpress_com();
            String LogisticCode = mlist.getUsOrderExpress().getExpress_nu();
            // The carrier code and the tracking number are appended as the last two path segments,
            // in that order.
            String url = "http://mall-api.example:11002/shop-express-api/v1/logisticsExpress/express/logistics/" + ShipperCode + "/" + LogisticCode;
            HashMap map = new HashMap<>();
            CommonRequestManager instance = CommonRequestManager.getInstance(this);
            instance.requestAsyn(url, 0, map, new CommonRequestManager.ReqCallBack<Object>() {
                @Override
                public void onReqSuccess(Object response) {
                    Gson gson = new Gson();
                    try {
                        // If parsing throws, the assignment never happens, so logisticsBean keeps
                        // its previous value rather than becoming null.
                        logisticsBean = gson.fromJson(response.toString(), LogisticsBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (logisticsBean!=null){
                        // Success needs both code 200 and the data's success flag. The view
                        // updates are then handed to mHandler as message 1 rather than done here.
                        if (logisticsBean.getCode()==200&&logisticsBean.getData().isSuccess()) {
                            //获取物流信息成功
                            mHandler.sendEmptyMessage(1);
                        } else {
                            // On a non-success reply, a toast appears only when the server sent a
                            // non-empty message.
                            if (!TextUtil.isEmpty(logisticsBean.getMess())){
                                //提示错误信息
                                ToastUtils.showShort(DisplayOrderInfoActivity.this, logisticsBean.getMess());
                            }
                        }
                    }

                }

                @Override
                public void onReqFailed(String errorMsg) {
                    // A request failure shows a generic toast, and the logistics row is left
                    // unchanged.
                    ToastUtils.showShort(DisplayOrderInfoActivity.this, "查询失败");
                }
            });
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_topay:     //跳转支付界面
                Intent intent = new Intent(DisplayOrderInfoActivity.this, ChoosePayWayActivity.class);
                // The payment screen receives the order number as "orderId" and the order money as
                // a string under "totalPrice".
                intent.putExtra("orderId", mlist.getOrderNumber());
                intent.putExtra("totalPrice", mlist.getOrderMoney().toString());
                startActivity(intent);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_logistics:        //跳转物流轨迹查询页面
                Intent putintent = new Intent(this, LogisticsActivity.class);
                putintent.putExtra("GoodsName", mlist.getOrderName());
                // Only the first picture is passed, and only when the list is non-null and its
                // first entry is non-empty; get(0) needs the list to have at least one element.
                if (mlist.getSpOrderGoodsPicList() != null && !TextUtils.isEmpty(mlist.getSpOrderGoodsPicList().get(0))) {
                    putintent.putExtra("ImageUrl", mlist.getSpOrderGoodsPicList().get(0));
                }
                // Forwards the current logisticsBean, which is still the empty initial bean if no
                // query has succeeded.
                putintent.putExtra("Logistics", logisticsBean);
                startActivity(putintent);
                break;
        }
    }
}
