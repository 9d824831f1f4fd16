/*
 * Connects CreateOrderActivity's annotated view fields to views in a layout. The constructor looks
 * up each required id under a source view and stores the result in the activity's package-private
 * field, and unbind clears all of them again. The activity's ButterKnife.bind(this) call relies on
 * these assignments, so each field and its id here must match a @BindView declaration.
 */
package cn.com.solvovex.unicornaged.ui.mall.Mine;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.customviews.SuperExpandableListView;

public class CreateOrderActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null means the bindings have already been released.
   */
  private CreateOrderActivity target;

  public CreateOrderActivity_ViewBinding(CreateOrderActivity target) {
    // Searches the window's decor view, so ids anywhere in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  public CreateOrderActivity_ViewBinding(CreateOrderActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has a
    // different type, so a layout mismatch surfaces at bind time instead of as a later null.
    target.rlDeliveryMethod = Utils.findRequiredViewAsType(source, R.id.rl_delivery_method, "field 'rlDeliveryMethod'", RelativeLayout.class);
    target.ivPayTip = Utils.findRequiredViewAsType(source, R.id.iv_pay_tip, "field 'ivPayTip'", ImageView.class);
    target.llCreateContent = Utils.findRequiredViewAsType(source, R.id.ll_create_content, "field 'llCreateContent'", LinearLayout.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvProvincecity = Utils.findRequiredViewAsType(source, R.id.tv_provincecity, "field 'tvProvincecity'", TextView.class);
    target.tvDetailaddress = Utils.findRequiredViewAsType(source, R.id.tv_detailaddress, "field 'tvDetailaddress'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhonenumber = Utils.findRequiredViewAsType(source, R.id.tv_phonenumber, "field 'tvPhonenumber'", TextView.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    target.rvOrderList = Utils.findRequiredViewAsType(source, R.id.rv_order_list, "field 'rvOrderList'", SuperExpandableListView.class);
    target.tvTotalgoods = Utils.findRequiredViewAsType(source, R.id.tv_totalgoods, "field 'tvTotalgoods'", TextView.class);
    target.tvShipping = Utils.findRequiredViewAsType(source, R.id.tv_shipping, "field 'tvShipping'", TextView.class);
    target.tvDeliveryMethod = Utils.findRequiredViewAsType(source, R.id.tv_delivery_method, "field 'tvDeliveryMethod'", TextView.class);
    target.ivDelivery = Utils.findRequiredViewAsType(source, R.id.iv_delivery, "field 'ivDelivery'", ImageView.class);
    target.tvPayMethod = Utils.findRequiredViewAsType(source, R.id.tv_pay_method, "field 'tvPayMethod'", TextView.class);
    target.tvPayWay = Utils.findRequiredViewAsType(source, R.id.tv_pay_way, "field 'tvPayWay'", TextView.class);
    target.tvTotal1 = Utils.findRequiredViewAsType(source, R.id.tv_total1, "field 'tvTotal1'", TextView.class);
    target.tvSymbol = Utils.findRequiredViewAsType(source, R.id.tv_symbol, "field 'tvSymbol'", TextView.class);
    target.tvTotalprice = Utils.findRequiredViewAsType(source, R.id.tv_totalprice, "field 'tvTotalprice'", TextView.class);
    target.btnSubmitorder = Utils.findRequiredViewAsType(source, R.id.btn_submitorder, "field 'btnSubmitorder'", Button.class);
  }

  @Override
  public void unbind() {
    CreateOrderActivity target = this.target;
    // A second unbind call is rejected rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first makes any later unbind call hit the check above.
    this.target = null;

    // Nulling every field drops the activity's references to its views once unbinding is done.
    target.rlDeliveryMethod = null;
    target.ivPayTip = null;
    target.llCreateContent = null;
    target.ivLeft = null;
    target.tvTitle = null;
    target.tvProvincecity = null;
    target.tvDetailaddress = null;
    target.tvName = null;
    target.tvPhonenumber = null;
    target.llAddress = null;
    target.rvOrderList = null;
    target.tvTotalgoods = null;
    target.tvShipping = null;
    target.tvDeliveryMethod = null;
    target.ivDelivery = null;
    target.tvPayMethod = null;
    target.tvPayWay = null;
    target.tvTotal1 = null;
    target.tvSymbol = null;
    target.tvTotalprice = null;
    target.btnSubmitorder = null;
  }
}
