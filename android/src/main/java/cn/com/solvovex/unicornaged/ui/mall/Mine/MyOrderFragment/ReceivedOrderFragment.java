/*
 * Shows a paged list of orders for one fixed order status, loading the next page when the list is
 * scrolled to the bottom and offering deletion of a row. onCreateView inflates the layout, sets up
 * the list and requests the first page. The request callback appends rows to listBeanList and
 * signals mHandler to redraw. A confirmed delete calls deleteorderdata, whose success makes the
 * handler reset to page one and reload. The isLoading flag is set before each request and cleared
 * in both callbacks, and the scroll listener checks it so only one page request is outstanding at
 * a time.
 */
package cn.com.solvovex.unicornaged.ui.mall.Mine.MyOrderFragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.mall.Mine.adapter.OrderListAdapter;
import cn.com.solvovex.unicornaged.ui.mall.bean.OrderInfobean;
import cn.com.solvovex.unicornaged.ui.mall.bean.Successbean;
import cn.com.solvovex.unicornaged.ui.mall.customview.RoundCornerDialog;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ToastUtils;
import cn.com.solvovex.unicornaged.utils.TextUtil;
import cn.com.solvovex.unicornaged.utils.manager.CommonRequestManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReceivedOrderFragment extends Fragment {

    /**
     * Views are looked up by hand in initView instead of being bound, because this fragment
     * extends the plain Fragment class.
     */
    private LinearLayout llList;
    private TextView textView;
    private RecyclerView rvList;
    private static final int GET_ORDER_LIST = 0;
    private static final int DELETE_ORDER = 1;
    private OrderListAdapter orderListAdapter;

    /**
     * Rows shown by the adapter; load-more appends to this list and a fresh load clears it first.
     */
    private List<OrderInfobean.DataBean.ResultBean> listBeanList = new ArrayList<>();
    /**
     * The next page to request, starting at 1. Each successful reply advances it, and DELETE_ORDER
     * resets it before reloading.
     */
    private int queryPage = 1;
    private int queryNum = 10;
    private int total = 0;
    /**
     * True while a page request is outstanding, so bottom scrolls do not request the same page again.
     */
    private volatile boolean isLoading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_fragment_list, container, false);
        initView(view);
        // The first load uses fresh=false, which is enough because the list starts empty and
        // queryPage starts at 1.
        queryorderlist(false);
        return view;
    }

    private void initView(View view) {
        llList = (LinearLayout) view.findViewById(R.id.ll_list);
        rvList = (RecyclerView) view.findViewById(R.id.rv_list);
        orderListAdapter = new OrderListAdapter(getActivity(), listBeanList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setAdapter(orderListAdapter);
        // Only deletion is wired here; the cancel callback takes no action.
        orderListAdapter.setOnItemClickListener(new OrderListAdapter.OnItemClickListener() {
            @Override
            public void deleteorder(View view, int position) {
                showdeletedialog(position);
            }

            @Override
            public void cancelorder(View view, int position) {

            }
        });
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 到达底部时加载下一页
                if (!rvList.canScrollVertically(1) && !isLoading) {
                    queryorderlist(false);

                }
                if (!rvList.canScrollVertically(-1)) {


                }

            }
        });
    }

    private OrderInfobean orderInfobean;
    /**
     * Request callbacks send their results through this handler, which redraws the list or reloads
     * it after a delete.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_ORDER_LIST:
                    orderListAdapter.notifyDataSetChanged();
                    break;
                case DELETE_ORDER:
                    // queryorderlist does not reset the page itself, so the reset must come before
                    // the fresh call; otherwise the reload would ask for the next page.
                    queryPage=1;
                    queryorderlist(true);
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
    private void queryorderlist(boolean fresh) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Set before the request is queued, so bottom scrolls that arrive meanwhile are ignored
        // until a callback clears it.
        isLoading = true;
        // The status filter is a fixed value rather than one taken from the fragment arguments.
        map.put("orderStatus", "2");//按类型搜索
        map.put("page", String.valueOf(queryPage));
        map.put("size", String.valueOf(queryNum));
        CommonRequestManager.getInstance(getActivity()).requestAsyn("http://shop-api.example:11002/shopOrderApi/v1/usOrderSearch/getOrder", 0, map, new CommonRequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                isLoading = false;
                Gson gson = new Gson();
                //解析数据
                orderInfobean = gson.fromJson(result.toString(), OrderInfobean.class);
                // For example, after page 1 returns 10 rows, queryPage becomes 2, and scrolling to
                // the bottom then asks for page=2 and appends its rows.
                if (orderInfobean.getCode() == 200) {
                    if (fresh) listBeanList.clear();
                    listBeanList.addAll(orderInfobean.getData().getResult());
                    total = orderInfobean.getData().getTotal();
                    queryPage++;
                    mHandler.sendEmptyMessage(GET_ORDER_LIST);
                } else if (orderInfobean.getCode() == 999) {
                    ToastUtils.showShort(getActivity(), "获取订单列表失败,错误代码999");
                } else {
                    if (!TextUtil.isEmpty(orderInfobean.getMess()))
                        ToastUtils.showShort(getActivity(), orderInfobean.getMess());
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                isLoading = false;
                ToastUtils.showShort(getActivity(), "连接服务器失败");
            }
        });
    }

    /**
     * The order id comes from the row at the given position in listBeanList as it stands when the
     * confirm button is pressed.
     */
    private void deleteorderdata(int position) {
        HashMap<String, String> map = new HashMap<String, String>();
        CommonRequestManager.getInstance(getActivity()).requestAsyn("http://shop-api.example:11002/shopOrderApi/v1/usOrder/deleteOrder/" + listBeanList.get(position).getOrderId(), 1, map, new CommonRequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                Successbean successbean = new Successbean();
                Gson gson = new Gson();
                //解析数据
                successbean = gson.fromJson(result.toString(), successbean.getClass());
                // On success the handler reloads from page one instead of removing the row
                // locally.
                if (successbean.getCode() == 200) {
                    ToastUtils.showShort(getActivity(), "删除订单成功");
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
     * Consumes the back key so the dialog can only be closed with its buttons, since touching
     * outside is disabled too.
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
     * Opens a confirmation dialog for deleting the row at position; only the confirm button sends
     * the request.
     */
    private void showdeletedialog(final int position) {

        View view = View.inflate(getActivity(), R.layout.dialog_delete_btn, null);
        final RoundCornerDialog roundCornerDialog = new RoundCornerDialog(getActivity(), 0, 0, view,
                R.style.RoundCornerDialog);
        roundCornerDialog.show();
        roundCornerDialog.setCanceledOnTouchOutside(false);
        roundCornerDialog.setOnKeyListener(keylistener);
        TextView tvMsg = (TextView) view.findViewById(R.id.tv_message);
        TextView tvLogoutConfirm = (TextView) view.findViewById(R.id.tv_logout_confirm);
        TextView tvLogoutCancel = (TextView) view.findViewById(R.id.tv_logout_cancel);
        tvMsg.setText("确定要删除订单吗？");
        tvLogoutConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request is asynchronous, so the dialog closes immediately, and a
                // toast and reload follow when the reply arrives.
                deleteorderdata(position);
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
