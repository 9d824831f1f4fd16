/*
 * Shows a paged list of shop orders filtered by the order status passed in the fragment arguments,
 * with pull-to-refresh, load-more and delete or cancel actions on each row. Lifecycle and refresh
 * callbacks call queryorderlist, whose network callback parses the reply into listBeanList and
 * then sends a message to mHandler, which either redraws the adapter or shows the empty view.
 * Delete and cancel go through a confirmation dialog and then deleteorderdata. When that request
 * succeeds it sends DELETE_ORDER, so the handler reloads from page one. listBeanList is read by
 * the adapter, the dialog positions and both requests, so it is the single state they all share.
 */
package cn.com.solvovex.unicornaged.ui.mall.Mine.MyOrderFragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseFragment;
import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.ui.mall.Mine.adapter.OrderListAdapter;
import cn.com.solvovex.unicornaged.ui.mall.bean.OrderInfobean;
import cn.com.solvovex.unicornaged.ui.mall.bean.Successbean;
import cn.com.solvovex.unicornaged.ui.mall.customview.RoundCornerDialog;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ToastUtils;
import cn.com.solvovex.unicornaged.utils.TextUtil;
import cn.com.solvovex.unicornaged.utils.manager.CommonRequestManager;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderReuseFragment extends BaseFragment {
    @BindView(R.id.iv_mall_empty)
    ImageView ivMallEmpty;
    @BindView(R.id.tv_empty_tips)
    TextView tvEmptyTips;
    @BindView(R.id.cl_mall_empty)
    ConstraintLayout clMallEmpty;
    @BindView(R.id.ll_order_empty)
    LinearLayout llOrderEmpty;
    /**
     * Message codes handled by mHandler; GET_ORDER_LIST_ERROR covers empty results as well as
     * failed or rejected requests.
     */
    private static final int GET_ORDER_LIST = 0;
    private static final int DELETE_ORDER = 1;
    private static final int GET_ORDER_LIST_ERROR = 999;
    private OrderListAdapter orderListAdapter;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.ll_list)
    LinearLayout llList;
    /**
     * Sent unchanged as the orderStatus request parameter; onCreateView sets it to "" when the
     * argument is missing or empty.
     */
    public String orderType = "";     //传入的订单类型
    /**
     * Rows shown by the adapter, which receives this list in initView; it is appended to or
     * cleared only in the request callback, and the handler calls notifyDataSetChanged afterwards.
     */
    private List<OrderInfobean.DataBean.ResultBean> listBeanList = new ArrayList<>();
    /**
     * queryPage is the 1-based page the next request will ask for, queryNum is the page size, and
     * total is the server's count, which is only tested against zero.
     */
    private int queryPage = 1;
    private int queryNum = 10;
    private int total = 0;
    @BindView(R.id.smartRefresh_order)
    SmartRefreshLayout smartRefreshOrder;



    @Override
    public IBasePresenter providePresenter() {
        return null;
    }

    @Override
    protected int setLayoutID() {
        return R.layout.order_fragment_list;
    }

    /**
     * Callers build the bundle with a "type" key, which onCreateView reads as the status filter.
     */
    public static OrderReuseFragment getInstance(Bundle bundle) {
        OrderReuseFragment orderReuseFragment = new OrderReuseFragment(); //这个方法称为静态工厂
        orderReuseFragment.setArguments(bundle); //给这个fragment对象设置bundle
        return orderReuseFragment;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        orderType = getArguments().getString("type");
        if (TextUtils.isEmpty(orderType)) orderType = "";
        initView();
    }
    /**
     * Reloads page one on every resume, so returning from another screen shows current order
     * states and replaces rather than appends rows.
     */
    @Override
    public void onResume(){
        super.onResume();
        queryorderlist(true);
    }
    public void initView() {
        orderListAdapter = new OrderListAdapter(getActivity(), listBeanList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setAdapter(orderListAdapter);
        // Both row actions open the same confirmation dialog, and the flag string selects the
        // message and the request URL.
        orderListAdapter.setOnItemClickListener(new OrderListAdapter.OnItemClickListener() {
            @Override
            public void deleteorder(View view, int position) {
                showdeletedialog(position, "delete");
            }

            @Override
            public void cancelorder(View view, int position) {
                showdeletedialog(position, "cancel");
            }
        });
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                boolean canScrollDown = rvList.canScrollVertically(1); // false表示到了底部即加载更多
                boolean canScrollUp = rvList.canScrollVertically(-1); // false表示到了顶部即可下拉刷新

            }
        });
        // With auto load-more enabled, reaching the bottom fires onLoadMore, which continues from
        // the page the last successful request advanced to.
        smartRefreshOrder.setEnableLoadMore(true);
        smartRefreshOrder.setEnableAutoLoadMore(true);
        smartRefreshOrder.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                queryorderlist(true);
                // The refresh header is closed right after the asynchronous request starts, not
                // when its reply arrives; the rows update later through mHandler.
                smartRefreshOrder.finishRefresh();
            }
        });
        smartRefreshOrder.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                queryorderlist(false);
            }
        });
    }

    private OrderInfobean orderInfobean;

    /**
     * Network callbacks post here instead of touching views directly; the handler runs on the
     * looper of the thread that created the fragment.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_ORDER_LIST:
                    // Any successful page with a non-zero total hides the empty view again before
                    // redrawing.
                    llOrderEmpty.setVisibility(View.GONE);
                    orderListAdapter.notifyDataSetChanged();
                    break;
                case DELETE_ORDER:
                    queryPage = 1;
                    queryorderlist(true);
                    break;
                case GET_ORDER_LIST_ERROR:
                    // An error or zero total shows the empty view only when no rows are held, so a
                    // failed load-more keeps the rows already on screen.
                    if (!listBeanList.isEmpty()) break;
                    ivMallEmpty.setImageResource(R.mipmap.icon_empty_two);
                    tvEmptyTips.setText("您还没有相关订单");
                    llOrderEmpty.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * fresh 表示是否用新的数据刷新数据源
     *
     * @param fresh
     */
    public void queryorderlist(boolean fresh) {
        // For example, a fresh load asks for page=1&size=10, and on success queryPage becomes 2,
        // so the next load-more asks for page=2 and appends those rows.
        if (fresh) queryPage = 1;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("orderStatus", orderType);//按类型搜索
        map.put("page", String.valueOf(queryPage));
        map.put("size", String.valueOf(queryNum));
        CommonRequestManager.getInstance(getActivity()).requestAsyn("http://shop-api.example:11002/shopOrderApi/v1/usOrderSearch/getOrder", 0, map, new CommonRequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                // Called on both success and failure so the load-more footer never stays spinning.
                smartRefreshOrder.finishLoadMore();
                Gson gson = new Gson();
                //解析数据
                try {
                    // A parse failure leaves orderInfobean null, which skips the first two
                    // branches and only signals the error.
                    orderInfobean = gson.fromJson(result.toString(), OrderInfobean.class);
                } catch (Exception e) {
                    orderInfobean = null;
                    e.printStackTrace();
                }

                if (orderInfobean != null && orderInfobean.getCode() == 200) {
                    // Clearing happens only after a successful reply, so a failed refresh keeps
                    // the old rows.
                    if (fresh) listBeanList.clear();
                    listBeanList.addAll(orderInfobean.getData().getResult());
                    total = orderInfobean.getData().getTotal();
                    queryPage++;
                    // A fresh load with total 0 has just cleared the list, so the error message
                    // then finds it empty and shows the empty view.
                    if (total == 0) {
                        mHandler.sendEmptyMessage(GET_ORDER_LIST_ERROR);
                    } else {
                        mHandler.sendEmptyMessage(GET_ORDER_LIST);
                    }

                } else if (orderInfobean != null && orderInfobean.getCode() == 999) {
                    ToastUtils.showShort(getActivity(), "获取订单列表失败,错误代码999");
                    mHandler.sendEmptyMessage(GET_ORDER_LIST_ERROR);
                } else {
                    if (orderInfobean != null && !TextUtil.isEmpty(orderInfobean.getMess()))
                        ToastUtils.showShort(getActivity(), orderInfobean.getMess());
                    mHandler.sendEmptyMessage(GET_ORDER_LIST_ERROR);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                smartRefreshOrder.finishLoadMore();
                mHandler.sendEmptyMessage(GET_ORDER_LIST_ERROR);
                ToastUtils.showShort(getActivity(), "连接服务器失败");
            }
        });
    }

    /**
     * The order id comes from listBeanList at the row position when confirm is pressed; the
     * request carries no parameters besides the id in the path.
     */
    private void deleteorderdata(int position, String flag) {
        HashMap<String, String> map = new HashMap<String, String>();
        String url = new String();
        if (flag.equals("delete"))
            url = "http://shop-api.example:11002/shopOrderApi/v1/usOrder/deleteOrder/" + listBeanList.get(position).getOrderId();
        else if (flag.equals("cancel"))
            url = "http://shop-api.example:11002/shopOrderApi/v1/usOrder/cancelOrder/" + listBeanList.get(position).getOrderId();//取消订单
        CommonRequestManager.getInstance(getActivity()).requestAsyn(url, 1, map, new CommonRequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                Successbean successbean = new Successbean();
                Gson gson = new Gson();
                //解析数据
                successbean = gson.fromJson(result.toString(), successbean.getClass());
                // On success the whole list is reloaded from page one rather than removing the row
                // locally, so rows and positions match the server again.
                if (successbean.getCode() == 200) {
                    ToastUtils.showShort(getActivity(), "操作成功");
                    mHandler.sendEmptyMessage(DELETE_ORDER);
                } else {
                    if (!TextUtil.isEmpty(successbean.getMess()))
                        ToastUtils.showShort(getActivity(), successbean.getMess());
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                ToastUtils.showShort(getActivity(), "连接服务器失败");
            }
        });
    }

    /**
     * Consumes the back key while the dialog is showing. Together with
     * setCanceledOnTouchOutside(false), this means only the dialog's buttons close it.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            }
            return false;
        }
    };

    /**
     * The dialog is built from dialog_delete_btn. The delete flag keeps that layout's default
     * button texts, and the cancel flag relabels them as yes and no.
     */
    private void showdeletedialog(final int position, final String flag) {

        View view = View.inflate(getActivity(), R.layout.dialog_delete_btn, null);
        final RoundCornerDialog roundCornerDialog = new RoundCornerDialog(getActivity(), 0, 0, view,
                R.style.RoundCornerDialog);
        roundCornerDialog.show();
        roundCornerDialog.setCanceledOnTouchOutside(false);
        roundCornerDialog.setOnKeyListener(keylistener);
        TextView tvMsg = (TextView) view.findViewById(R.id.tv_message);
        TextView tvLogoutConfirm = (TextView) view.findViewById(R.id.tv_logout_confirm);
        TextView tvLogoutCancel = (TextView) view.findViewById(R.id.tv_logout_cancel);
        if (flag.equals("delete")) {
            tvMsg.setText("确定要删除订单吗？");
        } else if (flag.equals("cancel")) {
            tvMsg.setText("确定要取消订单吗？");
            tvLogoutConfirm.setText("是");
            tvLogoutCancel.setText("否");
        }
        tvLogoutConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is asynchronous, so the dialog closes at once, and the result is
                // reported later by a toast and a reload.
                deleteorderdata(position, flag);
                roundCornerDialog.dismiss();
            }
        });

        tvLogoutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roundCornerDialog.dismiss();
            }
        });
    }

}
