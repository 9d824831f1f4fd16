/*
 * Shows one mall goods item. onCreate binds the views, wires the click listeners, reads the goods
 * and store ids from the launching Intent, and then fetches the goods details asynchronously. A
 * successful response fills in the store, the name and the HTML content, then the selected SKU's
 * price, images and spec text. The fields goodslist, chooseposition, skuId, number and price hold
 * the current selection: dealDefaultAttr sets them first, the spec popup replaces them when it is
 * dismissed, and updateUI redraws the page from them. The collect toggle uses collect_flag and
 * isCollect, and tab highlighting and tab scrolling both use mTopDetail.
 */
package cn.com.solvovex.unicornaged.ui.mall.goodsdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.mall.MallUtil.LoadingActivity;
import cn.com.solvovex.unicornaged.ui.mall.MallUtil.NoroundedImageLoaderGlideMall;
import cn.com.solvovex.unicornaged.ui.mall.bean.GoodsAttrBean;
import cn.com.solvovex.unicornaged.ui.mall.bean.Goodsbean;
import cn.com.solvovex.unicornaged.ui.mall.bean.SpDatabean;
import cn.com.solvovex.unicornaged.ui.mall.bean.Successbean;
import cn.com.solvovex.unicornaged.ui.mall.goodsdetail.mallPopupwindow.AddcarPopupwindow;
import cn.com.solvovex.unicornaged.ui.mall.shopcar.MallShopCarActivity;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ToastUtils;
import cn.com.solvovex.unicornaged.utils.StringUtils;
import cn.com.solvovex.unicornaged.utils.TextUtil;
import cn.com.solvovex.unicornaged.utils.manager.CommonRequestManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youth.banner.Banner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品详情
 */

