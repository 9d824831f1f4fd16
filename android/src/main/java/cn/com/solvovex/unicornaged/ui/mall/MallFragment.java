/*
 * Builds the mall home screen: a header, ads, brand entries and a paged two-column grid of
 * recommended goods in one RecyclerView, plus a search field, shortcut buttons and a blur overlay
 * owned by the hosting activity. homedata fetches the home sections and then calls
 * getMoreNewGoods(true) to restart the goods list at page 1. Pull-up loading calls
 * getMoreNewGoods(false) to append the next page. Both network callbacks write into lists shared
 * with MallHomeAdapter and then post a message to handler, which tells the adapter to refresh
 * every row or only the appended range. Views come from ButterKnife binding, and callbacks that
 * arrive after onDestroyView check for nulled views or a detached activity before touching the UI.
 */
package cn.com.solvovex.unicornaged.ui.mall;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.sp.FastPref;
import cn.com.solvovex.unicornaged.ui.mall.MallUtil.LoadingActivity;
import cn.com.solvovex.unicornaged.ui.mall.adapter.MallHomeAdapter;
import cn.com.solvovex.unicornaged.ui.mall.bean.GoodsListBean;
import cn.com.solvovex.unicornaged.ui.mall.bean.GoodsSimpleBean;
import cn.com.solvovex.unicornaged.ui.mall.bean.MallHomebean;
import cn.com.solvovex.unicornaged.ui.mall.goodsdetail.searchhistory.SearchActivity;
import cn.com.solvovex.unicornaged.ui.mall.medicineclassify.MallClassifyActivity;
import cn.com.solvovex.unicornaged.ui.mall.merchant.MerchantClassifyActivity;
import cn.com.solvovex.unicornaged.ui.mall.popup.MoreFeaturePopup;
import cn.com.solvovex.unicornaged.ui.mall.shopcar.MallShopCarActivity;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ToastUtils;
import cn.com.solvovex.unicornaged.utils.GetSceenParamUtil;
import cn.com.solvovex.unicornaged.utils.TextUtil;
import cn.com.solvovex.unicornaged.utils.WeatherDataHolder;
import cn.com.solvovex.unicornaged.utils.manager.CommonRequestManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MallFragment extends Fragment implements View.OnClickListener, Runnable {
    @BindView(R.id.iv_more_option)
    ImageView ivMoreOption;
    @BindView(R.id.et_query)
    EditText etQuery;
    Unbinder unbinder;
    @BindView(R.id.iv_to_classify)
    ImageView ivToClassify;
    @BindView(R.id.ll_mall_home)
    LinearLayout llMallHome;
    @BindView(R.id.floating_shopcar)
    FloatingActionButton floatingShopcar;
    @BindView(R.id.tv_empty_tips)
    TextView tvEmptyTips;
    @BindView(R.id.rl_mall_home_empty)
    RelativeLayout rlMallHomeEmpty;
    @BindView(R.id.fab_return_top)
    FloatingActionButton fabReturnTop;
    @BindView(R.id.refresh_mall_home)
    SmartRefreshLayout refreshMallHome;
    @BindView(R.id.rv_mall_home)
    RecyclerView rvMallHome;
    @BindView(R.id.ll_nav_bar)
    RelativeLayout llNavBar;
    @BindView(R.id.rl_mall_fab_content)
    RelativeLayout rlMallFabContent;
    @BindView(R.id.rl_new_goods_empty)
    RelativeLayout rlNewGoodsEmpty;
    private MallHomeAdapter mallHomeAdapter;
    /**
     * True means the home data still has to be fetched when the fragment is next shown; it is set
     * to false once a load starts here or in onHiddenChanged, and again in onDestroyView.
     */
    private boolean isLoaded = true;
    /**
     * Size of the last goods page received; handler message 1 reads it to tell the adapter how
     * many rows were appended.
     */
    private int itemCount = 0;
    private int newGoodsTotal = 0;
    private ViewGroup root;

    private Drawable windowBackground;
    private BlurView blurView;
    private MallHomebean mallHomebean;
    //商城首页分类Item
    private List<MallHomebean.DataBean.CategoryBean.ResultBeanX> categoryBeans = new ArrayList<>();
    //商城首页广告Item
    private List<MallHomebean.DataBean.AdvertListBean> advertListBeans = new ArrayList<>();
    //商城首页品牌馆Item
    private List<MallHomebean.DataBean.BrandListBean> brandListBeans = new ArrayList<>();
    //商城首页商品Item
    private ArrayList<GoodsSimpleBean> newGoodsList = new ArrayList<>();

    /**
     * Next goods page to request, starting at 1; homedata and a refreshing getMoreNewGoods reset
     * it, and it advances only after a successful response.
     */
    private int queryPage = 1;
    /**
     * Page size, sent as "size" in both requests.
     */
    private int queryNum = 10;
    private int requestCount = 0;
    //初始化加载
    public static boolean isFirstFragment = true;

    private LoadingActivity loadingActivity;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mall, container, false);
        // The returned Unbinder is released in onDestroyView, which nulls every bound view field.
        unbinder = ButterKnife.bind(this, view);
        initView();
        initData();
        Log.d("MallFragment", "onCreateView: " + FastPref.getShortToken());

        // isFirstFragment is static and shared by every instance: when it is true the data loads
        // as soon as the view is created, otherwise loading waits for onHiddenChanged to report
        // the fragment as shown.
        if (isFirstFragment) {
            homedata();
            isLoaded = false;
        }
        return view;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reacts only to becoming visible while isLoaded is still true, so switching back to an
        // already loaded fragment does not repeat the request.
        if (!hidden) {
            if (isLoaded) {
                homedata();
                isLoaded = false;
            }
        }
    }

    public void initView() {
        ivMoreOption.setOnClickListener(this);
        etQuery.setOnClickListener(this);
        floatingShopcar.setOnClickListener(this);
        fabReturnTop.setOnClickListener(this);
        ivToClassify.setOnClickListener(this);

        // The activity must contain rl_main and main_blur, or setupWith below is called on null;
        // the blur renders the activity root, not this fragment's own view.
        root = getActivity().findViewById(R.id.rl_main);
        //找到Activity上的BlurMainview
        blurView = getActivity().findViewById(R.id.main_blur);
        //拿到Activity跟布局的Background,当它Blur模糊的作用
        windowBackground = getActivity().getWindow().getDecorView().getBackground();

        // Frames are cleared with the window background and blurred with RenderScript at radius
        // 22.
        blurView.setupWith(root)
                .setFrameClearDrawable(windowBackground)
                .setBlurAlgorithm(new RenderScriptBlur(getActivity()))
                .setBlurRadius(22f)
                .setHasFixedTransformationMatrix(true);

        //设置占位View
        Integer integer = GetSceenParamUtil.getSystemStatusBarHeight();
        // Top padding equal to the status bar height keeps the header below the status bar.
        llMallHome.setPadding(0, integer, 0, 0);
        // The query field is made unfocusable so a tap only fires onClick and opens SearchActivity
        // instead of raising the keyboard; its listener is set twice, with the same effect.
        etQuery.setCursorVisible(false);
        etQuery.setFocusable(false);
        etQuery.setFocusableInTouchMode(false);
        etQuery.setOnClickListener(this);

        loadingActivity = new LoadingActivity(getActivity());

        // The three lists passed here are later only cleared and refilled in place, never
        // reassigned, so the objects given to the adapter stay the ones the callbacks change.
        mallHomeAdapter = new MallHomeAdapter(getActivity(), advertListBeans, brandListBeans, newGoodsList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions 0 and 1 span both columns and every later position takes one column,
                // so goods from position 2 on sit two per row; positions 2 and 3, for example,
                // share the first goods row.
                if (position == 0 || position == 1) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        rvMallHome.setLayoutManager(gridLayoutManager);
        rvMallHome.setAdapter(mallHomeAdapter);

        refreshMallHome.setEnableLoadMore(true);
        refreshMallHome.setEnableAutoLoadMore(true);
        refreshMallHome.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // finishRefresh is called right after the reload starts, not from its callbacks.
                homedata();
                refreshMallHome.finishRefresh();
            }
        });

        refreshMallHome.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //加载更多
                getMoreNewGoods(false);
                // getMoreNewGoods(false) keeps queryPage, so it requests the page after the last
                // successful one; finishLoadMore is likewise called at once.
                refreshMallHome.finishLoadMore();
            }
        });


        rvMallHome.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //拿到第一个可见的Item
                int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
                //向下滑动
                if (dy > 0) {
                    // Scrolling down shows the button once the first visible position reaches 10.
                    // Any other scroll (dy of 0 or less) hides it while that position is below 10:
                    // scrolling up to position 9 hides it, but scrolling up at position 15 leaves
                    // it shown.
                    if (firstVisibleItemPosition >= 10) {
                        fabReturnTop.show();
                    }
                } else {
                    if (firstVisibleItemPosition < 10) {
                        fabReturnTop.hide();
                    }
                }
            }
        });
    }

    public void initData(){
        // Reads an optional "uri" extra from the hosting activity's launch intent; when its query
        // has storeId, the merchant screen opens directly, with storeName passed along even if it
        // is null.
        String shareUri = getActivity().getIntent().getStringExtra("uri");
        if(shareUri!=null){
            Uri uri = Uri.parse(shareUri);
            String merchantId = uri.getQueryParameter("storeId");
            String storeName = uri.getQueryParameter("storeName");
            if (storeName!=null){
                try {
                    URLDecoder.decode(storeName,"utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // Without storeId nothing opens, even if storeName is present.
            if (merchantId!=null){
                Intent intent=new Intent(getActivity(), MerchantClassifyActivity.class);
                intent.putExtra("storeId",merchantId);
                intent.putExtra("storeName",storeName);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_more_option://更多选项
                // The activity's blur view is shown behind the popup and hidden again by the
                // dismiss listener below, so it stays visible exactly as long as the popup.
                blurView.setVisibility(View.VISIBLE);
                MoreFeaturePopup moreFeaturePopup = new MoreFeaturePopup(getActivity());
                // With clipping off, the popup may be drawn beyond the screen edges.
                moreFeaturePopup.setClippingEnabled(false);
                moreFeaturePopup.setAnimationStyle(R.style.moreFeaturePopAnim);
                moreFeaturePopup.showAtLocation(llMallHome, Gravity.TOP, 0, 0);
                moreFeaturePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        blurView.setVisibility(View.GONE);
                    }
                });
                break;
            case R.id.et_query://搜索
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.floating_shopcar:
                startActivity(new Intent(getActivity(), MallShopCarActivity.class));
                break;
            case R.id.fab_return_top:
                // Jumps straight to the first row without smooth scrolling and hides the button at
                // once.
                rvMallHome.scrollToPosition(0);
                fabReturnTop.hide();
                break;
            case R.id.iv_to_classify:
                Intent intent1 = new Intent(getActivity(), MallClassifyActivity.class);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    /**
     * Reloads the home sections from page 1 with size queryNum. On a 200 code it shows the
     * content, replaces each of the brand, advert and category lists only when the response has
     * that list, restarts the goods list and refreshes the whole adapter. Any other code, a failed
     * request or an exception while reading the response shows the empty view with a retry hint
     * instead.
     */
    private void homedata() {
        queryPage = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(queryPage));
        map.put("size", String.valueOf(queryNum));
        CommonRequestManager instance = CommonRequestManager.getInstance(getActivity());
        instance.requestAsyn("http://mall.example:11002/shop-system-api/v1/app/getHomeList", 0, map, new CommonRequestManager.ReqCallBack<Object>() {

            @Override
            public void onReqSuccess(Object result) {
                Gson gson = new Gson();
                // Parsing runs outside the try, so only errors after it reach the catch below,
                // such as a response whose data is missing.
                mallHomebean = gson.fromJson(result.toString(), MallHomebean.class);
                try {
                    if (mallHomebean.getCode() == 200) {
                        rlMallFabContent.setVisibility(View.VISIBLE);
                        llNavBar.setVisibility(View.VISIBLE);
                        rlMallHomeEmpty.setVisibility(View.GONE);
                        // A missing list leaves the previous content in place rather than clearing
                        // it.
                        if (mallHomebean.getData().getBrandList() != null) {
                            brandListBeans.clear();
                            brandListBeans.addAll(mallHomebean.getData().getBrandList());
                        }
                        if (mallHomebean.getData().getAdvertList() != null) {
                            advertListBeans.clear();
                            advertListBeans.addAll(mallHomebean.getData().getAdvertList());
                        }
                        if (mallHomebean.getData().getCategory() != null) {
                            categoryBeans.clear();
                            categoryBeans.addAll(mallHomebean.getData().getCategory().getResult());
                        }
                        // The goods reload clears newGoodsList before message 0 is posted, and its
                        // own response later posts message 1 for the rows it appends.
                        getMoreNewGoods(true);
                        handler.sendEmptyMessage(0);
                    } else {
                        rlMallHomeEmpty.setVisibility(View.VISIBLE);
                        tvEmptyTips.setText("\t \u7f51络开小差了~\n请下拉刷新重试");
                        if (!TextUtil.isEmpty(mallHomebean.getMess())) {
                            ToastUtils.showShort(getActivity(), mallHomebean.getMess());
                        } else {
                            ToastUtils.showMessage(getActivity(), "请求服务器失败");
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The null check covers a callback that arrives after onDestroyView has nulled
                    // the bound views.
                    if (rlMallHomeEmpty != null) {
                        rlMallHomeEmpty.setVisibility(View.VISIBLE);
                        tvEmptyTips.setText("\t网络开小差了~\n请下拉刷新重试");
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // Returns early when the response arrives after the fragment was detached or its
                // views were unbound.
                if (getActivity() == null || rlMallHomeEmpty == null) {
                    return;
                }
                ToastUtils.showMessage(getActivity(), "请求服务器失败");
                rlMallHomeEmpty.setVisibility(View.VISIBLE);
                tvEmptyTips.setText("\t网络开小差了~\n请下拉刷新重试");
            }
        });
    }


    /**
     * Created with the looper of the thread that constructs the fragment; the callbacks post only
     * message codes here, 0 for a full refresh and 1 for an appended goods page.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mallHomeAdapter.notifyDataSetChanged();
                    break;
                // The insert range ends at the adapter's last item: with 22 items and a batch of
                // 10 it covers positions 12 to 21. itemCount must still hold the size of the batch
                // just appended when this runs.
                case 1:
                    //新品推荐
                    mallHomeAdapter.notifyItemRangeInserted(mallHomeAdapter.getItemCount() - itemCount, itemCount);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * With isRefresh true it empties the goods list and restarts at page 1; otherwise it requests
     * queryPage, which each success advances by one. Without a longitude, latitude and city code
     * it shows the empty goods view and sends no request.
     */
    public void getMoreNewGoods(boolean isRefresh) {
        if (isRefresh) {
            newGoodsList.clear();//刷新需要清空之前加载的
            newGoodsTotal = 0;
            queryPage = 1;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(queryPage));
        map.put("size", String.valueOf(queryNum));
        map.put("recommendType", "1");
        if (TextUtil.isEmpty(WeatherDataHolder.getInstance().getLongitude())
                || TextUtil.isEmpty(WeatherDataHolder.getInstance().getLatitude())
                || TextUtil.isEmpty(WeatherDataHolder.getInstance().getCityCode())) {
            rlNewGoodsEmpty.setVisibility(View.VISIBLE);
            ToastUtils.showLong(getActivity(), "位置信息请求失败");
            return;
        }
        // Location is sent as "longitude,latitude", for example "116.4,39.9".
        map.put("location", WeatherDataHolder.getInstance().getLongitude() + "," + WeatherDataHolder.getInstance().getLatitude());
        map.put("cityCode", WeatherDataHolder.getInstance().getCityCode());

        CommonRequestManager instance = CommonRequestManager.getInstance(getActivity());
        instance.requestAsyn("http://mall.example:11002/shop-goods-api/v1/usGoodsSearch/mobile/getMobileGoodsList", 0,
                map, new CommonRequestManager.ReqCallBack<Object>() {

                    @Override
                    public void onReqSuccess(Object result) {
                        // Returns early when the response arrives after the fragment was detached
                        // or its views were unbound.
                        if (getActivity() == null || rlNewGoodsEmpty == null) {
                            return;
                        }
                        GoodsListBean goodsListBean = new GoodsListBean();
                        Gson gson = new Gson();
                        goodsListBean = gson.fromJson(result.toString(), GoodsListBean.class);
                        if (goodsListBean.getCode() == 200) {
                            // The batch size is stored before the rows are appended, so message 1
                            // can compute where the insert starts.
                            itemCount = goodsListBean.getData().getResult().size();
                            newGoodsList.addAll(goodsListBean.getData().getResult());
                            newGoodsTotal = goodsListBean.getData().getTotal();
                            // The page advances only on a 200 code, so a failed load-more retries
                            // the same page.
                            queryPage++;
                            //没有商品时显示空页
                            if (newGoodsTotal == 0) {
                                // A server total of 0 shows the empty goods view, whatever the
                                // list already holds.
                                rlNewGoodsEmpty.setVisibility(View.VISIBLE);
                            } else {
                                rlNewGoodsEmpty.setVisibility(View.GONE);
                            }
                            handler.sendEmptyMessage(1);
                        } else {
                            ToastUtils.showShort(getActivity(), goodsListBean.getMess());
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        if (getActivity() == null) {
                            return;
                        }
                        ToastUtils.showMessage(getActivity(), "请求服务器失败");
                    }
                });

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls every bound view field, and the null checks in the network callbacks rely
        // on that.
        unbinder.unbind();
        // Clearing isLoaded means a recreated view loads only through isFirstFragment, not on the
        // next onHiddenChanged.
        isLoaded = false;
    }

    @Override
    public void run() {

    }
}
