/*
 * Drives a confirm-and-pay screen that runs in one of two modes: a goods purchase when the intent
 * extra "type" is "goods", or a package purchase for any other value. onCreate reads the intent
 * extras, fills the views and starts loading the address list through the presenter. The address
 * picker and the invoice popup fill shared fields, and onPayClick validates them before sending
 * the address. The presenter's success callback then creates the matching order, which leads to
 * IBankActivity or, for xslx "2", to an order query and PayResultActivity. A family-member choice
 * arrives as an EventBus event, so the activity registers in onCreate and unregisters in
 * onDestroy.
 */
package cn.com.solvovex.unicornaged.ui.vip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.LitchiApp;
import cn.com.solvovex.unicornaged.base.sp.PrefUtils;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.AddShopAddressRequestIn;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.AddShopAddressRequestOut;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.CityInfoBean;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.DistrictInfoBean;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.GetAddressRequestIn;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.GetAddressRequestOut;
import cn.com.solvovex.unicornaged.httpcalls.getaddress.model.ProvinceInfoBean;
import cn.com.solvovex.unicornaged.httpcalls.getcodecontent.bean.ItemBean;
import cn.com.solvovex.unicornaged.httpcalls.getfamilyinfo.model.FamilyInfoBean;
import cn.com.solvovex.unicornaged.httpcalls.pay.model.CreateOrderForOpenVIPIn;
import cn.com.solvovex.unicornaged.httpcalls.pay.model.CreateOrderForOpenVIPOut;
import cn.com.solvovex.unicornaged.httpcalls.pay.model.CreateOrderForShoppingIn;
import cn.com.solvovex.unicornaged.httpcalls.pay.model.CreateOrderForShoppingOut;
import cn.com.solvovex.unicornaged.httpcalls.pay.model.QueryOrderForShoppingIn;
import cn.com.solvovex.unicornaged.httpcalls.pay.model.QueryOrderForShoppingOut;
import cn.com.solvovex.unicornaged.httpcalls.vip.model.PackageInfoBean;
import cn.com.solvovex.unicornaged.ui.main.event.CommonEvent;
import cn.com.solvovex.unicornaged.ui.myview.MyCityPicker;
import cn.com.solvovex.unicornaged.ui.pay.IBankActivity;
import cn.com.solvovex.unicornaged.ui.pay.PayResultActivity;
import cn.com.solvovex.unicornaged.ui.popwindow.InvoicePopWindowActivity;
import cn.com.solvovex.unicornaged.utils.CheckUtil;
import cn.com.solvovex.unicornaged.utils.LogUtils;
import cn.com.solvovex.unicornaged.utils.WindowUtils;

import com.google.gson.Gson;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 套餐详情页
 */
public class VipDetailActivity extends BaseActivity<IVipDetailPresenter> implements IVipDetailView, View.OnClickListener {
    /**
     * Log tag; onCreate uses it to log the raw package JSON it receives.
     */
    public static final String TAG = "VipDetailActivity";
    @BindView(R.id.tv_title)
    public TextView titleTv;
    @BindView(R.id.tv_service)
    public TextView tvService;
    @BindView(R.id.tv_package_money)
    public TextView tvPackageMoney;
    @BindView(R.id.tv_package_name)
    public TextView tvPackageName;
    @BindView(R.id.ll_package_name)
    LinearLayout llPackageName;

