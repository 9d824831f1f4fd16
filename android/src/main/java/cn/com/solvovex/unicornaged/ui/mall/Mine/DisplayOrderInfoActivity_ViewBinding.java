/*
 * Connects each @BindView field of DisplayOrderInfoActivity to its view in the inflated layout and
 * later disconnects them. The constructor looks up every id under the source view with
 * Utils.findRequiredViewAsType, which throws if a view is missing or of the wrong type, so every
 * listed id must exist in the layout. unbind nulls every field, then blocks a second call by
 * clearing target.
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

public class DisplayOrderInfoActivity_ViewBinding implements Unbinder {
  private DisplayOrderInfoActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set, as onCreate does before ButterKnife.bind.
   */
  public DisplayOrderInfoActivity_ViewBinding(DisplayOrderInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DisplayOrderInfoActivity_ViewBinding(DisplayOrderInfoActivity target, View source) {
    this.target = target;

    // The quoted field description is used only in the error text thrown when the id is missing or
    // the view's class does not match.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.llCompleted = Utils.findRequiredViewAsType(source, R.id.ll_completed, "field 'llCompleted'", LinearLayout.class);
    target.tvTopPayable = Utils.findRequiredViewAsType(source, R.id.tv_top_payable, "field 'tvTopPayable'", TextView.class);
    target.btnTopay = Utils.findRequiredViewAsType(source, R.id.btn_topay, "field 'btnTopay'", Button.class);
    target.llTopay = Utils.findRequiredViewAsType(source, R.id.ll_topay, "field 'llTopay'", LinearLayout.class);
    target.llCancelled = Utils.findRequiredViewAsType(source, R.id.ll_cancelled, "field 'llCancelled'", LinearLayout.class);
    target.tvVerifyCode = Utils.findRequiredViewAsType(source, R.id.tv_verifyCode, "field 'tvVerifyCode'", TextView.class);
    target.llVerifyCode = Utils.findRequiredViewAsType(source, R.id.ll_verifyCode, "field 'llVerifyCode'", LinearLayout.class);
    target.llOrderstatus = Utils.findRequiredViewAsType(source, R.id.ll_orderstatus, "field 'llOrderstatus'", LinearLayout.class);
    target.addressname = Utils.findRequiredViewAsType(source, R.id.addressname, "field 'addressname'", TextView.class);
    target.phonenumber = Utils.findRequiredViewAsType(source, R.id.phonenumber, "field 'phonenumber'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.lvGoodslist = Utils.findRequiredViewAsType(source, R.id.lv_goodslist, "field 'lvGoodslist'", SuperExpandableListView.class);
    target.tvOrderinfo = Utils.findRequiredViewAsType(source, R.id.tv_orderinfo, "field 'tvOrderinfo'", TextView.class);
    target.tvPayable = Utils.findRequiredViewAsType(source, R.id.tv_payable, "field 'tvPayable'", TextView.class);
    target.tvCompleted = Utils.findRequiredViewAsType(source, R.id.tv_completed, "field 'tvCompleted'", TextView.class);
    target.iconEdit = Utils.findRequiredViewAsType(source, R.id.icon_edit, "field 'iconEdit'", ImageView.class);
    target.rlAddress = Utils.findRequiredViewAsType(source, R.id.rl_address, "field 'rlAddress'", RelativeLayout.class);
    target.ivGoodsLogistics = Utils.findRequiredViewAsType(source, R.id.iv_goods_logistics, "field 'ivGoodsLogistics'", ImageView.class);
    target.tvLogisticsState = Utils.findRequiredViewAsType(source, R.id.tv_logistics_state, "field 'tvLogisticsState'", TextView.class);
    target.tvLogisticsInfo = Utils.findRequiredViewAsType(source, R.id.tv_logistics_info, "field 'tvLogisticsInfo'", TextView.class);
    target.rlLogistics = Utils.findRequiredViewAsType(source, R.id.rl_logistics, "field 'rlLogistics'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DisplayOrderInfoActivity target = this.target;
    // target is cleared right after this check, so a second unbind reaches the throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views once bindings are released.
    target.ivBack = null;
    target.llCompleted = null;
    target.tvTopPayable = null;
    target.btnTopay = null;
    target.llTopay = null;
    target.llCancelled = null;
    target.tvVerifyCode = null;
    target.llVerifyCode = null;
    target.llOrderstatus = null;
    target.addressname = null;
    target.phonenumber = null;
    target.address = null;
    target.lvGoodslist = null;
    target.tvOrderinfo = null;
    target.tvPayable = null;
    target.tvCompleted = null;
    target.iconEdit = null;
    target.rlAddress = null;
    target.ivGoodsLogistics = null;
    target.tvLogisticsState = null;
    target.tvLogisticsInfo = null;
    target.rlLogistics = null;
  }
}
