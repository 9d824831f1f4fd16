/*
 * Shows a two-pane category browser: a left list of top-level categories (jsonlist) and a right
 * grid of second-level headers with their third-level items, topped by an optional banner. One of
 * two asynchronous category requests is chosen by the "flag" argument. Its callback posts a
 * message to mHandler, which refills jsonlist and rebuilds the grid. mPosition is the selected
 * top-level index shared by clicks, pull-down, pull-up, generateData and recyclerheader.
 * onCreateView must bind the views before it calls receivedata, initview and initData, in that
 * order.
 */
package cn.com.solvovex.unicornaged.ui.mall.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.mall.DealJumpToActivity;
import cn.com.solvovex.unicornaged.ui.mall.MallUtil.LoadingActivity;
import cn.com.solvovex.unicornaged.ui.mall.adapter.MallTypeAdapter;
import cn.com.solvovex.unicornaged.ui.mall.adapter.SecondClassifyAdapter;
import cn.com.solvovex.unicornaged.ui.mall.bean.Catbean;
import cn.com.solvovex.unicornaged.ui.mall.bean.DrugClassifyBean;
import cn.com.solvovex.unicornaged.ui.mall.bean.Secondclassifybean;
import cn.com.solvovex.unicornaged.ui.mall.bean.Thirdclassifybean;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ToastUtils;
import cn.com.solvovex.unicornaged.utils.TextUtil;
import cn.com.solvovex.unicornaged.utils.manager.CommonRequestManager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements View.OnClickListener so the back arrow can route its clicks to onClick.
 */