    @BindView(R.id.et_user_name)
    public EditText etUserName;
    @BindView(R.id.et_user_phone)
    public EditText etUserPhone;
    @BindView(R.id.rl_user_address)
    public RelativeLayout rlUserAddress;
    @BindView(R.id.et_user_address)
    public EditText etUserAddress;
    @BindView(R.id.et_user_detail_address)
    public EditText etUserDetailAddress;
    @BindView(R.id.rl_invoice)
    RelativeLayout rlInvoice;
    @BindView(R.id.et_invoice)
    public EditText etInvoice;
    @BindView(R.id.tv_package_pay)
    public TextView tvPackagePay;
    @BindView(R.id.et_choose)
    TextView etChoose;
    @BindView(R.id.layout_role)
    RelativeLayout layoutRole;
    @BindView(R.id.layout_goods)
    LinearLayout layoutGoods;
    @BindView(R.id.layout_content)
    LinearLayout layoutContent;
    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_price_member)
    TextView tvPriceMember;
    @BindView(R.id.tv_integral)
    TextView tvIntegral;

    /**
     * The goods-mode values xslx through spxq are filled only from intent extras in the goods
     * branch of onCreate, so they stay null in package mode; xslx "1" or "2" decides which of
     * scjg, hyjg and jfjg are shown and which are forced to "0".
     */
    private String xslx;
    private String scjg;
    private String hyjg;
    private String jfjg;
    /**
     * Only the exact value "goods" selects goods mode; any other value, including a missing extra
     * (null), selects package mode, and onPayClick and onAddShopAddressInfoSuccess branch on it
     * the same way.
     */
    private String type;
    private String spdm;
    private String spmc;
    private String spxq;

    /**
     * Stays null until onGetAddressListSuccess stores the server result; onAddressClick refuses to
     * open the picker while it is null, and the find methods read its province list.
     */
    private GetAddressRequestOut getAddressRequestOut;
    /**
     * 选中的省市区信息
     */
    private ProvinceInfoBean selectProvince;
    /**
     * selectCity and selectDistrict become null when a picked name has no exact match, and
     * onPayClick then falls back to the enclosing level's code and name.
     */
    private CityInfoBean selectCity;
    private DistrictInfoBean selectDistrict;
    /**
     * Set only in package mode from the "PackageBean" JSON extra and read again when the package
     * order is built.
     */
    private PackageInfoBean packageInfoBean;

    /**
     * Created once in initPopWindow and shown again on each invoice tap, so the popup's inputs
     * keep what was typed between openings.
     */
    InvoicePopWindowActivity invoicePopWindowActivity;
    /**
     * 开票信息-发票类型，默认普通发票
     */
    String fplx = "ptfp";
    /**
     * 开票信息-发票抬头，默认个人
     */
    String fptt = "gr";
    /**
     * 开票信息-发票内容，默认明细
     */
    String fpnr = "spmx";
    /**
     * 开票信息-单位名称
     */
    String dwmc = "";
    /**
     * 开票信息-纳税人识别号
     */
    String nsrsbh = "";
    /**
     * 开票信息-注册地址
     */
    String zcdz = "";
    /**
     * 开票信息-注册电话
     */
    String zcdh = "";
    /**
     * 开票信息-开户银行
     */
    String khyh = "";
    /**
     * 开票信息-银行账户
     */
    String yhzh = "";

    /**
     * Summary label written into etInvoice when the popup's save button succeeds.
     */
    String invoice = "";
    /**
     * 开票信息集合
     */
    Map<String, String> kpxx = new HashMap<>();

    /**
     * JSON text of kpxx rebuilt on every pay attempt; it is sent only when isInvoice is "1".
     */
    String kpxxStr;

    /**
     * 开票信息弹窗视图
     */
    View view;

    /**
     * Stays empty until a payer is known: ROLE_TYPE 1 fills it with the logged-in user's id in
     * onCreate, otherwise reminderEvent fills it. Package-mode payment is refused while it is
     * empty.
     */
    private String vipuserid = "";
    /**
     * Filled in initPopWindowView from the popup view; these are the controls of the invoice
     * popup, not of the activity layout.
     */
    Button btnDzInvoice, btnZzsInvoice, btnSave, btnPerson, btnDepartment;
    EditText etPhone, etMail, etDwmc, etNsrsbh, etZcdz, etZcdh, etKhyh, etYhzh, etSprxm, etSprsj, etSzdq, etXxdz,
            etDepartmentName, etNsrsbm;
    TextView tvInvoiceSm;
    ImageView ivClose;
    /**
     * llPersonGone's visibility also serves as the record of whether the unit title was chosen;
     * the electronic-invoice branch of onClick reads it back.
     */
    LinearLayout llDepartmentName, llNsrsbh, llZpzz, llFptt, llSprxx, llSprxxZzs, llPersonGone, llSpmx, llMx;

    /**
     * Only the value "1" shows the invoice row and attaches the invoice JSON to the address
     * request.
     */
    private String isInvoice = "";
    /**
     * Read from the package's getGmxy(). The value "xf" makes xfje both the displayed price and
     * the amount sent as sjxfje; any other value uses tcje.
     */
    private String gmxf = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife must bind before any @BindView field is touched below, and the EventBus
        // registration is balanced by the unregister in onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_detail);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // initPopWindow inflates the popup view that initPopWindowView then searches, so these two
        // calls must keep this order.
        initPopWindow();
        initPopWindowView();
        bindViews();

        // A missing extra returns null, which passes the first test and makes isInvoice null;
        // "1".equals(null) is then false, so the invoice row stays hidden.
        if (!"".equals(getIntent().getStringExtra("isInvoice")) && isInvoice != null) {
            isInvoice = getIntent().getStringExtra("isInvoice");
        }

        // For any value other than "1" the row keeps the visibility set in the layout.
        if ("1".equals(isInvoice)) {
            rlInvoice.setVisibility(View.VISIBLE);
        }
        type = getIntent().getStringExtra("type");
        // Goods mode hides the package title, content, price and payer rows and shows the goods
        // block instead.
        if ("goods".equals(type)) {
            titleTv.setText("确认信息");
            llPackageName.setVisibility(View.GONE);
            layoutContent.setVisibility(View.GONE);
            layoutGoods.setVisibility(View.VISIBLE);
            tvPackageMoney.setVisibility(View.GONE);
            layoutRole.setVisibility(View.GONE);
            spdm = getIntent().getStringExtra("spdm");
            spmc = getIntent().getStringExtra("spmc");
            spxq = getIntent().getStringExtra("spxq");
            scjg = getIntent().getStringExtra("scjg");
            hyjg = getIntent().getStringExtra("hyjg");
            jfjg = getIntent().getStringExtra("jfjg");
            xslx = getIntent().getStringExtra("xslx");
            // With "1", cash prices are shown and jfjg becomes "0"; with "2", points are shown and
            // scjg and hyjg become "0". For example, xslx "2" with jfjg "300" shows "消耗积分：300",
            // and the order later carries hyjg "0". Other values change neither visibility nor the
            // values.
            if ("1".equals(xslx)) {
                tvPrice.setVisibility(View.VISIBLE);
                tvPriceMember.setVisibility(View.VISIBLE);
                tvIntegral.setVisibility(View.GONE);
                jfjg = "0";
            } else if ("2".equals(xslx)) {
                tvPrice.setVisibility(View.GONE);
                tvPriceMember.setVisibility(View.GONE);
                tvIntegral.setVisibility(View.VISIBLE);
                scjg = "0";
                hyjg = "0";
            }
            tvGoodsName.setText("商品名称：" + spmc);
            tvPrice.setText("商品原价：" + scjg + "元");
            tvPriceMember.setText("商品会员价：" + hyjg + "元");
            tvIntegral.setText("消耗积分：" + jfjg);
        } else {
            titleTv.setText("套餐详情");
            llPackageName.setVisibility(View.VISIBLE);
            layoutContent.setVisibility(View.VISIBLE);
            layoutGoods.setVisibility(View.GONE);
            tvPackageMoney.setVisibility(View.VISIBLE);
            // ROLE_TYPE is read from the "Systemsp" preferences with a default of 1. With 1 the
            // user pays for themselves, so the payer row is hidden. With 2 the row is shown and
            // vipuserid stays empty until a family member is chosen. Other values leave the row as
            // laid out.
            if (PrefUtils.getInstance("Systemsp").getInt("ROLE_TYPE", 1) == 1) {
                layoutRole.setVisibility(View.GONE);
                vipuserid = UserInfo.getUserid();
            } else if (PrefUtils.getInstance("Systemsp").getInt("ROLE_TYPE", 1) == 2) {
                layoutRole.setVisibility(View.VISIBLE);
            }
            String packageBeanJson = getIntent().getStringExtra("PackageBean");
            LogUtils.D(TAG, packageBeanJson);
            // The package arrives as a JSON string extra and is parsed here; every later
            // package-mode step reads from this object.
            packageInfoBean = PackageInfoBean.fromJson(packageBeanJson, PackageInfoBean.class);
            gmxf = packageInfoBean.getGmxy();
            tvPackageName.setText(packageInfoBean.getTcmc());
            tvService.setText(packageInfoBean.getTcnr());

            String tcje = packageInfoBean.getTcje();
            String xfje = packageInfoBean.getXfje();
            // The size and colour spans cover only the price digits, because each range is [0,
            // price length). For example, xfje "99" with tcfwqx "年" gives "99元/年", with "99" at 25
            // dip in orange; the true flag makes 25 a dip size.
            if ("xf".equals(gmxf)) {
                SpannableString msp = new SpannableString(xfje + "元/" + packageInfoBean.getTcfwqx());
                msp.setSpan(new AbsoluteSizeSpan(25, true), 0, xfje.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                msp.setSpan(new ForegroundColorSpan(Color.parseColor("#FE7518")), 0, xfje.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                tvPackageMoney.setText(msp);
            } else {
                SpannableString msp = new SpannableString(tcje + "元/" + packageInfoBean.getTcfwqx());
                msp.setSpan(new AbsoluteSizeSpan(25, true), 0, tcje.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                msp.setSpan(new ForegroundColorSpan(Color.parseColor("#FE7518")), 0, tcje.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                tvPackageMoney.setText(msp);
            }

            //获取关系列表
            relations = LitchiApp.instance().getRelations();
        }

        // Recipient name and phone are prefilled in both modes; null extras simply leave the
        // fields empty.
        String xm = getIntent().getStringExtra("xm");
        String phone = getIntent().getStringExtra("phone");
        etUserName.setText(xm);
        etUserPhone.setText(phone);

        // Loading starts early so the address picker usually has data by the time it is tapped.
        presenter.getAddressList(new GetAddressRequestIn());
    }

    /**
     * 开票信息恢复默认
     */
    private void initInvoice() {
        // Restores the same defaults the field initialisers give; it runs when the popup is closed
        // with its close icon.
        fplx = "ptfp";
        fptt = "gr";
        fpnr = "spmx";
        dwmc = "";
        nsrsbh = "";
        zcdz = "";
        zcdh = "";
        khyh = "";
        yhzh = "";
    }

    private void initPopWindow() {
        // The popup spans the full screen width and 9/10 of its height, so a 1920-pixel-high
        // screen gives 1920 * 9 / 10 = 1728.
        view = LayoutInflater.from(this).inflate(R.layout.activity_invoice_popwindow, null);
        int[] screenSize = WindowUtils.getScreenSize(this);
        invoicePopWindowActivity = new InvoicePopWindowActivity(view, screenSize[0], (screenSize[1] * 9 / 10));
        // Setting a background drawable lets the outside-touch setting dismiss the popup, and
        // ADJUST_RESIZE shrinks it when the keyboard opens so lower fields stay reachable.
        invoicePopWindowActivity.setBackgroundDrawable(new BitmapDrawable());
        invoicePopWindowActivity.setFocusable(true);
        invoicePopWindowActivity.setTouchable(true);
        invoicePopWindowActivity.setOutsideTouchable(true);
        invoicePopWindowActivity.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        invoicePopWindowActivity.setClippingEnabled(false);
        // Each way of dismissing the popup ends here, so the dimming from onInvoiceClick is always
        // undone.
        invoicePopWindowActivity.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                darkenBackground(1f);
            }
        });

    }

    private void initPopWindowView() {
        // The buttons and the close icon report to this activity's onClick, which is where the
        // popup's state changes happen.
        btnDzInvoice = (Button) view.findViewById(R.id.btn_dz_invoice);
        btnDzInvoice.setOnClickListener(this);
        btnZzsInvoice = (Button) view.findViewById(R.id.btn_zzs_invoice);
        btnZzsInvoice.setOnClickListener(this);
        btnSave = (Button) view.findViewById(R.id.btn_save);
        btnSave.setOnClickListener(this);
        btnPerson = (Button) view.findViewById(R.id.btn_person);
        btnPerson.setOnClickListener(this);
        btnDepartment = (Button) view.findViewById(R.id.btn_department);
        btnDepartment.setOnClickListener(this);
        etPhone = (EditText) view.findViewById(R.id.et_phone);
        etMail = (EditText) view.findViewById(R.id.et_mail);
        llDepartmentName = (LinearLayout) view.findViewById(R.id.ll_department_name);
        llNsrsbh = (LinearLayout) view.findViewById(R.id.ll_nsrsbm);
        llZpzz = (LinearLayout) view.findViewById(R.id.ll_zpzz);
        llFptt = (LinearLayout) view.findViewById(R.id.ll_fptt);
        llSprxx = (LinearLayout) view.findViewById(R.id.ll_sprxx);
        llSprxxZzs = (LinearLayout) view.findViewById(R.id.ll_sprxx_zzs);
        llPersonGone = (LinearLayout) view.findViewById(R.id.person_gone);
        etDwmc = (EditText) view.findViewById(R.id.et_dwmc);
        etNsrsbh = (EditText) view.findViewById(R.id.et_nsrsbh);
        etZcdz = (EditText) view.findViewById(R.id.et_zcdz);
        etZcdh = (EditText) view.findViewById(R.id.et_zcdh);
        etKhyh = (EditText) view.findViewById(R.id.et_khyh);
        etYhzh = (EditText) view.findViewById(R.id.et_yhzh);
        etSprxm = (EditText) view.findViewById(R.id.et_sprxm);
        etSprsj = (EditText) view.findViewById(R.id.et_sprsj);
        etSzdq = (EditText) view.findViewById(R.id.et_szdq);
        etXxdz = (EditText) view.findViewById(R.id.et_xxdz);
        tvInvoiceSm = (TextView) view.findViewById(R.id.tv_invoice_sm);
        ivClose = (ImageView) view.findViewById(R.id.invoice_close);
        ivClose.setOnClickListener(this);
        etDepartmentName = (EditText) view.findViewById(R.id.et_department_name);
        etNsrsbm = (EditText) view.findViewById(R.id.et_nsrsbm);
        // Only the unit taxpayer-number field swaps its hint on focus; see
        // onFocusAutoClearHintListener.
        etNsrsbm.setOnFocusChangeListener(onFocusAutoClearHintListener);
        llSpmx = (LinearLayout) view.findViewById(R.id.ll_spmx);
        llMx = (LinearLayout) view.findViewById(R.id.ll_mx);
    }

    @OnClick({R.id.rl_user_address, R.id.tv_address_str})
    public void onAddressClick() {
        hideKeyBoard();

        // Before the list arrives, the tap only re-requests it and asks the user to retry, so a
        // failed first load can recover.
        if (getAddressRequestOut == null) {
            presenter.getAddressList(new GetAddressRequestIn());
            Toast.makeText(this, "地址信息获取中，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }

        // The picker is fed the server's province tree, which must contain the default province,
        // city and district names for them to be preselected.
        MyCityPicker picker = new MyCityPicker.Builder(this)                //context
                .textSize(18)                                            //滚轮文字大小
                .title("地址选择")
                .titleBackgroundColor("#FFFFFF")
                .confirTextColor("#696969")
                .cancelTextColor("#696969")
                .dataSource(getAddressRequestOut.getVds())        //数据源
                .province("山东省")                                       //默认省级
                .city("济南市")                                           //默认地级
                .district("历下区")                                       //默认县级
                .textColor(Color.parseColor("#000000"))                      //文字颜色
                .provinceCyclic(false)                                   //省滚轮是否循环滚动
                .cityCyclic(false)                                       //地市级滚轮是否循环滚动
                .districtCyclic(false)                                   //区县级滚轮是否循环滚动
                .visibleItemsCount(7)
                .itemPadding(10)
                .onlyShowProvinceAndCity(false)
                .build();
        picker.show();

        // The picker returns names in the order province, city, district. Each lookup takes the
        // previous result, so one failed match makes every lower level null.
        picker.setOnCityItemClickListener(new MyCityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                //省份
                String province = citySelected[0];
                selectProvince = findByProvinceName(province);

                //地级市
                String city = citySelected[1];
                selectCity = findByCityName(selectProvince, city);

                //区县
                String district = citySelected[2];
                selectDistrict = findByDistrictName(selectCity, district);

                // The field shows the picked names even when a lookup found no match; onPayClick
                // only checks selectProvince.
                etUserAddress.setText(province + "-" + city + "-" + district);
            }
        });
    }

    @OnClick({R.id.tv_invoice_str, R.id.rl_invoice})
    public void onInvoiceClick() {
        hideKeyBoard();
        // The window is dimmed to half opacity before showing, and the dismiss listener restores
        // it.
        darkenBackground(0.5f);
        invoicePopWindowActivity.showAtLocation(view, Gravity.BOTTOM, 7, 0);
    }

    /**
     * Linear search by exact name that returns the first match or null. It is reached only from
     * the picker, which opens only after getAddressRequestOut is non-null.
     */
    private ProvinceInfoBean findByProvinceName(String name) {
        for (ProvinceInfoBean tmp : getAddressRequestOut.getVds()) {
            if (tmp.getProvincename().equals(name)) {
                return tmp;
            }
        }

        return null;
    }

    /**
     * A null province passes straight through as null; the same pattern holds for districts below.
     */
    private CityInfoBean findByCityName(ProvinceInfoBean provinceInfoBean, String name) {
        if (provinceInfoBean == null) {
            return null;
        }
        for (CityInfoBean tmp : provinceInfoBean.getCity()) {
            if (tmp.getCityname().equals(name)) {
                return tmp;
            }
        }
        return null;
    }

    private DistrictInfoBean findByDistrictName(CityInfoBean cityInfoBean, String name) {
        if (cityInfoBean == null) {
            return null;
        }
        for (DistrictInfoBean tmp : cityInfoBean.getDistrict()) {
            if (tmp.getDistrictname().equals(name)) {
                return tmp;
            }
        }
        return null;
    }

    @OnClick(R.id.tv_service)
    public void onPayClick() {
        // The checks run in order and the first failure shows its toast and stops: name, phone,
        // province, detail address, then in package mode the payer.
        String recName = etUserName.getText().toString().trim();
        if (TextUtils.isEmpty(recName)) {
            Toast.makeText(this, "请填写收件人姓名", Toast.LENGTH_SHORT).show();
            return;
        }

        String recPhone = etUserPhone.getText().toString().trim();
        if (!CheckUtil.isMobile(recPhone)) {
            Toast.makeText(this, "请正确填写收件人手机号码", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only the province is required, because missing city and district values are filled from
        // the level above.
        if (selectProvince == null) {
            Toast.makeText(this, "请选择收件人地址", Toast.LENGTH_SHORT).show();
            return;
        }

        if (etUserDetailAddress.getText() == null || TextUtils.isEmpty(etUserDetailAddress.getText().toString().trim())) {
            Toast.makeText(this, "请填写详细地址", Toast.LENGTH_SHORT).show();
            return;
        }

        // Goods orders need no payer, but package orders need a vipuserid from either the role
        // setting or the family selection.
        if (!"goods".equals(type) && TextUtils.isEmpty(vipuserid)) {
            Toast.makeText(this, "请选择代缴对象", Toast.LENGTH_SHORT).show();
            return;
        }


        AddShopAddressRequestIn addShopAddressRequestIn = new AddShopAddressRequestIn();
        String provinceCode = selectProvince.getAdcode();
        String provinceName = selectProvince.getProvincename();
        addShopAddressRequestIn.setProvincecode(provinceCode);
        addShopAddressRequestIn.setProvincename(provinceName);

        // For example, a matched province with no matched city sends the province's code and name
        // as the city, and then also as the district.
        String cityCode = selectCity != null ? selectCity.getAdcode() : provinceCode;
        String cityName = selectCity != null ? selectCity.getCityname() : provinceName;
        addShopAddressRequestIn.setCitycode(cityCode);
        addShopAddressRequestIn.setCityname(cityName);

        String districtCode = selectDistrict != null ? selectDistrict.getAdcode() : cityCode;
        String districtName = selectDistrict != null ? selectDistrict.getDistrictname() : cityName;
        addShopAddressRequestIn.setDistrictcode(districtCode);
        addShopAddressRequestIn.setDistrictname(districtName);

        // Validation checked the trimmed text, but the untrimmed text is what gets sent.
        addShopAddressRequestIn.setDetailaddress(etUserDetailAddress.getText().toString());

        addShopAddressRequestIn.setSjrxm(recName);
        addShopAddressRequestIn.setSjrdh(recPhone);

        // The map is reused, so each put overwrites the previous attempt's value for that key.
        kpxx.put("fplx", fplx);
        kpxx.put("fptt", fptt);
        kpxx.put("fpnr", fpnr);
        kpxx.put("dwmc", dwmc);
        kpxx.put("nsrsbh", nsrsbh);
        kpxx.put("zcdz", zcdz);
        kpxx.put("zcdh", zcdh);
        kpxx.put("khyh", khyh);
        kpxx.put("yhzh", yhzh);


        kpxxStr = new Gson().toJson(kpxx).toString();

        // Without the invoice option the map is emptied and an empty string is sent instead of
        // JSON.
        if ("1".equals(isInvoice)) {
            addShopAddressRequestIn.setKpxx(kpxxStr);
        } else {
            kpxx.clear();
            addShopAddressRequestIn.setKpxx("");
        }

        // Only the address is sent here; order creation waits for onAddShopAddressInfoSuccess,
        // which needs the returned aid.
        presenter.addShopAddressInfo(addShopAddressRequestIn);
    }

    @Override
    public IVipDetailPresenter providePresenter() {
        return new VipDetailPresenter(this);
    }

    @Override
    public void onGetAddressListSuccess(GetAddressRequestOut getAddressRequestOut) {
        this.getAddressRequestOut = getAddressRequestOut;
    }

    @Override
    public void onGetAddressListFail(String errorMsg) {
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAddShopAddressInfoSuccess(AddShopAddressRequestOut addShopAddressSuccessBean) {
        // The aid returned for the saved address is the link that ties either kind of order to the
        // delivery address.
        final String aid = addShopAddressSuccessBean.getAid();


        // The goods order sends spdm, hyjg, jfjg and xslx; scjg is shown on screen but not sent.
        if ("goods".equals(type)) {
            CreateOrderForShoppingIn createOrderForShoppingIn = new CreateOrderForShoppingIn();
            createOrderForShoppingIn.setAid(aid);
            createOrderForShoppingIn.setSpdm(spdm);
            createOrderForShoppingIn.setHyjg(hyjg);
            createOrderForShoppingIn.setJfjg(jfjg);
            createOrderForShoppingIn.setXslx(xslx);
            presenter.createOrderForShopping(createOrderForShoppingIn);
        } else {
            CreateOrderForOpenVIPIn createOrderForOpenVIPIn = new CreateOrderForOpenVIPIn();
            createOrderForOpenVIPIn.setAid(aid);
            createOrderForOpenVIPIn.setTcid(packageInfoBean.getTcid());
            // For example, with tcje "120", xfje "100" and gmxy "xf", sjxfje is "100" while yxfje
            // stays "120".
            if ("xf".equals(gmxf)) {
                createOrderForOpenVIPIn.setSjxfje(packageInfoBean.getXfje());
            } else {
                createOrderForOpenVIPIn.setSjxfje(packageInfoBean.getTcje());
            }
            createOrderForOpenVIPIn.setYxfje(packageInfoBean.getTcje());
            createOrderForOpenVIPIn.setVipuserid(vipuserid);
            presenter.createOrderForOpenVIP(createOrderForOpenVIPIn);
        }
    }

    @Override
    public void onAddShopAddressInfoFail(String errorMsg) {
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreateOrderForOpenVIPSuccess(CreateOrderForOpenVIPOut createOrderForOpenVIPOut) {
        // In package mode spdm is never assigned, so that extra is null. Unlike the goods path,
        // this activity is not finished here.
        Intent past = new Intent(this, IBankActivity.class);
        past.putExtra("spdm", spdm);
        past.putExtra("url", createOrderForOpenVIPOut.getIbankurl());
        past.putExtra("payId", createOrderForOpenVIPOut.getPayid());
        startActivity(past);
    }

    @Override
    public void onCreateOrderForOpenVIPFail(String errorMsg) {
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreateOrderForShoppingSuccess(CreateOrderForShoppingOut createOrderForShoppingOut) {
        // With xslx "1" the order goes to IBankActivity with the payment URL and this screen
        // closes. With "2" no bank page opens; the order is queried with paytype "alipay" and the
        // result arrives in onQueryOrderForShoppingSuccess. Any other xslx does nothing.
        if ("1".equals(xslx)) {
            Intent i = new Intent(this, IBankActivity.class);
            i.putExtra("url", createOrderForShoppingOut.getIbankurl());
            i.putExtra("payId", createOrderForShoppingOut.getPayid());
            i.putExtra("spdm", spdm);
            i.putExtra("tvName", "商品名称：" + spmc);
            i.putExtra("tvPay", "商品价格：" + hyjg + "元");
            i.putExtra("type", "goods");
            startActivity(i);
            finish();
        } else if ("2".equals(xslx)) {
            QueryOrderForShoppingIn queryOrderForShoppingIn = new QueryOrderForShoppingIn();
            queryOrderForShoppingIn.setPayid(createOrderForShoppingOut.getPayid());
            queryOrderForShoppingIn.setPaytype("alipay");
            queryOrderForShoppingIn.setXslx("2");
            presenter.queryOrderForShopping(queryOrderForShoppingIn);
        }


    }

    @Override
    public void onCreateOrderForShoppingFail(String errorMsg) {
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.rl_role)
    public void onViewClicked() {
        // The chosen family member comes back as a "select_family" EventBus event handled by
        // reminderEvent, not as an activity result.
        this.startActivity(new Intent(this, SelectFamilyActivity.class));
    }

    /**
     * relations is filled in onCreate only in package mode; show() lists each entry's content and
     * maps the wheel index back to the entry.
     */
    private List<ItemBean> relations;
    private String relation;
    private String relationCode;

    private void show() {
        // getPop already shows the window, so the wheel and buttons are wired after it is on
        // screen.
        final ViewGroup parent = (ViewGroup) LayoutInflater.from(VipDetailActivity.this).inflate(R.layout.layout_loop, null);
        final PopupWindow mWindow = getPop(this, parent);

        final LoopView loopView = (LoopView) parent.findViewById(R.id.loop);
        List<String> items = new ArrayList<>();

        for (ItemBean itemBean : this.relations) {
            items.add(itemBean.getContent());
        }

        // The wheel is made non-cyclic, so its selected index always stays within the relations
        // list.
        loopView.setNotLoop();
        loopView.setItems(items);

        //初始化位置
        loopView.setInitPosition(0);

        parent.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWindow.dismiss();
            }
        });

        parent.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheel index selects the same position in relations, giving both the display
                // text and its code.
                relation = relations.get(loopView.getSelectedItem()).getContent();
                relationCode = relations.get(loopView.getSelectedItem()).getCode();
                etChoose.setText(relation);
                mWindow.dismiss();
            }
        });
    }

    private PopupWindow getPop(Context context, ViewGroup parent) {

        // A full-screen, focusable popup is shown centred at once and returned so the caller's
        // buttons can dismiss it.
        PopupWindow window = new PopupWindow(context);
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setFocusable(true);
        window.setAnimationStyle(R.style.PopupAnimation);
        window.setContentView(parent);
        window.showAtLocation(parent, Gravity.CENTER, 0, 0);
        return window;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reminderEvent(CommonEvent event) {
        // ThreadMode.MAIN lets this handler update views directly; only "select_family" events are
        // handled and the payload is cast to FamilyInfoBean.
        if ("select_family".equals(event.getType())) {
            FamilyInfoBean memberInfoBean = (FamilyInfoBean) event.getValues();
            String personInfo = memberInfoBean.getNickname() +
                    " " +
                    memberInfoBean.getPhone();

            etChoose.setText(personInfo);
            // Setting the payer id here is what lets the package-mode check in onPayClick pass.
            vipuserid = memberInfoBean.getUserid();
        }
    }


    /**
     * Login-state changes leave this screen unchanged.
     */
    @Override
    protected void dealLoginEvent(boolean loginState) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate so the bus drops its reference to this activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onQueryOrderForShoppingSuccess(QueryOrderForShoppingOut queryOrderForShoppingOut) {
        // Statecode "1" reports success with the points spent, and "0" reports failure with the
        // server's reason. Any other code opens the result page with no extras, and this screen
        // finishes in every case.
        Intent intent = new Intent(VipDetailActivity.this, PayResultActivity.class);
        if ("1".equals(queryOrderForShoppingOut.getStatecode())) {
            Toast.makeText(VipDetailActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
            intent.putExtra("success", true);
            intent.putExtra("type", "goods");
            intent.putExtra("tvName", "商品名称：" + spmc);
            intent.putExtra("tvPay", "消耗积分：" + jfjg);
        } else if ("0".equals(queryOrderForShoppingOut.getStatecode())) {
            intent.putExtra("success", false);
            intent.putExtra("reason", queryOrderForShoppingOut.getStatecontent());
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onQueryOrderForShoppingFail(String errorMsg) {
        Toast.makeText(VipDetailActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 背景变暗
     *
     * @param value 窗口透明度
     */
    private void darkenBackground(Float value) {
        // Dimming changes the activity window's own alpha: 0.5f darkens it and 1f restores it.
        // FLAG_DIM_BEHIND is added on each call and never cleared.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = value;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        // Handles only the popup's controls registered in initPopWindowView.
        switch (view.getId()) {
            case R.id.btn_dz_invoice:
                btnDzInvoice.setBackgroundResource(R.drawable.red_bg_circle);
                btnZzsInvoice.setBackgroundResource(R.drawable.gray_bg_circle);
                tvInvoiceSm.setText("电子普通发票与纸质普通发票具备同等法律效力,可支持报销入账");
                llZpzz.setVisibility(View.GONE);
                llFptt.setVisibility(View.VISIBLE);
                llSpmx.setVisibility(View.VISIBLE);
                llMx.setVisibility(View.GONE);

                // Saving a special VAT invoice clears fptt, so returning to the ordinary type
                // rebuilds it from whether the unit rows are visible.
                if ("zzszyfp".equals(fplx)) {
                    if (llPersonGone.getVisibility() == View.VISIBLE) {
                        fptt = "dw";
                    } else {
                        fptt = "gr";
                    }
                }
                fplx = "ptfp";

                break;
            case R.id.btn_zzs_invoice:
                btnZzsInvoice.setBackgroundResource(R.drawable.red_bg_circle);
                btnDzInvoice.setBackgroundResource(R.drawable.gray_bg_circle);
                tvInvoiceSm.setText("增值税专用发票会在订单完成后3-4个工作日开具并寄出");
                llZpzz.setVisibility(View.VISIBLE);
                llFptt.setVisibility(View.GONE);
                llSpmx.setVisibility(View.GONE);
                llMx.setVisibility(View.VISIBLE);

                fplx = "zzszyfp";
                break;
            // Saving validates against the current fplx and copies the inputs into the fields that
            // onPayClick puts into kpxx. Any failed check returns with the popup still open.
            case R.id.btn_save:
                if ("ptfp".equals(fplx)) {
                    if ("dw".equals(fptt)) {
                        // An ordinary invoice for a unit reads etDepartmentName and etNsrsbm,
                        // which are separate from the VAT form's unit and tax-number fields.
                        if ("".equals(etDepartmentName.getText().toString()) || etDepartmentName.getText().toString() == null) {
                            Toast.makeText(this, "请输入单位名称", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if ("".equals(etNsrsbm.getText().toString()) || etNsrsbm.getText().toString() == null) {
                            Toast.makeText(this, "请输入纳税人识别码", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        this.invoice = "普通发票（商品明细-单位）";
                        this.dwmc = etDepartmentName.getText().toString();
                        this.nsrsbh = etNsrsbm.getText().toString();
                    } else {
                        this.invoice = "普通发票（商品明细-个人）";
                    }
                } else if ("zzszyfp".equals(fplx)) {
                    if ("".equals(etDwmc.getText().toString()) || etDwmc.getText().toString() == null) {
                        Toast.makeText(this, "请输入单位名称", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if ("".equals(etNsrsbh.getText().toString()) || etNsrsbh.getText().toString() == null) {
                        Toast.makeText(this, "请输入纳税人识别号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if ("".equals(etZcdz.getText().toString()) || etZcdz.getText().toString() == null) {
                        Toast.makeText(this, "请输入注册地址", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if ("".equals(etZcdh.getText().toString()) || etZcdh.getText().toString() == null) {
                        Toast.makeText(this, "请输入注册电话", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if ("".equals(etKhyh.getText().toString()) || etKhyh.getText().toString() == null) {
                        Toast.makeText(this, "请输入开户银行", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if ("".equals(etYhzh.getText().toString()) || etYhzh.getText().toString() == null) {
                        Toast.makeText(this, "请输入银行账户", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // A special VAT invoice has no personal or unit title, so fptt is sent empty.
                    this.invoice = "增值税专用发票";
                    this.fptt = "";
                    this.dwmc = etDwmc.getText().toString();
                    this.nsrsbh = etNsrsbh.getText().toString();
                    this.zcdz = etZcdz.getText().toString();
                    this.zcdh = etZcdh.getText().toString();
                    this.khyh = etKhyh.getText().toString();
                    this.yhzh = etYhzh.getText().toString();
                }
                invoicePopWindowActivity.dismiss();
                etInvoice.setText(this.invoice);
                etInvoice.setTextColor(getResources().getColor(R.color.colorMslFail));
                break;
            // Closing discards the saved invoice label and resets the fields to their defaults,
            // while the popup's inputs keep their text.
            case R.id.invoice_close:
                invoicePopWindowActivity.dismiss();
                etInvoice.setText("");
                etInvoice.setHint("请输入开票信息");
                initInvoice();
                break;
            // The person and unit buttons toggle the unit rows together with llPersonGone, whose
            // visibility the electronic-invoice branch later reads.
            case R.id.btn_person:
                btnPerson.setBackgroundResource(R.drawable.red_bg_circle);
                btnDepartment.setBackgroundResource(R.drawable.gray_bg_circle);
                llDepartmentName.setVisibility(View.GONE);
                llNsrsbh.setVisibility(View.GONE);
                llPersonGone.setVisibility(View.GONE);
                this.fptt = "gr";
                break;
            case R.id.btn_department:
                btnDepartment.setBackgroundResource(R.drawable.red_bg_circle);
                btnPerson.setBackgroundResource(R.drawable.gray_bg_circle);
                llDepartmentName.setVisibility(View.VISIBLE);
                llNsrsbh.setVisibility(View.VISIBLE);
                llPersonGone.setVisibility(View.VISIBLE);
                this.fptt = "dw";
                break;
        }
    }

    /**
     * The hint shows only while the field is unfocused, so it never sits beside text being typed.
     */
    public View.OnFocusChangeListener onFocusAutoClearHintListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText editText = (EditText) v;
            if (!hasFocus) {
                editText.setHint("请在此输入纳税人识别码");
                editText.setHintTextColor(getResources().getColor(R.color.colorMslFail));
            } else {
                editText.setHint("");
            }
        }
    };
}
