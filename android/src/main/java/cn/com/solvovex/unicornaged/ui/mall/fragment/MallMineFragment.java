/*
 * Shows the mall's personal page. It binds the layout's views, fills a four-column grid of
 * order-status shortcuts, prepares a two-column goods grid, and sends clicks to the
 * browse/collect, settings and order screens. querydata fetches the browse and collect counts into
 * the shared recordsbean field, and the counts reach the views only through mhandler. querydata
 * runs on creation, on every onResume and whenever the fragment is shown again after being hidden.
 * homedata is requested once at start, and again each time the scroll view sits at its bottom
 * while hasNextPage is true.
 */
package cn.com.solvovex.unicornaged.ui.mall.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.ui.mall.MallActivity;
import cn.com.solvovex.unicornaged.ui.mall.MallUtil.SpacesItemDecoration;
import cn.com.solvovex.unicornaged.ui.mall.Mine.BrowseAndCollectActivity;
import cn.com.solvovex.unicornaged.ui.mall.Mine.MallOrderActivity;
import cn.com.solvovex.unicornaged.ui.mall.Mine.MyInformationActivity;
import cn.com.solvovex.unicornaged.ui.mall.adapter.MineFunctionAdapter;
import cn.com.solvovex.unicornaged.ui.mall.bean.MallHomebean;
import cn.com.solvovex.unicornaged.ui.mall.bean.Myfunctionbean;
import cn.com.solvovex.unicornaged.ui.mall.bean.Recordsbean;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ToastUtils;
import cn.com.solvovex.unicornaged.utils.manager.CommonRequestManager;
import cn.com.solvovex.unicornaged.utils.view.CircleImageView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商城我的页面
 */
public class MallMineFragment extends Fragment implements View.OnClickListener {