public class MallClassifyFragment extends Fragment implements BGABanner.Adapter<ImageView, String> ,View.OnClickListener {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_classify_name)
    LinearLayout llClassifyName;
    @BindView(R.id.rv_type)
    RecyclerView rvType;
    @BindView(R.id.rv_goods)
    RecyclerView rvGoods;
    @BindView(R.id.ll_mall_classify)
    LinearLayout llMallClassify;
    /**
     * Holds the binding made in onCreateView; onDestroyView releases it, after which the bound
     * view fields are null.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_empty_tips)
    TextView tvEmptyTips;
    @BindView(R.id.rl_classify_empty)
    RelativeLayout rlClassifyEmpty;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.fl_right_content)
    FrameLayout flRightContent;

    private SecondClassifyAdapter adapter;
    private MallTypeAdapter typeAdapter;
    /**
     * Parsed response of the general category request; case 1 of mHandler copies its result list
     * into jsonlist.
     */
    private Catbean catbean;
    /**
     * Loading indicator shown before each request and hidden in the request callbacks and in case
     * 2 of mHandler.
     */
    private LoadingActivity loadingActivity;
    /**
     * Banner header view inflated once; recyclerheader detaches it and reattaches it to the goods
     * adapter on every rebuild.
     */
    private View header;
    BGABanner mBanner;
    private boolean isClickType = false;
    /**
     * Index into jsonlist of the selected top-level category; starts at 0, or at cartposition in
     * the medicine flow.
     */
    private int mPosition = 0;
    /**
     * Top-level categories shown by typeAdapter; cleared and refilled in place before
     * typeAdapter.notifyDataSetChanged.
     */
    private List<Catbean.DataBean.ResultBean> jsonlist = new ArrayList<>();
    /**
     * Scratch list that generateData fills with the children of the selected category.
     */
    private List<Catbean.DataBean.ResultBean.ChildrenBeanX> mList = new ArrayList<Catbean.DataBean.ResultBean.ChildrenBeanX>();
    /**
     * Flattened header and item list handed to the goods adapter; each rebuild replaces it with a
     * new list from generateData.
     */
    private ArrayList<MultiItemEntity> list = new ArrayList<>();
    /**
     * Count of top-level categories, set whenever jsonlist is refilled; pull-up never moves
     * mPosition past typenum - 1.
     */
    private int typenum;
    private int cartposition =0;

    private String medicineCartId;
    private String flag;
    private DrugClassifyBean drugClassifyBean;

    public MallClassifyFragment() {
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mall_classify,container,false);
        // Binding must come first so the annotated fields are non-null by the time initview uses
        // them.
        unbinder = ButterKnife.bind(this,view);
        //recevie parms
        receivedata();
        //init view
        initview(view);
        //init data
        initData();
        return view;
    }

    /**
     * Reads "flag" and, for "medicine", the cart id and starting category index. Any exception,
     * such as absent arguments, is printed and leaves flag null and mPosition 0.
     */
    private void receivedata() {
        try {
            flag = (String) getArguments().get("flag");
            if (flag != null && flag.equals("medicine")) {
                medicineCartId = (String) getArguments().get("medicineCartId");
                cartposition = getArguments().getInt("cartposition");
                mPosition = cartposition;
            }else {
                // Outside the medicine flow cartposition is still read, but mPosition stays 0.
                cartposition = getArguments().getInt("cartposition");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initview(View view) {
        ivLeft.setOnClickListener(this);
        loadingActivity = new LoadingActivity(getActivity());
        tvTitle.setText("分类");
        LinearLayoutManager manager1 = new LinearLayoutManager(getActivity());
        rvType.setLayoutManager(manager1);
        typeAdapter = new MallTypeAdapter(getActivity(),jsonlist);
        rvType.setAdapter(typeAdapter);
        rvType.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // jsonlist is still empty here, so this returns an empty list; the grid fills once
        // mHandler handles a data message.
        list = generateData();
        adapter = new SecondClassifyAdapter(list);
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);

        rvGoods.setLayoutManager(manager);
        adapter.openLoadAnimation();

        // rvGoods is passed only to supply layout params; the view is not attached until
        // recyclerheader adds it as a header.
        header = LayoutInflater.from(getActivity()).inflate(R.layout.bgabannerview_mall, rvGoods, false);
        mBanner = (BGABanner) header.findViewById(R.id.mall_classify_banner);
        mBanner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                Glide.with(MallClassifyFragment.this)
                        .load(model)
                        .error(R.mipmap.icon_empty_rectangle)
                        .dontAnimate()
                        .centerCrop()
                        .into(itemView);
            }
        });
        mBanner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                // Uses the carousel entry at the clicked index within the currently selected
                // category, which recyclerheader used as the banner's image source.
                DealJumpToActivity.getInstance(getActivity(), jsonlist.get(mPosition).getSpCarouselList().get(position).getAnPath(),
                        jsonlist.get(mPosition).getSpCarouselList().get(position).getBelongId())
                        .jumpToPages();
            }
        });

        rvGoods.setAdapter(adapter);
        //设置itemadapter适配不同类型
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Third-level items (view type 1) take one of three cells, so three share a row;
                // any other type, such as a header, spans all 3.
                return (adapter.getItemViewType(position) == 1) ? 1 : manager.getSpanCount();
            }
        });
        // Expands every second-level group so its third-level items show without a tap.
        adapter.expandAll();
        // These are static fields, so the new pull-down labels apply process-wide to whatever
        // reads them.
        ClassicsHeader.REFRESH_HEADER_PULLDOWN = "加载上一页";
        ClassicsHeader.REFRESH_HEADER_REFRESHING = "正在加载...";
        ClassicsHeader.REFRESH_HEADER_RELEASE = "释放立即加载";
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        // Automatic load-more is off, so the next category is loaded only by an explicit pull-up.
        refreshLayout.setEnableAutoLoadMore(false);
        loadmore();
        typeAdapter.setOnItemClickListener(new MallTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Same rebuild order as refresh and mHandler: select, regenerate, refresh the
                // banner header, hand the list to the adapter, expand, scroll to top.
                mPosition = postion;
                isClickType = true;
                typeAdapter.setSelectPosition(postion);
                list.clear();
                list = generateData();
                recyclerheader();
                adapter.setNewData(list);
                adapter.expandAll();
                rvGoods.smoothScrollToPosition(0);
            }
        });
    }

    private void initData(){
        // The medicine flow queries medicine categories and shows the back arrow; otherwise the
        // general tree is queried.
        if (flag != null && flag.equals("medicine")) {
            //查询的是药品数据
            queryMedicineData();
            ivLeft.setVisibility(View.VISIBLE);
        }else {
            querydata();
        }
    }

    /**
     * Makes the refresh gestures page through top-level categories: pull-down steps back one and
     * pull-up steps forward one. For example, with mPosition 2 a pull-down shows category 1; at 0
     * it reloads the whole tree instead.
     */
    private void loadmore() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (mPosition > 0) {
                    mPosition = mPosition - 1;
                    typeAdapter.setSelectPosition(mPosition);
                    list.clear();
                    list = generateData();
                    recyclerheader();
                    adapter.setNewData(list);
                    adapter.expandAll();
                    rvGoods.smoothScrollToPosition(0);
                    // 更新左侧列表
                    rvType.smoothScrollToPosition(mPosition);
                } else if (mPosition == 0) {
                    if (flag != null && flag.equals("medicine")) {
                        //查询药品分类数据
                        queryMedicineData();
                    }else {
                        querydata();
                    }
                }
                // Finishes the refresh right away; in the index-0 case the reload continues in its
                // request callback.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
               // At the last category the index stays put: with typenum 5 and mPosition 4, a
               // pull-up rebuilds category 4 again.
               if (mPosition < typenum - 1) {
                    mPosition++;
                }
                typeAdapter.setSelectPosition(mPosition);
                rvType.smoothScrollToPosition(mPosition);
                refreshLayout.finishLoadMore();
                // After about one second the background thread sends message 3, so the rebuild
                // runs on the handler's thread rather than on this worker thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mHandler.sendEmptyMessage(3);
                    }
                }).start();
            }
        });
    }

    /**
     * Message 1 loads catbean, 2 loads drugClassifyBean, 3 rebuilds after pull-up. Case 3 has no
     * break, so it always runs case 1 afterwards. Case 1 breaks on success; if it throws, control
     * continues into case 2.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    try {
                        list.clear();
                        list = generateData();
                        recyclerheader();
                        adapter.setNewData(list);
                        adapter.expandAll();
                        rvGoods.smoothScrollToPosition(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 继续执行 case 1
                case 1:
                    try {
                        jsonlist.clear();
                        // When catbean holds no usable result this throws, and control falls
                        // through to case 2, which loads drugClassifyBean instead.
                        jsonlist.addAll(catbean.getData().getResult());
                        // typenum tracks jsonlist so pull-up paging stops at the last category.
                        typenum = jsonlist.size();
                        typeAdapter.notifyDataSetChanged();
                        list.clear();
                        list = generateData();
                        recyclerheader();
                        adapter.setNewData(list);
                        adapter.expandAll();
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 出错时继续执行 case 2
                case 2:
                    try {
                        jsonlist.clear();
                        // drugClassifyBean's data is added to the same list as catbean's results,
                        // so both trees drive the left list and grid identically.
                        jsonlist.addAll(drugClassifyBean.getData());
                        typenum = jsonlist.size();
                        typeAdapter.notifyDataSetChanged();
                        loadingActivity.hideLoading();
                        if (flag.equals("medicine")) {
                            /**
                             * 从药品购物车进入时，直接定位到传入的分类位置。
                             */
                            isClickType = true;
                            // mPosition here is still the cartposition read in receivedata, so the
                            // grid opens on the category the cart passed in.
                            typeAdapter.setSelectPosition(mPosition);
                            list.clear();
                            list = generateData();
                            recyclerheader();
                            adapter.setNewData(list);
                            adapter.expandAll();
                            rvType.smoothScrollToPosition(mPosition);
                            rvGoods.smoothScrollToPosition(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Flattens the selected category into one Secondclassifybean per child, each holding a
     * Thirdclassifybean (name, image, cat id) per grandchild. For example, children A with 2
     * grandchildren and B with none give [A{2 items}, B{}]. An empty jsonlist gives an empty list.
     * Any exception in the loop stops the build, and the groups added so far are returned.
     */
    private ArrayList<MultiItemEntity> generateData() {
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        // Cleared on every call so mList mirrors only the currently selected category.
        mList.clear();
        if (jsonlist.size() == 0)
            return res;
        if (jsonlist.get(mPosition).getChildren() != null)
            mList.addAll(jsonlist.get(mPosition).getChildren());
        try {
            for (int i = 0; i < jsonlist.get(mPosition).getChildren().size(); i++) {
                Secondclassifybean secondclassifybean = new Secondclassifybean();
                secondclassifybean.setName(mList.get(i).getCatName());
                // The null check comes before size(), so a child without grandchildren yields an
                // empty group.
                for (int j = 0; mList.get(i).getChildren() != null && j < mList.get(i).getChildren().size(); j++) {
                    Thirdclassifybean thirdclassifybean = new Thirdclassifybean();
                    if (null == mList.get(i).getChildren())
                        break;
                    thirdclassifybean.setName(mList.get(i).getChildren().get(j).getCatName());
                    thirdclassifybean.setImg(mList.get(i).getChildren().get(j).getCatSrc());
                    thirdclassifybean.setCatId(mList.get(i).getChildren().get(j).getCatId());
                    secondclassifybean.addSubItem(thirdclassifybean);
                }
                res.add(secondclassifybean);
            }
        } catch (Exception e) {
        }
        return res;
    }

    /*当前分类有轮播图时，作为列表头部显示*/
    private void recyclerheader() {
        // Returns while there is no data. Otherwise it removes the header first, so it can never
        // be added twice, and re-adds it only when the selected category has carousel images.
        if (jsonlist.size() == 0)
            return;
        adapter.removeHeaderView(header);
        if (jsonlist.get(mPosition).getSpCarouselList() != null && jsonlist.get(mPosition).getSpCarouselList().size() > 0) {
            List<String> strList = new ArrayList<>();
            for (int i = 0; i < jsonlist.get(mPosition).getSpCarouselList().size(); i++) {
                strList.add(jsonlist.get(mPosition).getSpCarouselList().get(i).getImageUrl());
            }
            mBanner.setVisibility(View.VISIBLE);
            mBanner.setData(strList, null);
            // Auto-play is off, so the banner changes only when the user swipes.
            mBanner.setAutoPlayAble(false);
            adapter.addHeaderView(header);
        } else {
            mBanner.setVisibility(View.GONE);
        }
    }


    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound view field, so no view may be touched after this point.
        unbinder.unbind();
    }


    /**
     * Shows the loading indicator and requests the general category tree with empty params. On
     * code 200 it shows the empty panel when there are no results, or else posts message 1. Other
     * codes toast the server message. A parse or other error hides the indicator and toasts an
     * error.
     */
    public void querydata() {
        final HashMap<String, String> parms = new HashMap<>();
        loadingActivity.showLoading();
        CommonRequestManager.getInstance(getActivity()).requestAsyn("http://mall.example:11002/shop-goods-api/v1/usCategory/getSimpleCategrories", 0, parms, new CommonRequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                try {
                    loadingActivity.hideLoading();
                    Gson gson = new Gson();
                    catbean = gson.fromJson(result.toString(), Catbean.class);
                    if (catbean.getCode() == 200) {
                        if(catbean.getData().getResult().size()==0)
                            rlClassifyEmpty.setVisibility(View.VISIBLE);
                        else {
                            rlClassifyEmpty.setVisibility(View.GONE);
                            mHandler.sendEmptyMessage(1);
                        }
                    } else {
                        if(!TextUtil.isEmpty(catbean.getMess()))
                        ToastUtils.showShort(getActivity(),catbean.getMess());
                    }
                } catch (Exception e) {
                    ToastUtils.showMessage(getActivity(), "读取数据出错");
                    loadingActivity.hideLoading();
                }
            }
            @Override
            public void onReqFailed(String errorMsg) {
                ToastUtils.showMessage(getActivity(), "请求服务器失败");
                loadingActivity.hideLoading();
            }
        });
    }

    /**
     * 查询药品列表数据
     */
    private void queryMedicineData() {
        // Both holders are reset to fresh instances before the request, so mHandler never reads
        // data left from an earlier query.
        drugClassifyBean = new DrugClassifyBean();
        catbean = new Catbean();
        loadingActivity.showLoading();
        final HashMap<String, String> parms = new HashMap<>();
        parms.put("","");
        CommonRequestManager.getInstance(getActivity()).requestAsyn("http://mall.example:11002/shop-goods-api/v1/usCategory/getSimpleCategroriesTow", 0, parms, new CommonRequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                loadingActivity.hideLoading();
                Gson gson = new Gson();
                drugClassifyBean = gson.fromJson(result.toString(), DrugClassifyBean.class);
                // Code 200 posts message 2, which loads the medicine categories and positions the
                // lists at the cart's category.
                if (drugClassifyBean.getCode() == 200) {
                    mHandler.sendEmptyMessage(2);
                } else {
                    if (!TextUtil.isEmpty(catbean.getMess()))
                        Toast.makeText(getActivity(),catbean.getMess(), Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onReqFailed(String errorMsg) {
                ToastUtils.showMessage(getActivity(), "读取数据出错");
                loadingActivity.hideLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled; it finishes the host activity.
        if (v.getId() == R.id.iv_left) {
            getActivity().finish();
        }
    }
}
