/*
 * Shows the user's orders whose status is sent as "0" in a RecyclerView that requests ten more
 * rows each time the user scrolls to the bottom, and lets the user cancel an order after
 * confirming with a yes/no dialog. onCreateView sets up the list and fetches page 1. queryPage and
 * isLoading carry the paging state between the scroll listener and the request callbacks. Loaded
 * rows are added to listBeanList and shown through a GET_ORDER_LIST message to mHandler. After a
 * successful cancel, a DELETE_ORDER message resets paging and fetches page 1 again, replacing the
 * rows.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

/**
 * 我的订单-未付款页面
 * 0/1-未付款/待发货
 */
public class UnpaidFragment extends Fragment {

    /**
     * What mHandler.what can be: 0 redraws the rows after a page loads, and 1 restarts paging
     * after a cancel succeeds.
     */
    private static final int GET_ORDER_LIST = 0;
    private static final int DELETE_ORDER = 1;
    private LinearLayout llList;

    private RecyclerView rvList;

    private OrderInfobean orderInfobean;
    /**
     * Shared between the adapter and the request callbacks; it is only ever cleared or added to,
     * so the adapter set up in initView is never given a different list.
     */
    private List<OrderInfobean.DataBean.ResultBean> listBeanList = new ArrayList<>();
    private OrderListAdapter orderListAdapter;
    /**
     * Paging cursor that starts at 1 and moves up by one per page that loads; DELETE_ORDER puts it
     * back to 1.
     */
    private int queryPage = 1;
    private int queryNum = 10;
    private int total = 0;
    /**
     * Guards the bottom-scroll trigger: true from the moment a list request is sent until either
     * callback runs.
     */
    private boolean isLoading = false;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_fragment_list,container,false);
        initView(view);

        // Runs after initView so the adapter and mHandler's target both exist before the first
        // page can arrive.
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
        orderListAdapter.setOnItemClickListener(new OrderListAdapter.OnItemClickListener() {
            @Override
            public void cancelorder(View view, int position) {
                // Cancel is confirmed in a dialog first; the request is only sent from its confirm
                // button.
                showdeletedialog(position);
            }

            @Override
            public void deleteorder(View view, int position) {

            }
        });
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false at the bottom edge, and also when every row
                // already fits on screen, so a short first page can trigger the next request right
                // away.
                if (!isLoading && !rvList.canScrollVertically(1)) {// 1 表示是否能向下滚动(为false即到了低端)，-1表示是否能向上滚动(false即到了顶部)
                    //在此处请求更多数据
                    queryorderlist(false);
                }
                if (!rvList.canScrollVertically(-1)) {// 1 表示是否能向下滚动(为false即到了低端)，-1表示是否能向上滚动(false即到了顶部)
                }
            }
        });
    }
    /**
     * 查询订单列表
     */
    private void queryorderlist(boolean isrefresh){
        // Marks the request as in flight before sending, so scroll callbacks that arrive first
        // skip their own request.
        isLoading = true;
        HashMap<String, String> stringMap = new HashMap<>();
        stringMap.put("orderStatus", "0");
        stringMap.put("page", String.valueOf(queryPage));
        stringMap.put("size",String.valueOf(queryNum));
        CommonRequestManager.getInstance(getActivity()).requestAsyn("http://shop-api.example:11002/shopOrderApi/v1/usOrderSearch/getOrder", 0, stringMap, new CommonRequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                isLoading = false;
                Gson gson = new Gson();
                orderInfobean = gson.fromJson(result.toString(),OrderInfobean.class);
                // Only code 200 adds rows and moves queryPage forward; with 999 or any other code
                // the page number stays the same and the next bottom-scroll asks for it again.
                if(orderInfobean.getCode() == 200){
                    // isrefresh is true only on the reload after a cancel; the old rows are
                    // dropped just before the new first page is added, not when the request is
                    // sent.
                    if(isrefresh){
                        listBeanList.clear();
                    }
                    listBeanList.addAll(orderInfobean.getData().getResult());
                    total = orderInfobean.getData().getTotal();
                    queryPage ++;
                    // Posting to mHandler, instead of calling the adapter directly, runs
                    // notifyDataSetChanged on the thread whose Looper mHandler was bound to.
                    mHandler.sendEmptyMessage(GET_ORDER_LIST);
                }else if(orderInfobean.getCode() == 999){
                    ToastUtils.showShort(getActivity(), "获取订单列表失败,错误代码999");
                }else{
                    // Unknown codes show the server's mess text, and nothing at all when that text
                    // is empty.
                    if(!TextUtil.isEmpty(orderInfobean.getMess())){
                        ToastUtils.showShort(getActivity(), orderInfobean.getMess());
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // Reset here too, so a network failure doesn't stop paging for good.
                isLoading = false;
                ToastUtils.showShort(getActivity(), "连接服务器失败");
            }
        });
    }
    /**
     * 取消订单
     * */
    private void deleteorderdata(int position){
        HashMap<String, String> stringMap = new HashMap<>();

        // Builds the cancel path from the orderId of the row currently at position in
        // listBeanList, read when the user confirms.
        CommonRequestManager.getInstance(getActivity()).requestAsyn("http://shop-api.example:11002/shopOrderApi/v1/usOrder/cancelOrder/" + listBeanList.get(position).getOrderId(), 1, stringMap, new CommonRequestManager.ReqCallBack<Object>() {
            @Override
            public void onReqSuccess(Object result) {
                Successbean successbean = new Successbean();
                Gson gson = new Gson();
                successbean = gson.fromJson(result.toString(),successbean.getClass());
                // Only a 200 reply starts the reload; on any other reply the row stays in the
                // list.
                if (successbean.getCode() == 200){
                    Toast.makeText(getActivity(),"取消订单成功",Toast.LENGTH_SHORT).show();
                    //重新查询页面数据
                    mHandler.sendEmptyMessage(DELETE_ORDER);
                }else{
                    if(!TextUtil.isEmpty(successbean.getMess())){
                        ToastUtils.showShort(getActivity(), successbean.getMess());
                    }
                }
            }
            @Override
            public void onReqFailed(String errorMsg) {
                ToastUtils.showShort(getActivity(), "连接服务器失败");
            }
        });
    }


    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the fragment.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_ORDER_LIST:
                    orderListAdapter.notifyDataSetChanged();
                    break;
                case DELETE_ORDER:
                    // Resetting to page 1 and passing isrefresh true makes the list show only the
                    // fresh first page: for example, 30 loaded rows become at most 10 after the
                    // reply.
                    queryPage = 1;
                    queryorderlist(true);
                    break;
            }
        }
    };

    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Returning true consumes back-key events with a repeat count of 0, which keeps the
            // dialog open when back is pressed; other keys are not consumed.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            }
            return false;

        }
    };
    /**
     * 取消订单的二次提示弹框
     * */
    private void showdeletedialog(int position) {
        View view = View.inflate(getActivity(), R.layout.dialog_delete_btn, null);
        // The dialog sits in a one-element final array, and the button listeners reach it through
        // index 0.
        final RoundCornerDialog[] roundCornerDialog = {new RoundCornerDialog(getActivity(), 0, 0, view, R.style.RoundCornerDialog)};
        roundCornerDialog[0].show();
        // With outside taps disabled and back consumed by keylistener, the user has to choose a
        // button to close the dialog.
        roundCornerDialog[0].setCanceledOnTouchOutside(false);
        roundCornerDialog[0].setOnKeyListener(keylistener);
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
        TextView tvLogoutConfirm = (TextView) view.findViewById(R.id.tv_logout_confirm);
        TextView tvLogoutCancel = (TextView) view.findViewById(R.id.tv_logout_cancel);
        tvMessage.setText("确定要取消订单吗？");
        // The shared dialog layout is relabeled so the buttons answer the cancel question with yes
        // and no.
        tvLogoutConfirm.setText("是");
        tvLogoutCancel.setText("否");

        tvLogoutConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the cancel request and closes the dialog straight away; the outcome is
                // reported later by a toast.
                deleteorderdata(position);
                roundCornerDialog[0].dismiss();
               }

        });

        tvLogoutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roundCornerDialog[0].dismiss();
            }
        });
    }

}
