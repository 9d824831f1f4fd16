/*
 * Builds the order-confirmation screen for either a cart checkout or a single direct purchase,
 * both read from the launching intent. onCreate binds views first, then receivedata fills the
 * mode, items and totals, then initdata picks the list adapter and starts the address query,
 * because each step depends on fields set by the one before. The address query runs asynchronously
 * and hands its result to mHandler, which writes the chosen address into the views on the main
 * thread. An address picked on the address screen (request code 17) replaces it. submitorder reads
 * the mode, items, isDrug and addressid fields and posts the order, then navigates according to
 * isDrug.
 */
package cn.com.solvovex.unicornaged.ui.mall.Mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.customviews.SuperExpandableListView;
import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.ui.mall.Mine.adapter.CreateOrderAdapter;
import cn.com.solvovex.unicornaged.ui.mall.bean.Goodsbean;
import cn.com.solvovex.unicornaged.ui.mall.bean.ShopcarInfobean;
import cn.com.solvovex.unicornaged.ui.mall.bean.Successbean;
import cn.com.solvovex.unicornaged.ui.mall.bean.UserAddressbean;
import cn.com.solvovex.unicornaged.ui.mall.pay.ChoosePayWayActivity;
import cn.com.solvovex.unicornaged.ui.mall.pay.MallPayResultActivity;
import cn.com.solvovex.unicornaged.ui.mall.useraddress.MyAddress;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ToastUtils;
import cn.com.solvovex.unicornaged.utils.SimpleAlertUtils;
import cn.com.solvovex.unicornaged.utils.StringUtils;
import cn.com.solvovex.unicornaged.utils.TextUtil;
import cn.com.solvovex.unicornaged.utils.WeatherDataHolder;
import cn.com.solvovex.unicornaged.utils.manager.CommonRequestManager;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CreateOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message id that makes mHandler show the address at addressposition inside userAddressbean.
     */
    private static final int GET_ADDRESS_FLAG = 0;
    /**
     * Message id on which mHandler closes this screen.
     */
    private static final int DELETE_SHOPCAR = 2;
    private CreateOrderAdapter createOrderListAdapter;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_provincecity)
    TextView tvProvincecity;
    @BindView(R.id.tv_detailaddress)
    TextView tvDetailaddress;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phonenumber)
    TextView tvPhonenumber;
    @BindView(R.id.ll_address)

    LinearLayout llAddress;
    @BindView(R.id.rv_order_list)
    SuperExpandableListView rvOrderList;
    @BindView(R.id.tv_totalgoods)
    TextView tvTotalgoods;
    @BindView(R.id.tv_shipping)
    TextView tvShipping;
    @BindView(R.id.tv_pay_method)
    TextView tvPayMethod;
    @BindView(R.id.tv_pay_way)
    TextView tvPayWay;
    @BindView(R.id.tv_total1)
    TextView tvTotal1;
    @BindView(R.id.tv_totalprice)
    TextView tvTotalprice;
    @BindView(R.id.btn_submitorder)
    Button btnSubmitorder;
    @BindView(R.id.iv_pay_tip)
    ImageView ivPayTip;
    @BindView(R.id.ll_create_content)
    LinearLayout llCreateContent;
    @BindView(R.id.tv_symbol)
    TextView tvSymbol;
    @BindView(R.id.tv_delivery_method)
    TextView tvDeliveryMethod;
    @BindView(R.id.iv_delivery)
    ImageView ivDelivery;
    @BindView(R.id.rl_delivery_method)
    RelativeLayout rlDeliveryMethod;
    /**
     * Last parsed address response; mHandler reads its data list at addressposition, so this must
     * be assigned before GET_ADDRESS_FLAG is sent.
     */
    private UserAddressbean userAddressbean;
    /**
     * Chosen address id; when empty, querydefaultaddress picks the default entry, otherwise it
     * looks this id up in the response.
     */
    private String aid;
    /**
     * -1 means no address chosen yet; querydefaultaddress relies on this value to detect that no
     * default entry was found.
     */
    private int addressposition = -1;
    private String addressid;//收货地址id
    /**
     * Item position passed to the direct-buy adapter; -1 from the intent marks missing data.
     */
    private int chooseposition;
    private int goodnumber;
    /**
     * Selects the adapter constructor in initdata and is sent as the orderBuyType request
     * parameter.
     */
    private int orderBuyType;
    private Goodsbean.DataBean goodinfo;
    /**
     * Starts empty and is replaced by the intent list only in cart mode; submitorder walks its
     * groups and goods to build cartIds.
     */
    private List<ShopcarInfobean.DataBean> goodslist = new ArrayList<>();
    private String isDrug = "0"; // 是否药品 0否 1是

    @Override
    public IBasePresenter providePresenter() {
        return null;
    }

    @Override
    protected void dealLoginEvent(boolean isLogin) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_order);
        // Binding must happen before initView and receivedata touch any view field.
        ButterKnife.bind(this);
        initView();
        // Must run before initdata, which picks the adapter from the orderBuyType set here.
        receivedata();
        initdata();

    }

    /**
     * Routes every clickable view to onClick, which dispatches on the view id.
     */
    private void initView() {
        ivLeft.setOnClickListener(this);
        btnSubmitorder.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        rlDeliveryMethod.setOnClickListener(this);
        ivPayTip.setOnClickListener(this);
        tvTitle.setText("填写订单");
    }

    /**
     * Exact goods sum parsed from the "price" string extra; BigDecimal avoids floating-point
     * rounding in money.
     */
    private BigDecimal goodsTotalPrice;

    /**
     * Always zero on this screen, so the total equals the goods price.
     */
    private BigDecimal shipping;
    private BigDecimal totalprice;

    /**
     * 接收上个页面传来的信息
     */
    private void receivedata() {
        // The "flag" extra chooses between cart mode ("shopcar") and direct-buy mode ("goods").
        if ("shopcar".equals(getIntent().getStringExtra("flag"))) {
            orderBuyType = 0;
            goodslist = (List<ShopcarInfobean.DataBean>) getIntent().getSerializableExtra("resultBean");
            // new BigDecimal throws NumberFormatException for a non-numeric string and
            // NullPointerException if the extra is absent.
            goodsTotalPrice = new BigDecimal(getIntent().getStringExtra("price"));
            Log.d("CreateOrder", "receivedata: " + goodsTotalPrice);
            isDrug = getIntent().getStringExtra("isDrug");
        } else if ("goods".equals(getIntent().getStringExtra("flag"))) {
            orderBuyType = 1;
            chooseposition = getIntent().getIntExtra("position", -1);
            goodsTotalPrice = new BigDecimal(getIntent().getStringExtra("price"));
            goodinfo = (Goodsbean.DataBean) getIntent().getSerializableExtra("Goodinfo");
            goodnumber = getIntent().getIntExtra("number", 1);
            storeId = getIntent().getStringExtra("storeId");
            skuId = getIntent().getStringExtra("skuId");

            isDrug = getIntent().getStringExtra("isDrug");

            // Direct buy needs both the position and the goods bean; without them the user sees an
            // error toast and the screen is finished.
            if (chooseposition == -1 || goodinfo == null) {
                Toast.makeText(this, "读取商品信息出错", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
        //是否为药品，设置提示、支付方式等
        if (isDrug != null && isDrug.equals("1")) {
            tvPayWay.setText("预订");
        } else {
            ivPayTip.setVisibility(View.GONE);
        }
        // Example: price "12.5" shows "¥12.50" as goods and "¥0.00" as shipping; the large total
        // shows "12.50" without the sign, and tvTotal1 shows it with the sign.
        DecimalFormat moneyFormat = new DecimalFormat("0.00");
        shipping = new BigDecimal(0);
        tvTotalgoods.setText("¥" + moneyFormat.format(goodsTotalPrice));
        tvShipping.setText("¥" + moneyFormat.format(shipping));
        totalprice = goodsTotalPrice.add(shipping);//总价=商品价格+物流费用
        tvTotalprice.setText(String.valueOf(moneyFormat.format(totalprice)));
        tvTotal1.setText(String.valueOf("¥" + moneyFormat.format(totalprice)));

    }

    /**
     * 商品数据显示
     */
    private void initdata() {

        if (orderBuyType == 1) {//直接购买
            createOrderListAdapter = new CreateOrderAdapter(this, goodinfo, chooseposition, goodnumber);
        } else {//购物车
            createOrderListAdapter = new CreateOrderAdapter(this, goodslist);
        }
        // A null divider and null group indicator remove the default separators and arrows.
        rvOrderList.setAdapter(createOrderListAdapter);
        rvOrderList.setDivider(null);
        rvOrderList.setGroupIndicator(null);
        // Returning false from both listeners leaves clicks to the default handling, so a group
        // click still toggles the group.
        rvOrderList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return false;
            }


        });
        rvOrderList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return false;
            }
        });

        //展开所有
        int groupCount = rvOrderList.getCount();
        for (int i = 0; i < groupCount; i++) {
            rvOrderList.expandGroup(i);
        }

        querydefaultaddress();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //修改和添加地址的返回
        if (requestCode == 17 && resultCode == RESULT_OK) {
            UserAddressbean.DataBean bean = new UserAddressbean.DataBean();
            bean = (UserAddressbean.DataBean) data.getSerializableExtra("addressbean");
            addressid = data.getStringExtra("addressid");


            tvName.setText(bean.getSjrxm());
            StringBuilder tel = new StringBuilder(bean.getSjrdh());

            // Masks the middle digits, e.g. "13812345678" becomes "138****5678".
            tel.replace(3, 7, "****");
            tvPhonenumber.setText(tel);
            tvProvincecity.setText(bean.getProvincename() + bean.getCityname() + bean.getDistrictname());
            tvDetailaddress.setText(bean.getDetailaddress());
        }
    }

    private String skuId;
    /**
     * Created on the main thread, so messages sent from network callbacks are handled on the main
     * thread, where views may be updated.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_ADDRESS_FLAG:
                    UserAddressbean.DataBean bean1 = new UserAddressbean.DataBean();
                    // addressposition was set by querydefaultaddress just before it sent this
                    // message.
                    bean1 = userAddressbean.getData().get(addressposition);
                    if (bean1 != null) {
                        tvName.setText(bean1.getSjrxm());

                        StringBuilder tel = new StringBuilder(bean1.getSjrdh());
                        // Only 11-character numbers are masked; other lengths are shown unchanged.
                        if (tel.length() == 11) {
                            tel.replace(3, 7, "****");
                        }

                        tvPhonenumber.setText(tel);
                        tvProvincecity.setText(bean1.getProvincename() + bean1.getCityname() + bean1.getDistrictname());
                        tvDetailaddress.setText(bean1.getDetailaddress());

                    }
                    break;

                case DELETE_SHOPCAR:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取默认地址
     */
    private void querydefaultaddress() {
        HashMap<String, String> params = new HashMap<>();
        params.put("", "");
        // Parses the response body with Gson into UserAddressbean; code 200 means success, 999
        // shows an error toast, and any other code changes nothing.
        CommonRequestManager.getInstance(this).requestAsyn("http://mall-api.example:11002/auth-api/v1/member/getShAddress", 0, params, new CommonRequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                userAddressbean = new UserAddressbean();
                Gson gson = new Gson();
                userAddressbean = gson.fromJson(result.toString(), UserAddressbean.class);

                if (userAddressbean.getCode() == 200) {
                    if (userAddressbean.getData().size() != 0) {
                        // With no preset id, the first entry whose defaultAddress is "0" counts as
                        // the default, e.g. flags ["1","0","0"] select position 1.
                        if (TextUtil.isEmpty(aid)) {

                            for (int i = 0; i < userAddressbean.getData().size(); i++) {
                                if (userAddressbean.getData().get(i).getDefaultAddress() != null && userAddressbean.getData().get(i).getDefaultAddress().equals("0")) {
                                    addressposition = i;
                                    addressid = userAddressbean.getData().get(i).getAid();
                                    break;
                                }
                            }
                            if (addressposition == -1) {//没有设置默认收货地址。选第一个
                                addressid = userAddressbean.getData().get(0).getAid();
                                addressposition = 0;
                            }
                        } else {
                            // This loop has no break, so if an id occurs more than once, the last
                            // match wins.
                            for (int i = 0; i < userAddressbean.getData().size(); i++) {
                                if (aid.equals(userAddressbean.getData().get(i).getAid())) {
                                    addressposition = i;
                                    addressid = userAddressbean.getData().get(i).getAid();

                                }
                            }

                        }

                        // Sends the UI update to mHandler instead of touching views from inside
                        // the callback.
                        mHandler.sendEmptyMessage(GET_ADDRESS_FLAG);


                    } else {
                        Toast.makeText(CreateOrderActivity.this, "请先添加收货地址", Toast.LENGTH_SHORT).show();
                    }
                } else if (userAddressbean.getCode() == 999) {
                    Toast.makeText(CreateOrderActivity.this, "查询收货地址出错", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                Toast.makeText(CreateOrderActivity.this, "查询收货地址出错", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private String storeId;

    /**
     * 提交订单
     */
    private void submitorder() {
        HashMap<String, String> params = new HashMap<>();
        // Ordering requires an address; the request is not sent until one has been resolved or
        // picked.
        if (TextUtil.isEmpty(addressid)) {
            ToastUtils.showMessage(this, "地址为空,请添加收货地址");
            return;
        }

        // Direct buy sends quantity, SKU and store; cart mode sends only the list of cart ids.
        if ("goods".equals(getIntent().getStringExtra("flag"))) {//直接购买
            params.put("num", String.valueOf(goodnumber));
            params.put("skuId", skuId);
            params.put("storeId", storeId);
        } else {//购物车

            //购物车id列表
            String cartIds = "";
            for (int i = 0; i < goodslist.size(); i++) {
                for (int j = 0; j < goodslist.get(i).getGoods().size(); j++) {
                    cartIds = cartIds + goodslist.get(i).getGoods().get(j).getCartId() + ",";
                }
            }
            params.put("cartIds", cartIds);

        }
        params.put("isDrug", isDrug);
        params.put("addressId", addressid);
        params.put("orderType", "1");
        params.put("orderBuyType", String.valueOf(orderBuyType)); //orderBuyType = 0 购物车 1直接购买
        params.put("orderFrom", "1");

        // Drug reservations need longitude, latitude and city code; other orders still send these
        // values even when they are empty.
        if ("1".equals(isDrug) && (TextUtil.isEmpty(WeatherDataHolder.getInstance().getLongitude()) || TextUtil.isEmpty(WeatherDataHolder.getInstance().getLatitude()) || TextUtil.isEmpty(WeatherDataHolder.getInstance().getCityCode()))) {
            ToastUtils.showLong(this, "位置信息请求失败");
            return; //预定药品需要有位置信息
        }

        params.put("cityCode", WeatherDataHolder.getInstance().getCityCode());
        params.put("latitude", WeatherDataHolder.getInstance().getLatitude());
        params.put("longitude", WeatherDataHolder.getInstance().getLongitude());

        // Both callbacks call hideLoading, so the indicator clears on success and on failure.
        showLoading();
        CommonRequestManager.getInstance(this).requestAsyn("http://mall-api.example:11002/shopOrderApi/v1/usOrder/createOrder", 7, params, new CommonRequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                hideLoading();
                Successbean successbean = new Successbean();
                successbean = new Gson().fromJson(result.toString(), Successbean.class);
                // Gson returns null for an empty body, which is reported here as a server-side
                // empty result.
                if (successbean == null) {
                    ToastUtils.showShort(CreateOrderActivity.this, "提交订单失败,服务器返回空值");
                } else if (successbean.getCode() == 200) {

                    //提交订单成功
                    if (isDrug == null || isDrug.equals("0")) {//普通物品  跳转至选择支付方式页面
                        Intent intent = new Intent(CreateOrderActivity.this, ChoosePayWayActivity.class);
                        intent.putExtra("orderId", successbean.getData());
                        intent.putExtra("totalPrice", totalprice.toString());
                        startActivity(intent);
                        finish();
                    } else if (isDrug.equals("1")) {//药品
                        Intent intent = new Intent(CreateOrderActivity.this, MallPayResultActivity.class);
                        intent.putExtra("payStatus", "drug");
                        startActivity(intent);
                        finish();
                    }

                } else if (successbean.getCode() == 999) {
                    ToastUtils.showLong(CreateOrderActivity.this, "提交订单失败,请稍后再试");
                } else if (!StringUtils.isEmpty(successbean.getMess())) {
                    ToastUtils.showLong(CreateOrderActivity.this, successbean.getMess());
                } else {
                    ToastUtils.showLong(CreateOrderActivity.this, "提交订单失败.");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                hideLoading();
                ToastUtils.showMessage(CreateOrderActivity.this, "提交订单失败~");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pay_tip:
                SimpleAlertUtils.getInstance().showConfirmDialog(CreateOrderActivity.this, "支付方式说明", "本应用仅提供药品预订功能，仅支持社保卡线下支付。如有疑问，详询商家。");
                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.ll_address:
                Intent intent = new Intent(this, MyAddress.class);
                intent.putExtra("source", "order");
                // Request code 17 brings the picked address back through onActivityResult.
                startActivityForResult(intent, 17);
                break;

            case R.id.btn_submitorder:
                submitorder();
                break;
            case R.id.rl_delivery_method:
                DeliveryPopupWindow menuWindow = new DeliveryPopupWindow(CreateOrderActivity.this);

                // The window is dimmed to 0.3 while the popup is open; the dismiss listener
                // restores full opacity.
                backgroundAlpha(0.3f);
                //设置layout在PopupWindow中显示的位置
                menuWindow.showAtLocation((View) findViewById(R.id.ll_create_content), Gravity.BOTTOM, 0, 0);
                menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        backgroundAlpha(1f);
                    }
                });
                break;
        }
    }

    /**
     * 设置屏幕的背景透明度
     *
     * @param bgAlpha 透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Sets alpha on the whole activity window, so callers must restore 1f afterward to undim
        // the screen.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
}
