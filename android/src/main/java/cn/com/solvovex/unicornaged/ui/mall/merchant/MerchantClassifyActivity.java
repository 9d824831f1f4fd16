/*
 * Shows the goods of one store grouped by category, with a vertical category list and a paged
 * goods list that grows as the user scrolls. Store id, name and chain come from the launching
 * Intent. On creation the categories are fetched; when they arrive, message 1 on mHandler fills
 * the category list, selects the first entry and requests page 1 of its goods. Each goods response
 * clears the list when it was a fresh query, appends its page through message 2 and advances
 * queryPage, while the reported total decides whether scrolling to the bottom asks for the next
 * page. Picking a category or pulling to refresh restarts at page 1.
 */
package cn.com.solvovex.unicornaged.ui.mall.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.mall.bean.GoodsListBean;
import cn.com.solvovex.unicornaged.ui.mall.bean.GoodsSimpleBean;
import cn.com.solvovex.unicornaged.ui.mall.merchant.adapter.MerchantDrugsAdapter;
import cn.com.solvovex.unicornaged.ui.mall.merchant.adapter.MerchantTopClassifyAdapter;
import cn.com.solvovex.unicornaged.ui.mall.merchant.bean.MerchantClassifyBean;
import cn.com.solvovex.unicornaged.ui.mall.shopcar.MallShopCarActivity;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ToastUtils;
import cn.com.solvovex.unicornaged.utils.manager.CommonRequestManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MerchantClassifyActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.ll_classify_name)
    LinearLayout llClassifyName;
    @BindView(R.id.rv_type)
    RecyclerView rvType;
    private MerchantTopClassifyAdapter merchantTopClassifyAdapter;
    @BindView(R.id.rv_goods)
    RecyclerView rvGoods;
    private MerchantDrugsAdapter drugsAdapter;
    @BindView(R.id.ll_mall_classify)
    LinearLayout llMallClassify;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_empty_tips)
    TextView tvEmptyTips;
    @BindView(R.id.rl_classify_empty)
    RelativeLayout rlClassifyEmpty;
    @BindView(R.id.header)
    ClassicsHeader header;
    @BindView(R.id.bottomfooter)
    ClassicsFooter bottomfooter;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.fab_mall_classify)
    FloatingActionButton fabMallClassify;
    /**
     * classifylist and goodslist are the same list objects the two adapters were built with, so
     * they are only cleared and refilled, never replaced, and each change is followed by
     * notifyDataSetChanged.
     */
    private List<MerchantClassifyBean.DataBean> classifylist = new ArrayList<>();
    /**
     * Id of the selected category, sent as catTwoId; null until the categories load or a row is
     * tapped.
     */
    private String cartId;
    List<GoodsSimpleBean> goodslist = new ArrayList<>();
    private String storeName = "";
    /**
     * One-based number of the next goods page to request; reset to 1 for fresh queries and raised
     * by one each time a non-empty page is appended.
     */
    private int queryPage = 1;
    private int queryNum = 10;
    /**
     * Item count the server reported for the current category, taken from the last goods response
     * that had data, even one whose code was not 200. It is compared with the items already loaded
     * to decide on more requests.
     */
    private int total = 0;

    private GoodsListBean goodsbean;
    private MerchantClassifyBean classifyBean;
    private String storeId;
    private String storeChain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_mall_classify);
        // Binding must follow setContentView so the views exist, and must come before initView,
        // which uses the bound fields.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {

        ivLeft.setOnClickListener(this);

        fabMallClassify.show();
        fabMallClassify.setOnClickListener(this);

        // Extras are null when the launching Intent lacks them. A null or empty storeName falls
        // back to a fixed title below, while storeId and storeChain go into the goods query as
        // they are.
        storeId = getIntent().getStringExtra("storeId");
        storeName =  getIntent().getStringExtra("storeName");
        storeChain = getIntent().getStringExtra("storeChain");
        tvLeft.setText("返回");
        if (storeName != null && !storeName.equals("")){
            tvTitle.setText(storeName);
        }
        else
            tvTitle.setText("药店");

        merchantTopClassifyAdapter = new MerchantTopClassifyAdapter(MerchantClassifyActivity.this, classifylist);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvType.setLayoutManager(manager);
        rvType.setAdapter(merchantTopClassifyAdapter);

        drugsAdapter = new MerchantDrugsAdapter(MerchantClassifyActivity.this, goodslist);
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        rvGoods.setLayoutManager(manager1);
        rvGoods.setAdapter(drugsAdapter);

        //分类选择监听
        merchantTopClassifyAdapter.setOnItemClickListener(new MerchantTopClassifyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped category must be recorded before the query, because queryGoodsData
                // reads cartId when it builds the request.
                cartId = classifylist.get(position).getCatId();
                merchantTopClassifyAdapter.setSelectPosition(position);
                queryPage = 1;
                queryGoodsData(true);
            }
        });

        //RecyclerView监听
        rvGoods.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // canScrollVertically(1) being false means the list is at its bottom. Because
                // queryPage has already moved past the last loaded page, (queryPage-1)*queryNum
                // counts the loaded items. With a total of 25 and a size of 10, after page 1
                // queryPage is 2 and 25 > 10 asks for page 2. After page 3 queryPage is 4, and 25
                // > 30 stops further requests.
                if (!rvGoods.canScrollVertically(1) && total > (queryPage-1) * queryNum ) {
                    queryGoodsData(false);
                }

                rvGoods.canScrollVertically(-1);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh reloads page 1 of the current category, keeping cartId from the last
                // selection.
                queryGoodsData(true);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (total <= queryPage * queryNum) {
                }
            }
        });

    }

    private void initData() {
        queryStoreClassify();
    }

    /**
     * Created in a field initializer on the thread that builds the activity, so messages are
     * handled on that thread's looper. Message 1 means categories have loaded, and message 2 means
     * a goods page has loaded. Both read the bean from the latest response; message 2 is handled
     * at once in the response's callback, as a layout between the two saw the list cleared and its
     * scroll listener asked for the page again, which emptied goodsbean. Returning false lets
     * Handler.handleMessage run afterwards.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    classifylist.clear();
                    // Runs on the handler's looper after the categories response.
                    // classifyBean.getData() must be non-null and non-empty, since addAll and
                    // get(0) would otherwise throw.
                    classifylist.addAll(classifyBean.getData());
                    merchantTopClassifyAdapter.notifyDataSetChanged();
                    cartId = classifylist.get(0).getCatId();
                    queryGoodsData(true);

                    break;
                case 2:
                    // Advancing here, and only for a non-empty page, keeps queryPage pointing at
                    // the next page not yet fetched.
                    queryPage += 1;
                    goodslist.addAll(goodsbean.getData().getResult());  //data->result
                    drugsAdapter.notifyDataSetChanged();
                    break;
            }
            return false;
        }
    });

    //获取药品分类
    private void queryStoreClassify() {
        classifyBean = new MerchantClassifyBean();
        HashMap<String, String> map = new HashMap<>();

        CommonRequestManager.getInstance(MerchantClassifyActivity.this).requestAsyn("http://mall.example:11002/shop-goods-api/v1/usCategory/getSimpleCategroriesDrugTow", 0, map, new CommonRequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                Gson gson = new Gson();
                classifyBean = gson.fromJson(result.toString(), MerchantClassifyBean.class);
                if (classifyBean.getCode() == 200) {
                    // Posting to the handler moves the category update onto the handler's looper
                    // thread instead of running it inside the request callback.
                    mHandler.sendEmptyMessage(1);

                } else {
                    if (classifyBean.getMess() != null) {
                        ToastUtils.showMessage(MerchantClassifyActivity.this, classifyBean.getMess());
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A failure only shows the error text and leaves the category list as it was.
                ToastUtils.showMessage(MerchantClassifyActivity.this, errorMsg);
            }
        });

    }

    //药品列表查询
    private void queryGoodsData(boolean isFresh) {

        if (isFresh) {
            // Only the page is reset here. The list itself is cleared when the response arrives,
            // so old items stay shown until then.
            queryPage = 1;
        }
        goodsbean = new GoodsListBean();
        HashMap<String, String> map = new HashMap<>();
        // String.valueOf turns a null cartId or storeId into the text "null", while storeChain is
        // put as is and may be null.
        map.put("catTwoId", String.valueOf(cartId));
        map.put("storeId", String.valueOf(storeId));
        map.put("storeChain", storeChain);
        map.put("page", String.valueOf(queryPage));
        map.put("size", String.valueOf(queryNum));

        CommonRequestManager.getInstance(MerchantClassifyActivity.this).requestAsyn("http://mall.example:11002/shop-goods-api/v1/usGoodsSearch/mobile/getMobileStoreGoodsList", 0, map, new CommonRequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                Gson gson = new Gson();

                goodsbean = gson.fromJson(result.toString(), GoodsListBean.class);
                if (goodsbean.getData() != null) {
                    total = goodsbean.getData().getTotal();
                }
                if (goodsbean.getCode() == 200) {
                    // Clearing only inside the success branch keeps the previous items when a
                    // fresh query returns an error code.
                    if (isFresh) {
                        goodslist.clear();
                    }
                    // An empty page shows the empty-state view and leaves queryPage and the list
                    // unchanged. On a fresh query the list has just been cleared, so the category
                    // shows as empty.
                    if (goodsbean.getData().getResult().size() == 0) {
                        rlClassifyEmpty.setVisibility(View.VISIBLE);
                    } else {
                        rlClassifyEmpty.setVisibility(View.GONE);
                        mHandler.dispatchMessage(mHandler.obtainMessage(2));
                    }

                } else {
                    if (goodsbean.getMess() != null) {
                        ToastUtils.showMessage(MerchantClassifyActivity.this, goodsbean.getMess());
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // Failures only show the error text; the goods list, queryPage and total are left
                // as they were.
                ToastUtils.showMessage(MerchantClassifyActivity.this, errorMsg);
            }
        });

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Only the back icon and the floating button register this activity as their listener, so
        // these two ids are the only cases.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.fab_mall_classify: // 购物车
                intent = new Intent(MerchantClassifyActivity.this, MallShopCarActivity.class);
                startActivity(intent);
                break;
        }
    }
}
