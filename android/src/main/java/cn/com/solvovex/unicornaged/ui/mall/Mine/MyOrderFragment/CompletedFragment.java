/*
 * Shows a paged RecyclerView list of orders requested with orderStatus 5, and lets the user delete
 * one after confirming in a dialog; cancel clicks from the adapter do nothing here. onCreateView
 * requests the first page, and a scroll listener asks for the next one at the bottom while hasMore
 * is true and no request is in flight. Responses append to listBeanList, the list the adapter was
 * given, and post GET_ORDER_LIST so mHandler refreshes the adapter. A successful delete posts
 * DELETE_ORDER, which resets to page one and reloads with the old items cleared.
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

public class CompletedFragment extends Fragment {

  private LinearLayout llList;
  private RecyclerView rvList;
  private OrderInfobean orderInfobean;
  /**
   * Shared with the adapter and only changed in place, so a clear or addAll followed by
   * notifyDataSetChanged updates the screen.
   */
  private List<OrderInfobean.DataBean.ResultBean> listBeanList = new ArrayList<>();
  private OrderListAdapter orderListAdapter;
  private TextView textView;

  private static final int GET_ORDER_LIST = 0;
  private static final int DELETE_ORDER = 1;
  /**
   * Page to request next: incremented only after a successful page and reset to 1 before a reload.
   */
  private int queryPage = 1;
  private int queryNum = 10;
  private int total = 0;
  /**
   * Guards against a second page request while one is in flight, since onScrolled can fire many
   * times at the bottom.
   */
  private volatile boolean isLoading = false;
  /**
   * Starts true so the first scroll can load. It is recomputed after each successful page, e.g. 10
   * loaded of total 10 gives false and stops further loads.
   */
  private boolean hasMore = true;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View rootView = inflater
        .inflate(R.layout.order_fragment_list, container, false);
    initView(rootView);
    // Appends the first page to the empty list.
    queryorderlist(false);
    return rootView;
  }

  private void initView(View rootView) {
    llList = (LinearLayout) rootView.findViewById(R.id.ll_list);
    rvList = (RecyclerView) rootView.findViewById(R.id.rv_list);

    orderListAdapter = new OrderListAdapter(getActivity(), listBeanList);
    LinearLayoutManager layoutManager = new LinearLayoutManager(
        getActivity());
    rvList.setLayoutManager(layoutManager);

    rvList.setAdapter(orderListAdapter);
    orderListAdapter.setOnItemClickListener(new OrderListAdapter.OnItemClickListener() {
      @Override
      public void deleteorder(View view, int position) {
        // The position is passed through to deleteorderdata, which reads the order id from
        // listBeanList at that index.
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
        // reached the bottom: load the next page
        if (!rvList.canScrollVertically(1) && !isLoading && hasMore) {
          queryorderlist(false);
        }
        if (!rvList.canScrollVertically(-1)) {

        }
      }
    });
  }

  /**
   * GET_ORDER_LIST refreshes the adapter; DELETE_ORDER restarts paging at page 1 and reloads with
   * isAll true.
   */
  Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case GET_ORDER_LIST:
          orderListAdapter.notifyDataSetChanged();
          break;
        case DELETE_ORDER:
          queryPage = 1;
          queryorderlist(true);
          break;
      }
    }
  };
  /**
   * Requests page queryPage of size queryNum with the fixed status filter. isAll true clears
   * loaded items before appending (reload), false appends (first load and scrolling).
   */
  private void queryorderlist(boolean isAll) {
    HashMap<String, String> map = new HashMap<String, String>();
    isLoading = true;
    map.put("orderStatus", "5");
    map.put("page", String.valueOf(queryPage));
    map.put("size", String.valueOf(queryNum));
    CommonRequestManager netClient = CommonRequestManager.getInstance(getActivity());
    netClient.requestAsyn("http://shop.example:11002/shopOrderApi/v1/usOrderSearch/getOrder"
        , 0, map, new CommonRequestManager.ReqCallBack<Object>() {
      @Override
      public void onReqSuccess(Object response) {
        Gson gson = new Gson();
        // Cleared before parsing, so it is reset for every response that reaches this callback,
        // whatever its code.
        isLoading = false;
        orderInfobean = gson.fromJson(response.toString(), OrderInfobean.class);
        // Only code 200 touches the list or paging. Other codes keep queryPage, so the same page
        // is asked for again.
        if (orderInfobean.getCode() == 200) {
          if (isAll)listBeanList.clear();
          listBeanList.addAll(orderInfobean.getData().getResult());
          total=orderInfobean.getData().getTotal();
          // total comes from this response, so the flag follows the server's latest count.
          hasMore = listBeanList.size() < total;
          queryPage++;
          mHandler.sendEmptyMessage(GET_ORDER_LIST);
        } else if (orderInfobean.getCode() == 999) {
          ToastUtils.showShort(getActivity(), "获取订单列表失败,错误代码999");
        } else if (!TextUtil.isEmpty(orderInfobean.getMess())) {
          ToastUtils.showShort(getActivity(), orderInfobean.getMess());
        }
      }

      @Override
      public void onReqFailed(String errorMsg) {
        // Reset on transport failure too, so scrolling can retry the same page.
        isLoading = false;
        ToastUtils.showShort(getActivity(), "连接服务器失败");
      }
    });
  }

  /**
   * Deletes the order whose id sits at position in the current list, using request type 1 and an
   * empty parameter map.
   */
  private void deleteorderdata(int position) {
    HashMap<String, String> map = new HashMap<String, String>();
    CommonRequestManager netClient = CommonRequestManager.getInstance(getActivity());
    netClient.requestAsyn("http://shop.example:11002/shopOrderApi/v1/usOrder/deleteOrder/" + listBeanList.get(position).getOrderId()
        , 1, map, new CommonRequestManager.ReqCallBack<Object>() {
      @Override
      public void onReqSuccess(Object response) {
        Successbean successbean = new Successbean();
        Gson gson = new Gson();
        successbean = gson.fromJson(response.toString(), successbean.getClass());
        // On success, DELETE_ORDER reloads from page one instead of removing the row locally.
        if (successbean.getCode() == 200) {
          ToastUtils.showShort(getActivity(), "删除订单成功");
          mHandler.sendEmptyMessage(DELETE_ORDER);
        } else if (!TextUtil.isEmpty(successbean.getMess())) {
          ToastUtils.showShort(getActivity(), successbean.getMess());
        }
      }

      @Override
      public void onReqFailed(String errorMsg) {
        ToastUtils.showShort(getActivity(), "连接服务器失败");
      }
    });
  }
  // swallows the back key so the dialog cannot be dismissed with it
  DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode,
                         KeyEvent event) {
      // Only a back key with repeat count 0 is consumed (true); all other key events return false.
      if (keyCode == KeyEvent.KEYCODE_BACK
          && event.getRepeatCount() == 0) {
        return true;
      }
      return false;
    }
  };
  /**
   * The dialog cannot be closed by an outside touch or by back, only by confirm, which starts the
   * delete and then dismisses, or by cancel, which just dismisses.
   */
  private void showdeletedialog(int position) {
    View inflate = View.inflate(getActivity(), R.layout.dialog_delete_btn, null);
    final RoundCornerDialog roundCornerDialog = new RoundCornerDialog(getActivity(), 0, 0, inflate, R.style.RoundCornerDialog);
    roundCornerDialog.show();
    roundCornerDialog.setCanceledOnTouchOutside(false);
    roundCornerDialog.setOnKeyListener(keylistener);
    TextView message = (TextView) inflate.findViewById(R.id.tv_message);
    TextView confirm = (TextView) inflate.findViewById(R.id.tv_logout_confirm);
    TextView cancel = (TextView) inflate.findViewById(R.id.tv_logout_cancel);
    message.setText("确定要删除订单吗？");
    confirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        deleteorderdata(position);
        roundCornerDialog.dismiss();
      }
    });
    cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        roundCornerDialog.dismiss();
      }
    });
  }

}