public class GoodsdetailActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.iv_tab_goods_indicator)
    ImageView ivTabGoodsIndicator;
    @BindView(R.id.tv_tab_goods)
    TextView tvTabGoods;
    @BindView(R.id.tv_tab_detail)
    TextView tvTabDetail;
    @BindView(R.id.iv_tab_detail_indicator)
    ImageView ivTabDetailIndicator;
    @BindView(R.id.textView3)
    TextView textView3;
    @BindView(R.id.tv_empty_tips)
    TextView tvEmptyTips;
    @BindView(R.id.rl_detail_empty)
    RelativeLayout rlDetailEmpty;
    /**
     * Id of the selected SKU. It is set by dealDefaultAttr and overwritten with the popup's value
     * on dismiss, where an empty value means nothing was chosen.
     */
    private String skuId;
    private Goodsbean goodsbean;
    private LoadingActivity loadingActivity;
    private String goodsid;
    @BindView(R.id.textView2)
    TextView textView2;
    @BindView(R.id.relativelayout_mall_service)
    RelativeLayout relativelayoutMallService;
    @BindView(R.id.imageView2)
    ImageView imageView2;
    @BindView(R.id.webview_goods)
    WebView webviewGoods;
    @BindView(R.id.tv_content_sendto)
    TextView tvContentSendto;
    @BindView(R.id.iv_select_address)
    ImageView ivSelectAddress;
    @BindView(R.id.layout_address)
    RelativeLayout layoutAddress;
    @BindView(R.id.btn_buynow)
    Button btnBuynow;
    @BindView(R.id.btn_addshoppingcart)
    Button btnAddshoppingcart;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_mall_name)
    TextView tvMallName;
    @BindView(R.id.tv_mall_service)
    TextView tvMallService;
    @BindView(R.id.iv_more_service)
    ImageView ivMoreService;
    @BindView(R.id.tv_mall_servicecontent)
    TextView tvMallServicecontent;
    /**
     * Spec attributes of the default SKU, parsed from its spec JSON string in dealDefaultAttr.
     */
    private List<GoodsAttrBean> defaultAttr = new ArrayList<>();

    private String aid;
    private String storeId;
    private Goodsbean.DataBean goodslist;
    /**
     * Purchase quantity. It is reset to 1 for the default SKU and taken from the popup afterwards.
     */
    private int number;
    private BigDecimal price;
    /**
     * 0 means the goods are not collected and 1 means they are. onClick reads it to decide between
     * adding and removing.
     */
    private int collect_flag = 0;
    /**
     * Collect record id. It comes from the detail response or the add call, and deletefavorite
     * sends it as "ids".
     */
    private String isCollect;
    @BindView(R.id.tv_mall_productdetails)
    TextView tvMallProductdetails;
    /**
     * Index into goodsSkuList of the selected SKU. updateUI and getskudata read the SKU at this
     * index.
     */
    private int chooseposition;
    private BigDecimal singleprice;
    private String skudata;
    @BindView(R.id.tv_shopping_address)
    TextView tvShoppingAddress;
    @BindView(R.id.ll_shopcar)
    LinearLayout llShopcar;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.ll_goodscollect)
    LinearLayout llGoodscollect;
    @BindView(R.id.tv_moneysymbol)
    TextView tvMoneysymbol;
    @BindView(R.id.tv_mall_price)
    TextView tvMallPrice;
    @BindView(R.id.tv_mall_originalprice)
    TextView tvMallOriginalprice;
    @BindView(R.id.tv_goodattr)
    TextView tvGoodattr;
    @BindView(R.id.tv_attr)
    TextView tvAttr;
    @BindView(R.id.layout_chooseattr)
    RelativeLayout layoutChooseattr;
    @BindView(R.id.goodsscrollview)
    ScrollView goodsscrollview;
    @BindView(R.id.iv_flag_address)
    ImageView ivFlagAddress;
    @BindView(R.id.layout_good)
    RelativeLayout layoutGood;
    @BindView(R.id.ll_goods)
    LinearLayout llGoods;
    @BindView(R.id.ll_detail)
    LinearLayout llDetail;

    /**
     * Becomes false when the first spec key marks single-spec goods. In that case updateUI shows
     * the quantity instead of the spec values.
     */
    private boolean hasAttr = true;
    String data = new String();
    @BindView(R.id.goodsdetailbanner)
    Banner goodsdetailbanner;
    @BindView(R.id.goodsdetailframelayout)
    FrameLayout goodsdetailframelayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsdetail);
        ButterKnife.bind(this);
        // initView must run before querydata because it creates the loading indicator that
        // querydata shows. initData must also run first so the request carries both ids.
        initView();
        initData();
        querydata();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        goodsid = getIntent().getStringExtra("goodsId");
        storeId = getIntent().getStringExtra("storeId");
    }

    /**
     * Set when the response's isDrug is "1". At that point the address row is hidden.
     */
    private boolean isDrugs = false;

    /**
     * 初始化控件
     */
    private void initView() {
        layoutChooseattr.setOnClickListener(this);
        btnBuynow.setOnClickListener(this);
        btnAddshoppingcart.setOnClickListener(this);
        ivLeft.setOnClickListener(this);
        ivMoreService.setOnClickListener(this);
        layoutAddress.setOnClickListener(this);
        llGoodscollect.setOnClickListener(this);
        llShopcar.setOnClickListener(this);

        tvTabDetail.setOnClickListener(this);
        tvTabGoods.setOnClickListener(this);

        // Loading indicator that querydata shows before the request and hides in every callback
        // path.
        loadingActivity = new LoadingActivity(GoodsdetailActivity.this);

        // Sizes the banner as a square whose side is the screen width in pixels; for example, a
        // 1080 px wide screen gives a 1080×1080 banner.
        int androiodScreenProperty = getAndroiodScreenProperty();
        goodsdetailbanner.setLayoutParams(new LinearLayout.LayoutParams(androiodScreenProperty, androiodScreenProperty));
        // View.setOnScrollChangeListener exists only from API 23. On older devices the tabs do not
        // follow scrolling, but tapping a tab still scrolls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            goodsscrollview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Above mTopDetail the goods tab gets the red indicator and text; from that
                    // offset down, the detail tab does. Until onWindowFocusChanged has run,
                    // mTopDetail is 0, so every position counts as detail.
                    if (scrollY < mTopDetail) {
                        ivTabGoodsIndicator.setVisibility(View.VISIBLE);
                        ivTabDetailIndicator.setVisibility(View.INVISIBLE);
                        tvTabGoods.setTextColor(getResources().getColor(R.color.mainColor_red));
                        tvTabDetail.setTextColor(getResources().getColor(R.color.colorBlack));
                    } else {
                        ivTabGoodsIndicator.setVisibility(View.INVISIBLE);
                        ivTabDetailIndicator.setVisibility(View.VISIBLE);
                        tvTabDetail.setTextColor(getResources().getColor(R.color.mainColor_red));
                        tvTabGoods.setTextColor(getResources().getColor(R.color.colorBlack));
                    }
                }
            });
        }
    }


    int mTopBanner;
    /**
     * Offset where the detail section starts, taken from the bottom of the spec row. It is set in
     * onWindowFocusChanged and read by the scroll listener and the detail tab.
     */
    int mTopDetail;


    /**
     * Picks the initial SKU: the response's skuId when it is not empty, otherwise the first list
     * entry. It then scans the list for that id to record its index, spec string and price. For
     * example, skuId "B" in [A, B, C] gives chooseposition 1. With no match, chooseposition keeps
     * its earlier value (0 on the first load) and price is left unchanged.
     */
    public void dealDefaultAttr() {
        number = 1;
        if (!TextUtil.isEmpty(goodslist.getSkuId()))
            skuId = goodslist.getSkuId();
        else {
            // An empty goodsSkuList throws here. setdata's catch swallows it, so updateUI never
            // runs and the page stays partly filled.
            skuId = goodslist.getGoodsSkuList().get(0).getSkuId();
            chooseposition = 0;
        }
        String defaultAttrstr = "";
        for (int i = 0; i < goodslist.getGoodsSkuList().size(); i++) {
            if (skuId.equals(goodslist.getGoodsSkuList().get(i).getSkuId())) {
                chooseposition = i;
                defaultAttrstr = goodslist.getGoodsSkuList().get(i).getSkuSpecFormat();
                price = goodslist.getGoodsSkuList().get(i).getPrice();
                break;
            }
        }
        // A non-empty spec string is parsed into defaultAttr. An empty one only sets the fixed
        // "selected" label.
        if (!TextUtil.isEmpty(defaultAttrstr)) {
            Gson gson = new Gson();
            defaultAttr = gson.fromJson(defaultAttrstr, new TypeToken<List<GoodsAttrBean>>() {
            }.getType());
        } else {
            tvAttr.setText("已选");
        }

    }

    /**
     * Redraws the page for the SKU at chooseposition. It sets the spec values text from
     * getskudata, the price through StringUtils.twoPoint, the SKU name and the banner images, and
     * then, for single-spec goods, replaces the spec text with the quantity.
     */
    public void updateUI() {
        skudata = getskudata();
        if (!TextUtil.isEmpty(String.valueOf(chooseposition))) {
            if (!TextUtil.isEmpty(goodslist.getGoodsSkuList().get(chooseposition).getPrice().toString())) {
                tvMallPrice.setText(StringUtils.twoPoint(goodslist.getGoodsSkuList().get(chooseposition).getPrice().toString()));
            }
            List images = new ArrayList<>();
            for (int i = 0; i < goodslist.getGoodsSkuList().get(chooseposition).getSkuImageList().size(); i++) {
                // Each SKU image path is prefixed with a fixed server origin to make the absolute
                // URL the banner loads.
                images.add("http://mall.example:10080" + goodslist.getGoodsSkuList().get(chooseposition).getSkuImageList().get(i));
            }
            if (!TextUtil.isEmpty(goodslist.getGoodsSkuList().get(chooseposition).getSkuName())) {
                tvMallName.setText(goodslist.getGoodsSkuList().get(chooseposition).getSkuName());
            }
            // Images and loader must be set before start(). Calling start() on every redraw makes
            // the banner show the newly selected SKU's pictures.
            goodsdetailbanner.setImages(images);
            goodsdetailbanner.setImageLoader(new NoroundedImageLoaderGlideMall());

            goodsdetailbanner.start();
        }

        if (!TextUtil.isEmpty(skudata)) {
            tvGoodattr.setText(skudata);
        }

        // Single-spec goods show the quantity instead, so number 3 becomes "3件" and the hint is
        // cleared.
        if (!hasAttr) {
            tvGoodattr.setHint("");
            tvGoodattr.setText(number+"件");
            tvAttr.setText("已选");
        }


    }

    /**
     * 解析选中规格的属性值，以逗号拼接
     */
    public String getskudata() {
        // Parses the selected SKU's spec JSON into SpDatabean entries and joins their values with
        // commas; for example, values "red" and "XL" give "red,XL". A negative chooseposition
        // returns an empty string.
        Gson gson = new Gson();
        String data = new String();
        if (chooseposition >= 0) {
            String goodsSkuList = goodslist.getGoodsSkuList().get(chooseposition).getSkuSpecFormat();
            List<SpDatabean> list = new ArrayList<SpDatabean>();
            list = gson.fromJson(goodsSkuList, new TypeToken<List<SpDatabean>>() {
            }.getType());
            if (!list.isEmpty()) {
                for (int j = 0; j < list.size(); j++) {
                    data += list.get(j).getValue();
                    if (j != list.size() - 1) {
                        data += ",";
                    }
                }
            }
        } else {
            data = "";
        }
        return data;
    }


    /**
     * Opens the spec/quantity popup with the current goods, index and hasAttr flag. It dims the
     * activity to 0.3 alpha and anchors the popup at the bottom of the root frame layout.
     */
    private void popaddcar() {
        final AddcarPopupwindow addcarPopupwindow = new AddcarPopupwindow(this, goodslist, chooseposition,hasAttr);
        backgroundAlpha(0.3f);
        addcarPopupwindow.showAtLocation((View) findViewById(R.id.goodsdetailframelayout), Gravity.BOTTOM, 0, 0);

        addcarPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            // Reads the selection back from the popup. A non-empty skuId copies the index,
            // quantity and price and redraws. Otherwise the spec text is cleared and the goods
            // base price is shown. Alpha is restored to 1 in both branches.
            @Override
            public void onDismiss() {
                skuId = addcarPopupwindow.getSkuId();
                if (!TextUtil.isEmpty(skuId)) {
                    chooseposition = addcarPopupwindow.getChooseposition();
                    number = addcarPopupwindow.getnumber();
                    price = addcarPopupwindow.getPrice();
                    updateUI();
                } else {
                    tvGoodattr.setText(null);
                    tvMallPrice.setText(StringUtils.twoPoint(goodslist.getPrice().toString()));
                }
                backgroundAlpha(1f);

            }
        });
    }

    /**
     * 让activity的背景与PopupWindow相应设置其背景透明度即可。
     *
     * @param bgAlpha 背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changing the window's alpha dims the whole activity behind the popup. The value runs
        // from 0 (transparent) to 1 (opaque).
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 请求数据
     */
    private void querydata() {
        // Sends goodsId and storeId. Code 200 with data goes to setdata. Code 200 with null data
        // shows a toast and closes the activity. Code 540 shows the empty layout with a fixed tip.
        // Any other code shows the empty layout and the server message, if there is one. Request
        // failure also shows the empty layout.
        HashMap<String, String> map = new HashMap<String, String>();
        loadingActivity.showLoading();
        map.put("goodsId", goodsid);
        map.put("storeId", storeId);
        CommonRequestManager.getInstance(this).requestAsyn("http://api.example:11002/shop-goods-api/v1/usGoodsSearch/mobile/getMobileDetailsByGoodsId", 0, map, new CommonRequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                try {
                    // The loader is hidden before parsing; the catch hides it again, so it also
                    // closes when parsing throws.
                    loadingActivity.hideLoading();
                    Gson gson = new Gson();
                    goodsbean = gson.fromJson(result.toString(), Goodsbean.class);
                    if (goodsbean.getCode() == 200) {
                        // Stored in the field because dealDefaultAttr, updateUI, getskudata and
                        // the popup all read goodslist. setdata receives the same object.
                        goodslist = goodsbean.getData();
                        if (goodslist == null) {
                            ToastUtils.showShort(GoodsdetailActivity.this, "返回数据为空");
                            finish();
                        } else
                            setdata(goodslist);
                    } else if (goodsbean.getCode() == 540) {
                        rlDetailEmpty.setVisibility(View.VISIBLE);
                        tvEmptyTips.setText("商品已下架");
                    } else {
                        rlDetailEmpty.setVisibility(View.VISIBLE);
                        if (!TextUtil.isEmpty(goodsbean.getMess())) {
                            ToastUtils.showShort(GoodsdetailActivity.this, goodsbean.getMess());
                        }
                    }

                } catch (Exception e) {
                    loadingActivity.hideLoading();
                    e.printStackTrace();
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                rlDetailEmpty.setVisibility(View.VISIBLE);
                loadingActivity.hideLoading();
                ToastUtils.showShort(GoodsdetailActivity.this, "连接服务器失败");
            }
        });
    }

    /**
     * 加入收藏
     */
    private void addtofavorite() {
        // On code 200 it switches to the filled icon, sets collect_flag to 1 and keeps the
        // returned data in isCollect for a later removal. Other codes only show the server
        // message.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("goodsId", String.valueOf(goodsid));
        map.put("storeId", storeId);
        CommonRequestManager.getInstance(this).requestAsyn("http://api.example:11002/shop-goods-api/v1/usMemberGoodsSearch/addGoodsCollect", 7, map, new CommonRequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                Successbean successbean = new Successbean();
                Gson gson = new Gson();
                // Replaces the placeholder instance created above with the parsed response.
                successbean = gson.fromJson(result.toString(), Successbean.class);
                if (successbean.getCode() == 200) {
                    ivCollect.setImageResource(R.mipmap.mall_collected);
                    collect_flag = 1;
                    isCollect = successbean.getData();
                    ToastUtils.showShort(GoodsdetailActivity.this, "收藏成功");
                } else if (!TextUtil.isEmpty(successbean.getMess())) {
                    ToastUtils.showShort(GoodsdetailActivity.this, successbean.getMess());
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                ToastUtils.showShort(GoodsdetailActivity.this, "连接服务器失败");
            }
        });
    }

    /**
     * 移除收藏
     *
     * @param isCollected 收藏id
     */
    private void deletefavorite(String isCollected) {
        // Nothing is sent and no toast is shown when the id is null. On code 200 it restores the
        // outline icon and sets collect_flag to 0, while isCollect keeps its old value. Code 999
        // has its own toast.
        HashMap<String, String> map = new HashMap<String, String>();
        if (isCollected != null) {
            map.put("ids", isCollected);
            CommonRequestManager.getInstance(this).requestAsyn("http://api.example:11002/shop-goods-api/v1/usMemberGoodsSearch/deleteGoodsCollect", 4, map, new CommonRequestManager.ReqCallBack<Object>() {
                @Override
                public void onReqSuccess(Object result) {
                    Successbean successbean = new Successbean();
                    Gson gson = new Gson();
                    successbean = gson.fromJson(result.toString(), Successbean.class);
                    if (successbean.getCode() == 200) {
                        ivCollect.setImageResource(R.mipmap.mall_collect);
                        collect_flag = 0;
                        ToastUtils.showShort(GoodsdetailActivity.this, "取消收藏");
                    } else if (successbean.getCode() == 999) {
                        ToastUtils.showShort(GoodsdetailActivity.this, "取消收藏失败,错误码为999");
                    } else if (!TextUtil.isEmpty(successbean.getMess())) {
                        ToastUtils.showShort(GoodsdetailActivity.this, successbean.getMess());
                    }
                }

                @Override
                public void onReqFailed(String errorMsg) {
                    ToastUtils.showShort(GoodsdetailActivity.this, "连接服务器出错");
                }
            });

        }

    }

    /**
     * 设置基础数据
     *
     * @param goodslist
     */
    private void setdata(final Goodsbean.DataBean goodslist) {
        // Everything runs inside one try, so the first exception, such as a null spec list, skips
        // all later steps without notice. dealDefaultAttr must run before updateUI because
        // updateUI reads the chooseposition and skuId it sets.
        try {
            if (goodslist.getGoodsSpecFormatList().size()!=0) {
                if (!TextUtil.isEmpty(goodslist.getGoodsSpecFormatList().get(0).getKey())) {
                    // Only the first spec entry is checked. Its key equal to "单规格" marks the goods
                    // as single-spec.
                    if (goodslist.getGoodsSpecFormatList().get(0).getKey().equals("单规格")) {
                        hasAttr=false;
                    }
                }
            }
            // A non-empty collectId means the user has already collected the goods. The icon,
            // isCollect and collect_flag are set to match, so the next tap removes the collect
            // record.
            if (!TextUtil.isEmpty(goodslist.getCollectId())) {
                ivCollect.setImageResource(R.mipmap.mall_collected);
                isCollect = goodslist.getCollectId();
                collect_flag = 1;
            }
            if (goodslist.getIsDrug() != null) {
                if (goodslist.getIsDrug().equals("1")) {
                    isDrugs = true;
                    layoutAddress.setVisibility(View.GONE);
                }
            }
            if (!TextUtil.isEmpty(goodslist.getStoreName())){
                tvStoreName.setText(goodslist.getStoreName());
            }
            tvMallName.setText(goodslist.getGoodsName());
            // Has its own try so that a failure while formatting or loading the HTML content does
            // not skip SKU setup. A null base URL loads the markup without a page origin.
            try {
                webviewGoods.loadDataWithBaseURL(null, HTMLFormat.getNewContent(goodslist.getGoodsContent()), "text/html", "utf-8", null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            dealDefaultAttr();
            updateUI();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @BindView(R.id.tv_store_name)
    TextView tvStoreName;

    @Override
    public void onClick(View v) {
        // Buy-now, add-to-cart and the spec row all open the same popup. The collect row adds or
        // removes the record according to collect_flag.
        switch (v.getId()) {
            case R.id.btn_buynow:
                popaddcar();
                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.btn_addshoppingcart:
                popaddcar();
                break;
            case R.id.ll_goodscollect:
                if (collect_flag == 0) {
                    addtofavorite();
                } else {
                    deletefavorite(isCollect);
                }
                break;
            case R.id.ll_shopcar:
                Intent intent = new Intent(GoodsdetailActivity.this, MallShopCarActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_chooseattr:
                popaddcar();
                break;
            case R.id.tv_tab_goods:
                goodsscrollview.smoothScrollTo(0, 0);
                break;
            case R.id.tv_tab_detail:
                // Scrolls to the detail section only when the goods content is non-empty.
                // Otherwise it shows a "no details" toast.
                if (goodsbean != null && goodsbean.getData() != null && !TextUtils.isEmpty(goodsbean.getData().getGoodsContent())) {
                    goodsscrollview.smoothScrollTo(0, mTopDetail);
                } else {
                    ToastUtils.showShort(this, "该商品无详情");
                }

                break;
        }
    }

    /**
     * Returns the screen width in pixels from the default display's metrics. It is used to size
     * the banner.
     */
    public int getAndroiodScreenProperty() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;         // 屏幕宽度（像素）
        int height = dm.heightPixels;       // 屏幕高度（像素）
        float density = dm.density;         // 屏幕密度（0.75 / 1.0 / 1.5）
        int densityDpi = dm.densityDpi;     // 屏幕密度dpi（120 / 160 / 240）
        return width;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Positions are read on focus change because the views are laid out by then. They are
        // recomputed on each change, for example after the popup closes.
        mTopBanner = goodsdetailbanner.getTop();
        // The bottom of the spec row, relative to its parent, serves as the scroll offset where
        // the detail section begins.
        mTopDetail = layoutChooseattr.getBottom();
    }

}
