/*
 * Builds the merchant home screen of the mall: a blurred tip overlay, a banner carousel, two
 * category tab bars, a two-row category grid and a paged list of nearby stores. Two requests fill
 * the screen: queryBannerAndList loads the carousel images and categories, and queryData loads one
 * page of stores for the current location. Each request callback parses the JSON into a field bean
 * and posts an empty message to mHandler, which copies that bean into the adapter lists and
 * refreshes the views. Scroll listeners on the NestedScrollView pin a copy of the tab bar once the
 * page passes the filter area, hide the blur overlay, and fetch the next page at the bottom.
 * Calling a store goes through the store dialog, a camera-and-voice permission check and then a
 * bottom popup that dims the window.
 */
package cn.com.solvovex.unicornaged.ui.mall.merchant;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.ui.mall.DealJumpToActivity;
import cn.com.solvovex.unicornaged.ui.mall.MallUtil.LoadingActivity;
import cn.com.solvovex.unicornaged.ui.mall.goodsdetail.searchhistory.SearchActivity;
import cn.com.solvovex.unicornaged.ui.mall.medicineclassify.MedicineClassifyActivity;
import cn.com.solvovex.unicornaged.ui.mall.merchant.adapter.MerchantListAdapter;
import cn.com.solvovex.unicornaged.ui.mall.merchant.adapter.MerchantOptionsAdapter;
import cn.com.solvovex.unicornaged.ui.mall.merchant.bean.MerchantBannerBean;
import cn.com.solvovex.unicornaged.ui.mall.merchant.bean.MerchantListBean;
import cn.com.solvovex.unicornaged.ui.mall.merchant.bean.MessageBean;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ToastUtils;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ZJUtils;
import cn.com.solvovex.unicornaged.utils.TextUtil;
import cn.com.solvovex.unicornaged.utils.WeatherDataHolder;
import cn.com.solvovex.unicornaged.utils.manager.CommonRequestManager;

import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * 商家首页
 */

