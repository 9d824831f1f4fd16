/*
 * Connects each view field of OrderReuseFragment to its view in the inflated layout, and clears
 * those fields again when the bindings are released. The constructor looks every view up by id,
 * and unbind nulls the fields exactly once.
 */
package cn.com.solvovex.unicornaged.ui.mall.Mine.MyOrderFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class OrderReuseFragment_ViewBinding implements Unbinder {
  private OrderReuseFragment target;

  @UiThread
  public OrderReuseFragment_ViewBinding(OrderReuseFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has a
    // different type.
    target.ivMallEmpty = Utils.findRequiredViewAsType(source, R.id.iv_mall_empty, "field 'ivMallEmpty'", ImageView.class);
    target.tvEmptyTips = Utils.findRequiredViewAsType(source, R.id.tv_empty_tips, "field 'tvEmptyTips'", TextView.class);
    target.clMallEmpty = Utils.findRequiredViewAsType(source, R.id.cl_mall_empty, "field 'clMallEmpty'", ConstraintLayout.class);
    target.llOrderEmpty = Utils.findRequiredViewAsType(source, R.id.ll_order_empty, "field 'llOrderEmpty'", LinearLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.llList = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'llList'", LinearLayout.class);
    target.smartRefreshOrder = Utils.findRequiredViewAsType(source, R.id.smartRefresh_order, "field 'smartRefreshOrder'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderReuseFragment target = this.target;
    // A second unbind call finds target already null and throws, so the bindings can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are set to null so it no longer holds the released view tree.
    target.ivMallEmpty = null;
    target.tvEmptyTips = null;
    target.clMallEmpty = null;
    target.llOrderEmpty = null;
    target.rvList = null;
    target.llList = null;
    target.smartRefreshOrder = null;
  }
}
