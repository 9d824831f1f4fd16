/*
 * Shows a paged, searchable list of goods fetched from a remote endpoint. onCreate binds the
 * views, reads the intent extras, wires the listeners, and then initData attaches the adapter over
 * goodslist and requests the first page. querydata builds the request parameters from the search
 * text, the category id, the paging counters and the location held in WeatherDataHolder. Its
 * callback appends results to goodslist, advances queryPage and clears isLoading. The
 * bottom-of-list scroll listener and pull-to-refresh both drive querydata through that shared
 * state, and refresh resets queryPage to 1 and replaces the list.
 */
package cn.com.solvovex.unicornaged.ui.mall.goodsdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.mall.MallUtil.LoadingActivity;
import cn.com.solvovex.unicornaged.ui.mall.MallUtil.SpacesItemDecoration;
import cn.com.solvovex.unicornaged.ui.mall.adapter.GoodsSimpleDisplayAdapter;
import cn.com.solvovex.unicornaged.ui.mall.bean.GoodsListBean;
import cn.com.solvovex.unicornaged.ui.mall.bean.GoodsSimpleBean;
import cn.com.solvovex.unicornaged.ui.mall.goodsdetail.searchhistory.SearchActivity;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ToastUtils;
import cn.com.solvovex.unicornaged.utils.TextUtil;
import cn.com.solvovex.unicornaged.utils.WeatherDataHolder;
import cn.com.solvovex.unicornaged.utils.manager.CommonRequestManager;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodsListActivity extends AppCompatActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_pagename)
    LinearLayout llPagename;
    @BindView(R.id.icon_query)
    ImageView iconQuery;
    @BindView(R.id.et_query)
    EditText etQuery;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.ll_searchbar)
    LinearLayout llSearchbar;
    @BindView(R.id.ll_serach)
    LinearLayout llSerach;
    @BindView(R.id.iv_change_list)
    ImageView ivChangeList;
    @BindView(R.id.list_goods)
    RecyclerView listGoods;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_empty_tips)
    TextView tvEmptyTips;
    @BindView(R.id.rl_detail_empty)
    RelativeLayout rlDetailEmpty;


    private LoadingActivity loadingActivity;
    /**
     * Layout mode kept in step with the adapter: 1 is a single-column LinearLayoutManager and 0 is
     * a two-column staggered grid; it starts at 1 to match initData.
     */
    private int listStatus = 1;
    /**
     * Next page to request, starting at 1; it advances only after a successful non-empty response
     * and is reset to 1 by pull-to-refresh.
     */
    private int queryPage = 1;
    /**
     * Page size sent as "size"; 10 items per request.
     */
    private int queryNum = 10;
    /**
     * True from dispatch until either callback runs; the scroll listener checks it so repeated
     * bottom-edge scroll events don't fire overlapping requests.
     */
    private boolean isLoading = false;
    private int total;
    /**
     * The adapter receives this same list instance, so it is mutated in place and followed by
     * notifyDataSetChanged; reassigning it would leave the adapter showing the old list.
     */
    private List<GoodsSimpleBean> goodslist = new ArrayList<>();
    private String goodsname;
    private String catId;
    private GoodsListBean goodsListBean;
    private GoodsSimpleDisplayAdapter adapter;
    /**
     * Overwritten in receivedata by the "source" extra, so it can become null.
     */
    private String source = new String();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        // Binding must come before receivedata and initView, since both touch bound views such as
        // etQuery and llPagename.
        ButterKnife.bind(this);
        receivedata();
        initView();
        initData();
    }

    private void initView() {

        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.colorWhite)
                .keyboardEnable(true)
                .statusBarDarkFont(true, 0.2f)
                .init();
        loadingActivity= new LoadingActivity(this);
        // The query box can't be edited here; a tap opens SearchActivity instead.
        etQuery.setCursorVisible(false);// 设置不能编辑的状态
        etQuery.setFocusable(false); // 设置不能获取焦点
        etQuery.setFocusableInTouchMode(false);
        etQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoodsListActivity.this,SearchActivity.class);
                startActivity(intent);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsListActivity.this.finish();
            }
        });
        etQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes only the search action, querying with the current text; any other
                // action returns false so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    goodsname = etQuery.getText().toString();
                    querydata(false);
                    return true;
                }
                return false;
            }
        });
        SpacesItemDecoration decoration = new SpacesItemDecoration(10, 1);

        ivChangeList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the layout manager and tells the adapter the matching mode, so item views
                // and layout agree; the icon changes with each switch.
                if (listStatus==0){
                    listGoods.setLayoutManager( new LinearLayoutManager(GoodsListActivity.this));
                    adapter.setliststatus(1);
                    listStatus=1;
                    ivChangeList.setImageResource(R.mipmap.mall_list_change);
                }
                else {
                    listGoods.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                    adapter.setliststatus(0);
                    listStatus=0;
                    ivChangeList.setImageResource(R.mipmap.icon_menu);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The page resets before querying so the request asks for page 1; with fresh=true
                // the success callback clears the old items only once new data has arrived.
                queryPage = 1;
                querydata(true);
                // Called right after dispatching the asynchronous request, so the pull indicator
                // stops while the loading dialog covers the wait.
                refreshlayout.finishRefresh();
            }
        });
    }

    private void receivedata() {
        goodsname = "";
        // The extra may be absent, leaving goodsname null; the querydata emptiness check decides
        // whether it is sent.
        goodsname = getIntent().getStringExtra("name");
        etQuery.setText(goodsname);
        source = getIntent().getStringExtra("source");
        catId = getIntent().getStringExtra("catId");
        // Normalised to "" so later checks see an empty string rather than null.
        if (catId == null) catId = "";

        // Called on the literal, so a null source just keeps the default layout; "classify" shows
        // the page-name header and hides the search bar.
        if ("classify".equals(source)){
            llPagename.setVisibility(View.VISIBLE);
            llSearchbar.setVisibility(View.GONE);
        }
    }

    private void initData() {
        adapter = new GoodsSimpleDisplayAdapter(this, goodslist, 1);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        listGoods.setLayoutManager(manager);
        listGoods.setAdapter(adapter);
        // The first page is requested before the scroll listener is attached.
        querydata(false);
        listGoods.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the list is at its bottom edge; for
                // example, after page 1 loads, queryPage is 2, and reaching the bottom requests
                // page 2.
                if (!listGoods.canScrollVertically(1) && !isLoading) {
                    querydata(false);
                }
                listGoods.canScrollVertically(-1);
            }
        });
    }

    /**
     * fresh=true replaces the list contents with the response, and false appends to them.
     */
    private void querydata(boolean fresh) {
        String url = "http://shop-api.example:11002/shop-goods-api/v1/usGoodsSearch/mobile/getMobileGoodsList";
        HashMap<String, String> map = new HashMap<>();
        // The name and category are sent only when non-empty, so a query can use either, both or
        // neither.
        if (!TextUtil.isEmpty(goodsname)) {
            map.put("goodsName", goodsname);

        }
        if (!TextUtil.isEmpty(catId)) {
            map.put("catThreeId", catId);
        }
        map.put("page", String.valueOf(queryPage));
        map.put("size", String.valueOf(queryNum));
        // All three location values are required; if any is empty a toast is shown and it returns
        // before showLoading and before isLoading is set, so nothing is sent.
        if (TextUtil.isEmpty(WeatherDataHolder.getInstance().getLongitude()) || TextUtil.isEmpty(WeatherDataHolder.getInstance().getLatitude())
                || TextUtil.isEmpty(WeatherDataHolder.getInstance().getCityCode())) {
            ToastUtils.showShort(GoodsListActivity.this, "位置信息请求失败");
            return;
        } else {
            // Sent as "longitude,latitude", for example 116.4 and 39.9 give "116.4,39.9".
            map.put("location", WeatherDataHolder.getInstance().getLongitude() + "," + WeatherDataHolder.getInstance().getLatitude());
            map.put("cityCode", WeatherDataHolder.getInstance().getCityCode());
        }
        loadingActivity.showLoading();
        isLoading = true;
        CommonRequestManager.getInstance(this).requestAsyn(url, 0, map,new CommonRequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                // Cleared first so that even a parse failure below lets a later scroll retry.
                isLoading = false;
                try {
                    loadingActivity.hideLoading();
                    Gson gson = new Gson();
                    goodsListBean = gson.fromJson(result.toString(), GoodsListBean.class);
                    // A non-200 code shows the server message if there is one and leaves the list
                    // and page unchanged.
                    if (goodsListBean.getCode() != 200) {
                        if (!TextUtil.isEmpty(goodsListBean.getMess()))
                            ToastUtils.showShort(GoodsListActivity.this, goodsListBean.getMess());
                    } else {
                        total= goodsListBean.getData().getTotal();
                        // An empty result shows a toast and returns early, so the empty layout
                        // stays as it was and queryPage does not advance.
                        if (total==0){
                            ToastUtils.showMessage(GoodsListActivity.this,"没有此类商品");
                            return;
                        }
                        rlDetailEmpty.setVisibility(View.GONE);
                        if (fresh)
                            goodslist.clear();
                        goodslist.addAll(goodsListBean.getData().getResult());
                        adapter.notifyDataSetChanged();
                        loadingActivity.hideLoading();
                        // Advancing only after the items are appended means a failed or rejected
                        // request retries the same page next time.
                        queryPage++;
                    }
                } catch (Exception e) {
                    ToastUtils.showShort(GoodsListActivity.this,"读取商品信息出错");
                    loadingActivity.hideLoading();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // Failure clears isLoading and hides the dialog, but queryPage stays, so the next
                // attempt asks for the same page.
                isLoading = false;
                Toast.makeText(GoodsListActivity.this, "查询服务器数据失败", Toast.LENGTH_SHORT).show();
                loadingActivity.hideLoading();
            }
        });
    }

}