public class MerchantActivity extends BaseActivity implements BGABanner.Adapter<ImageView,String>, View.OnClickListener {
    @BindView(R.id.iv_exit)
    ImageView ivExit;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.et_query)
    EditText etQuery;
    @BindView(R.id.ll_merchant_index)
    LinearLayout llMerchantIndex;
    @BindView(R.id.tv_merchant_list)
    TextView tvMerchantList;
    @BindView(R.id.tv_merchant_options)
    TextView tvMerchantOptions;

    @BindView(R.id.rv_merchant_list)
    RecyclerView rvMerchantList;
    @BindView(R.id.rv_merchant_options)
    RecyclerView rvMerchantOptions;
    @BindView(R.id.sv_merchant)
    NestedScrollView svMerchant;
    @BindView(R.id.ll_merchant_list)
    LinearLayout llMerchantList;
    @BindView(R.id.ll_merchant_options)
    LinearLayout llMerchantOptions;
    @BindView(R.id.ll_merchant_suspension)
    LinearLayout llMerchantSuspension;
    @BindView(R.id.merchant_banner)
    BGABanner merchantBanner;
    @BindView(R.id.merchant_tab)
    XTabLayout merchantTab;
    @BindView(R.id.merchant_tab_suspension)
    XTabLayout merchantTabSuspension;
    @BindView(R.id.merchant_blur)
    BlurView merchantBlur;
    @BindView(R.id.iv_close_tip)
    ImageView ivCloseTip;
    @BindView(R.id.merchant_root)
    FrameLayout merchantRoot;

    /**
     * Top of llMerchantIndex within the scroll content, captured once after the first layout;
     * scrolling at or past it shows the pinned tab bar.
     */
    private int heightOffset;

    private LoadingActivity loadingActivity;
    /**
     * Message codes for mHandler; the messages carry no payload, so the handler reads
     * merchantListBean or bannerBean for the data.
     */
    private final int QUERY_STORE_PAGE_LIST = 0x01;
    private final int QUERY_BANNER_LIST = 0x02;
    private MerchantListAdapter merchantListAdapter;
    private MerchantOptionsAdapter optionsAdapter;
    private MerchantBannerBean bannerBean;
    private MerchantListBean merchantListBean;
    /**
     * Backing list shared with merchantListAdapter; pages are appended here, never replaced.
     */
    private ArrayList<MerchantListBean.DataBean.ResultBean> merchanlist = new ArrayList<>();
    /**
     * Backing list shared with optionsAdapter and both tab bars, so a tab index is also an index
     * into this list.
     */
    private ArrayList<MerchantBannerBean.DataBean.CategoriesBean> categorieslist = new ArrayList<>();

    /**
     * Next page to request, starting at 1; it rises only after a successful response that has
     * data.
     */
    private int queryPage = 1;
    private int queryNum = 10;
    /**
     * Total store count reported by the server, used to decide whether another page exists.
     */
    private int totalNum;
    /**
     * Swallows the first selection callback of the main tab bar, which fires when tabs are first
     * added, so that no activity opens without a tap.
     */
    private boolean isFirst = true;
    private int chooseposition = 0;
    /**
     * Same first-selection guard as isFirst, kept separately for the pinned tab bar.
     */
    private boolean isSuspensionFirst = true;

    private ViewGroup root;

    @Override
    public IBasePresenter providePresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers for EventBus before the views exist; onDestroy unregisters it.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_merchant);
        // Binding must follow setContentView so the @BindView ids resolve; initView and initData
        // both use the bound fields.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        ivExit.setOnClickListener(this);
        etQuery.setOnClickListener(this);
        ivCloseTip.setOnClickListener(this);
        loadingActivity = new LoadingActivity(this);

        // 模糊背景
        root = findViewById(R.id.merchant_root);
        Drawable windowBackground = getWindow().getDecorView().getBackground();
        // Blurs the content of merchant_root behind the tip overlay with a 22 px RenderScript
        // blur; the window background clears each blurred frame.
        merchantBlur.setupWith(root)
                .setFrameClearDrawable(windowBackground)
                .setBlurAlgorithm(new RenderScriptBlur(this))
                .setBlurRadius(22f)
                .setHasFixedTransformationMatrix(true);

        // 筛选控件吸顶标签
        llMerchantIndex.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Reads the offset once and then removes the listener so later layouts do not
                // overwrite it.
                heightOffset = llMerchantIndex.getTop();
                llMerchantIndex.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Fires on every scroll step; the pinned bar stays visible whenever scrollY is at or
        // beyond heightOffset and is gone otherwise.
        svMerchant.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (svMerchant.getScrollY() >= heightOffset) {
                    llMerchantSuspension.setVisibility(View.VISIBLE);
                } else {
                    llMerchantSuspension.setVisibility(View.GONE);
                }
            }
        });

        // banner初始化
        merchantBanner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                // Loads the carousel image URL into the banner page, center-cropped and without a
                // crossfade, with placeholder and error images.
                Glide.with(MerchantActivity.this).load(model).placeholder(R.mipmap.icon_empty_square).error(R.mipmap.icon_empty_rectangle)
                        .dontAnimate()
                        .centerCrop()
                        .into(itemView);
            }
        });
        merchantBanner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                // The clicked position indexes carousels directly, because the handler builds the
                // banner list from carousels in the same order. Type "0" jumps through
                // DealJumpToActivity with the item's path and owner id, type "1" shows a
                // not-yet-open toast, and any other type does nothing.
                if (bannerBean.getData().getCarousels().get(position).getType().equals("0")) {
                    DealJumpToActivity.getInstance(MerchantActivity.this, bannerBean.getData().getCarousels().get(position).getAnPath(), bannerBean.getData().getCarousels().get(position).getBelongId()).jumpToPages();
                } else if (bannerBean.getData().getCarousels().get(position).getType().equals("1")) {
                    ToastUtils.showMessage(MerchantActivity.this, "暂未开放");
                }
            }
        });

        // 带滑动的标签栏的监听
        merchantTab.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // On a later tap the selected category's id and position go to
                // MedicineClassifyActivity as "cartId" and "cartposition".
                if (isFirst) {
                    isFirst = false;
                } else {
                    Intent intent = new Intent(MerchantActivity.this, MedicineClassifyActivity.class);
                    intent.putExtra("cartId", categorieslist.get(tab.getPosition()).getCatId());
                    intent.putExtra("cartposition", tab.getPosition());
                    startActivity(intent);
                }
                // Recorded for every selection, the swallowed first one included.
                chooseposition = tab.getPosition();
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

        merchantTabSuspension.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // After the first swallowed callback, each tap on the pinned bar opens the same
                // category screen as the main bar.
                if (isSuspensionFirst) {
                    isSuspensionFirst = false;
                } else {
                    Intent intent = new Intent(MerchantActivity.this, MedicineClassifyActivity.class);
                    intent.putExtra("cartId", categorieslist.get(tab.getPosition()).getCatId());
                    intent.putExtra("cartposition", tab.getPosition());
                    startActivity(intent);
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

        // 拨打电话弹窗的回调监听
        StoreAlertDialog.getInstance().setOnButtonClickListener(new StoreAlertDialog.OnButtonClickListener() {
            @Override
            public void onNegativeButtonClick(AlertDialog dialog) {
            }

            @Override
            public void onPositiveButtonClick(AlertDialog dialog) {
            }

            @Override
            public void onCallPhone(AlertDialog dialog, String phone, int StoreSize) {
                // The phone number and store count are kept in fields before the permission check
                // runs.
                phoneNum = phone;
                phoneType = StoreSize;
                AcceptCameraRequest(phone, StoreSize);
            }

            @Override
            public void onUseMap(AlertDialog dialog, String location) {
                UseMapPopupWindow useMapPopupWindow = new UseMapPopupWindow(MerchantActivity.this, location);
                // Dims the whole window to 30% while the map popup is open; the dismiss listener
                // restores full opacity.
                MerchantActivity.this.backgroundAlpha(0.3f);
                useMapPopupWindow.showAtLocation((View) findViewById(R.id.sv_merchant), Gravity.BOTTOM, 0, 0);
                useMapPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        MerchantActivity.this.backgroundAlpha(1.0f);
                    }
                });
                // The dialog is closed right after the popup opens, so only the popup stays on
                // screen.
                dialog.dismiss();
            }
        });
    }

    private void initData() {
        // Both requests start before the adapters below are created.
        queryData();
        queryBannerAndList();

        // 商家列表的列表
        merchantListAdapter = new MerchantListAdapter(this, merchanlist);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMerchantList.setLayoutManager(manager);
        rvMerchantList.setAdapter(merchantListAdapter);

        // 各个分类的列表
        optionsAdapter = new MerchantOptionsAdapter(this, categorieslist);
        GridLayoutManager manager1 = new GridLayoutManager(this, 2);
        // With horizontal orientation the span count of 2 means two rows that scroll sideways.
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvMerchantOptions.setLayoutManager(manager1);
        rvMerchantOptions.setAdapter(optionsAdapter);

        svMerchant.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //判断滑动距离
                //ScrollView 剩余距离 = （子 View)child.getMeasuredHeight() - （父 View）scrollView.getMeasuredHeight()

                if (scrollY > 0) {
                    // Any scroll away from the top hides the blur overlay, and nothing here shows
                    // it again.
                    merchantBlur.setVisibility(View.GONE);
                }

                //如果已经触底（View 内容长占满了）
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    // Loads another page only while pages already fetched cover fewer items than
                    // the total. For example, with total 25 and size 10: after page 1 queryPage is
                    // 2 and 25 > 10 loads; after page 2, 25 > 20 loads; after page 3, 25 > 30
                    // fails and the toast appears. The bottom is the maximum scroll offset:
                    // content 3000 px in a 1800 px view is reached at scrollY 1200.
                    if (totalNum > (queryPage - 1) * queryNum) {
                        queryData();
                    } else {
                        ToastUtils.showMessage(MerchantActivity.this, "没有更多数据了~");
                    }
                }
            }
        });
    }

    private void tabLayoutData() {
        // Rebuilds both bars from scratch with one tab per category, in list order, so their
        // indexes stay in step with categorieslist.
        merchantTab.removeAllTabs();
        merchantTabSuspension.removeAllTabs();

        for (int i = 0; i < categorieslist.size(); i++) {
            merchantTab.addTab(merchantTab.newTab());
            merchantTab.getTabAt(i).setText(categorieslist.get(i).getCatName());

            merchantTabSuspension.addTab(merchantTabSuspension.newTab());
            merchantTabSuspension.getTabAt(i).setText(categorieslist.get(i).getCatName());
        }
    }

    private void queryData() {
        // Reset before each request; the success callback replaces it with the parsed response,
        // which the handler then reads.
        merchantListBean = new MerchantListBean();

        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(queryPage));
        map.put("size", String.valueOf(queryNum));
        map.put("type", "1");
        // The request needs longitude, latitude and city code from WeatherDataHolder. If any is
        // empty, a toast is shown and no request is sent, so queryPage and the list stay
        // unchanged.
        if (!TextUtil.isEmpty(WeatherDataHolder.getInstance().getLongitude()) && !TextUtil.isEmpty(WeatherDataHolder.getInstance().getLatitude())
                && !TextUtil.isEmpty(WeatherDataHolder.getInstance().getCityCode())) {
            map.put("cityCode", WeatherDataHolder.getInstance().getCityCode());
            map.put("location", WeatherDataHolder.getInstance().getLongitude() + "," + WeatherDataHolder.getInstance().getLatitude());
        } else {
            ToastUtils.showShort(this, "位置信息请求失败");
            return;
        }

        CommonRequestManager.getInstance(this).requestAsyn("http://shop-api.example:11002/shop-system-api/v1/usStore/findMStorePageList", 0, map, new CommonRequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                Gson gson = new Gson();
                // Parses the response's string form with Gson; only code 200 with non-null data
                // advances the page and posts the update, and other codes are dropped silently.
                merchantListBean = gson.fromJson(result.toString(), MerchantListBean.class);
                if (merchantListBean.getCode() == 200) {
                    if (merchantListBean.getData() != null) {
                        // Incremented before the handler appends, so at the next bottom check
                        // queryPage - 1 equals the number of pages received.
                        queryPage++;
                        totalNum = merchantListBean.getData().getTotal();
                        mHandler.sendEmptyMessage(QUERY_STORE_PAGE_LIST);
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                ToastUtils.showMessage(MerchantActivity.this, "查询商店列表失败");
            }
        });
    }

    private void queryBannerAndList() {
        bannerBean = new MerchantBannerBean();

        HashMap<String, String> map = new HashMap<>();

        CommonRequestManager.getInstance(this).requestAsyn("http://shop-api.example:11002/shop-system-api/v1/app/getDrugHomeList", 0, map, new CommonRequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                Gson gson = new Gson();
                bannerBean = gson.fromJson(result.toString(), MerchantBannerBean.class);
                // On code 200 with data, the banner and categories are refreshed through the
                // handler; on any other code the server's message is shown if it is not empty.
                if (bannerBean.getCode() == 200) {
                    if (bannerBean.getData() != null) {
                        mHandler.sendEmptyMessage(QUERY_BANNER_LIST);
                    }
                } else {
                    if (!TextUtil.isEmpty(bannerBean.getMess())) {
                        ToastUtils.showShort(MerchantActivity.this, bannerBean.getMess());
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                ToastUtils.showMessage(MerchantActivity.this, "网络请求失败.");
            }
        });
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {

    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks for the three views that initView registered with this listener.
        switch (v.getId()) {
            case R.id.iv_exit:
                finish();
                break;
            case R.id.et_query:
                Intent intent = new Intent(MerchantActivity.this, SearchActivity.class);
                intent.putExtra("flag", "MerchantActivity");
                startActivity(intent);
                break;
            case R.id.iv_close_tip:
                merchantBlur.setVisibility(View.GONE);
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case QUERY_STORE_PAGE_LIST:
                    // Appends the newest page to the shared list and redraws the store list;
                    // earlier pages stay in place.
                    merchanlist.addAll(merchantListBean.getData().getResult());
                    merchantListAdapter.notifyDataSetChanged();
                    break;
                case QUERY_BANNER_LIST:
                    // Categories are cleared before adding, so a repeated banner response replaces
                    // them rather than duplicating them.
                    categorieslist.clear();
                    categorieslist.addAll(bannerBean.getData().getCategories());
                    List<String> bannerList = new ArrayList<>();
                    for (int i = 0; i < bannerBean.getData().getCarousels().size(); i++) {
                        bannerList.add(bannerBean.getData().getCarousels().get(i).getImageUrl());
                    }
                    // Passes only image URLs, with no tips, in carousel order, which keeps click
                    // positions aligned with carousels.
                    merchantBanner.setData(bannerList, null);
                    optionsAdapter.notifyDataSetChanged();

                    tabLayoutData();
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    //收到消息,必须要有的方法
    //priority:优先级 ，sticky:是否接收粘性事件
    @Subscribe(priority = 100, sticky = false, threadMode = ThreadMode.MAIN)
    public void onEvent(MessageBean event) {
        String roomId = event.roomId;
        String phone = event.receiver;
        String nickname = event.receiver;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so events stop reaching this activity after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Opens the call-store popup at the bottom of the scroll view and dims the window to 50% until
     * the popup is dismissed.
     */
    public void openCallPopup(String phone, int StoreSize) {
        CallStorePopupWindow callStorePopupWindow = new CallStorePopupWindow(MerchantActivity.this, phone, StoreSize);
        MerchantActivity.this.backgroundAlpha(0.5f);
        callStorePopupWindow.showAtLocation((View) findViewById(R.id.sv_merchant), Gravity.BOTTOM, 0, 0);
        callStorePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                MerchantActivity.this.backgroundAlpha(1.0f);
            }
        });
    }

    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, so every view dims together; callers
        // pass 1.0f to undo it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 以下和拨打电话的权限请求相关
     */
    private static final int RC_CAMERA = 161;
    private static final int RC_CALL_PHONE = 162;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the result on to EasyPermissions with this activity as the receiver of its
        // callbacks.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward result to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Number and store count from the most recent call request, set just before the permission
     * check.
     */
    private String phoneNum;
    private int phoneType;

    // 接受通话和相机请求
    public void AcceptCameraRequest(String phone, int StoreSize) {
        // Opens the call popup right away when ZJUtils reports the camera and voice permissions as
        // granted. Otherwise it asks for them under request code RC_CAMERA, with a rationale
        // dialog using the app's own strings and style, and does not open the popup.
        if (ZJUtils.hasCameraAndVoice(this)) {
            openCallPopup(phone, StoreSize);
        } else {
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, RC_CAMERA, ZJUtils.CAMERA_AND_VOICE)
                            .setRationale(R.string.accept_authority)
                            .setPositiveButtonText(R.string.ok)
                            .setNegativeButtonText(R.string.cancel)
                            .setTheme(R.style.MyDialog)
                            .build());

        }
    }

    @Override
    protected void dealLoginEvent(boolean curState) {

    }
}