    @BindView(R.id.iv_photp)
    CircleImageView ivPhotp;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.ll_userinfo)
    RelativeLayout llUserinfo;
    @BindView(R.id.tv_browseamount)
    TextView tvBrowseamount;
    @BindView(R.id.ll_browserecords)
    LinearLayout llBrowserecords;
    @BindView(R.id.tv_collectamount)
    TextView tvCollectamount;
    @BindView(R.id.ll_goodscollect)
    LinearLayout llGoodscollect;
    @BindView(R.id.ll_mine)
    LinearLayout llMine;
    @BindView(R.id.rv_function)
    RecyclerView rvFunction;
    @BindView(R.id.ll_myorder)
    LinearLayout llMyorder;
    @BindView(R.id.tv_youlike)
    TextView tvYoulike;
    @BindView(R.id.ll_youlike)
    LinearLayout llYoulike;
    @BindView(R.id.rv_similar_goods)
    RecyclerView rvSimilarGoods;
    @BindView(R.id.ll_similargoods)
    LinearLayout llSimilargoods;
    @BindView(R.id.sv_mall_mine)
    NestedScrollView svMallMine;
    /**
     * Kept so onDestroyView can release the bound view references; it is null until onCreateView
     * has run.
     */
    Unbinder unbinder;
    private MineFunctionAdapter adapter;
    /**
     * Holds the four entries built in initdata. Their order fixes the position passed to
     * MallOrderActivity: 0 pending payment, 1 paid, 2 cancelled, 3 all orders.
     */
    private List<Myfunctionbean.DataBean> functionlist = new ArrayList<>();
    /**
     * Replaced by each successful querydata response; mhandler reads whatever this field holds at
     * the moment it handles a message.
     */
    private Recordsbean recordsbean = new Recordsbean();
    private MallHomebean mallHomebean;
    /**
     * hasNextPage gates load-more on scroll; queryPage and queryNum are the page number and page
     * size sent to homedata, starting at page 1 with 10 items.
     */
    private boolean hasNextPage = true;
    private int queryPage = 1;
    private int queryNum = 10;
    private int status_bar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_mall_mine, container, false);
        unbinder = ButterKnife.bind(this, view);
        // initview must run after bind, since it dereferences the bound views; initdata then needs
        // rvFunction and rvSimilarGoods as well.
        initview(view);
        initdata();
        return view;
    }

    /**
     * When fragments are switched by show/hide, this one does not pass through onResume, so the
     * counts are refreshed here when it becomes visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            querydata();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        querydata();//当fragment可见时在获取浏览记录数量
    }

    public void initview(View view) {
        llBrowserecords.setOnClickListener(this);
        llGoodscollect.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        // Shifts the content down by twice MallActivity.status_bar pixels; for example, a value of
        // 24 gives 48 pixels of top padding.
        llMine.setPadding(0, MallActivity.status_bar*2, 0, 0);
        ivSetting.setPadding(10, 10, 10, 10);
        // The nickname is set only when present; otherwise the layout's own text stays.
        if (UserInfo.getNickname()!=null){
            tvUsername.setText(UserInfo.getNickname());
        }

        svMallMine.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //滑动到底部时加载下一页
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    if (hasNextPage) {
                        homedata(queryPage, queryNum, false);//没有加载出来之前不考虑胡乱滑动的情况
                    } else {
                        ToastUtils.showMessage(getActivity(), "没有更多数据了~");
                    }
                }
            }
        });

    }

    private void initdata() {
        // Items are added in the order the grid shows them; the image strings are handed to
        // MineFunctionAdapter as they are.
        Myfunctionbean.DataBean bean = new Myfunctionbean.DataBean();
        bean.setName("待付款");
        bean.setImage("wdgm_icon_daizhifu");
        functionlist.add(bean);
        Myfunctionbean.DataBean bean2 = new Myfunctionbean.DataBean();
        bean2.setName("已付款");
        bean2.setImage("mall_paid");
        functionlist.add(bean2);
        Myfunctionbean.DataBean bean3 = new Myfunctionbean.DataBean();
        bean3.setName("已取消");
        bean3.setImage("mall_cancelled");
        functionlist.add(bean3);
        Myfunctionbean.DataBean bean1 = new Myfunctionbean.DataBean();
        bean1.setName("全部订单");
        bean1.setImage("myorder");
        functionlist.add(bean1);
        adapter = new MineFunctionAdapter(getActivity(), functionlist);
        // Four columns, so the four shortcuts fit in a single row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        rvFunction.setNestedScrollingEnabled(false);//rv滑动事件被屏蔽
        rvFunction.setLayoutManager(gridLayoutManager);
        rvFunction.setAdapter(adapter);
        // The clicked position is forwarded as the "position" extra, so MallOrderActivity receives
        // 0 to 3, in the same order as functionlist.
        adapter.setOnItemclick(new MineFunctionAdapter.OnItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent(getActivity(),MallOrderActivity.class);
                intent.putExtra("position",position);
                startActivity(intent);
            }
        });
        //浏览和收藏数量
        querydata();

        //当前热卖商品
        homedata(queryPage, queryNum, true);
        // Two columns for the goods grid, with SpacesItemDecoration(10, 1) adding the gaps between
        // cells.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        rvSimilarGoods.setNestedScrollingEnabled(false);//数据会被拦截
        rvSimilarGoods.addItemDecoration(new SpacesItemDecoration(10, 1));//设置部分间隔，item之间呈田字形分布
        rvSimilarGoods.setLayoutManager(manager);
    }

    /**
     * Posts the request through CommonRequestManager and acts on the code field of the parsed
     * body. Code 111 has mhandler refresh the counts, 999 shows an error toast, and any other code
     * is ignored. A transport failure shows a network-error toast instead.
     */
    public void querydata() {
        HashMap<String, String> params = new HashMap<>();
        params.put("", "");
        CommonRequestManager.getInstance(getActivity()).requestAsyn("http://api.mall.example:11002/api/marketing/getAmount", 0, params, new CommonRequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                Gson gson = new Gson();
                // The result is parsed from its toString form, so the callback expects a JSON
                // string. The field is overwritten before the message is sent, so the handler
                // reads this response.
                recordsbean = gson.fromJson(result.toString(), Recordsbean.class);
                if (recordsbean.getCode() == 111) {
                    mhandler.sendEmptyMessage(0);
                } else if (recordsbean.getCode() == 999) {
                    Toast.makeText(getActivity(), "获取浏览记录出错", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                ToastUtils.showMessage(getActivity(), "读取网络数据失败");
            }
        });

    }

    /**
     * Message 0 copies the read and collect counts into their views and hands the whole record to
     * the function adapter. The tvBrowseamount null check skips the update once unbind has cleared
     * the views, e.g. when a response arrives after onDestroyView.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0 && tvBrowseamount != null) {
                tvBrowseamount.setText(String.valueOf(recordsbean.getData().getReadCount()));
                tvCollectamount.setText(String.valueOf(recordsbean.getData().getCollectCount()));
                adapter.setdata(recordsbean);
            }
        }
    };

    /**
     * 获取推荐商品列表
     *
     * @param page
     * @param size
     */
    private void homedata(int page, int size, boolean isfrist) {
        // Page and size travel as string parameters, so page 1 and size 10 become "1" and "10"; a
        // failed request shows a server-error toast.
        HashMap<String, String> params = new HashMap<>();
        //参数
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        CommonRequestManager.getInstance(getActivity()).requestAsyn("http://api.mall.example:11002/shop-system-api/v1/app/getHomeList", 0, params, new CommonRequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                Gson gson = new Gson();
            }

            @Override
            public void onReqFailed(String errorMsg) {
                ToastUtils.showMessage(getActivity(), "请求服务器失败");
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the three views registered in initview reach this method; any other id falls
        // through with no action.
        switch (v.getId()) {
            case R.id.ll_browserecords:
                Intent intent = new Intent(getActivity(), BrowseAndCollectActivity.class);
                // The same activity serves both lists, told apart by the "flag" extra: "browser"
                // here, "collect" below.
                intent.putExtra("flag", "browser");
                startActivity(intent);
                break;

            case R.id.ll_goodscollect:
                Intent intent1 = new Intent(getActivity(), BrowseAndCollectActivity.class);
                intent1.putExtra("flag", "collect");
                startActivity(intent1);
                break;
            case R.id.iv_setting:
                startActivity(new Intent(getActivity(), MyInformationActivity.class));
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views so the fragment no longer holds the destroyed hierarchy; the
        // fields stay null until onCreateView binds again.
        unbinder.unbind();
    }
}
