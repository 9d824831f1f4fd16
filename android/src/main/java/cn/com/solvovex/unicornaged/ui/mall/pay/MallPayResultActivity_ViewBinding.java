/*
 * Fills and clears the BindView fields of MallPayResultActivity through ButterKnife's Unbinder
 * contract. The one-argument constructor searches the activity's decor view. The two-argument
 * constructor looks up each of the eleven ids in the given source and casts the view to the
 * field's type. unbind nulls the same fields and may run only once.
 */
package cn.com.solvovex.unicornaged.ui.mall.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class MallPayResultActivity_ViewBinding implements Unbinder {
  private MallPayResultActivity target;

  public MallPayResultActivity_ViewBinding(MallPayResultActivity target) {
    // The decor view spans the whole window, so setContentView must already have run; the activity
    // calls ButterKnife.bind right after it.
    this(target, target.getWindow().getDecorView());
  }

  public MallPayResultActivity_ViewBinding(MallPayResultActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field in its message, if the id is absent
    // from the layout or the view has another type, so each of these ids must exist in
    // activity_pay_result2.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.ivRight1 = Utils.findRequiredViewAsType(source, R.id.iv_right1, "field 'ivRight1'", ImageView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.llPayResultToolbar = Utils.findRequiredViewAsType(source, R.id.ll_pay_result_toolbar, "field 'llPayResultToolbar'", LinearLayout.class);
    target.ivPayResult = Utils.findRequiredViewAsType(source, R.id.iv_pay_result, "field 'ivPayResult'", ImageView.class);
    target.tvPayResult = Utils.findRequiredViewAsType(source, R.id.tv_pay_result, "field 'tvPayResult'", TextView.class);
    target.llPayResultState = Utils.findRequiredViewAsType(source, R.id.ll_pay_result_state, "field 'llPayResultState'", LinearLayout.class);
    target.tvBackToHome = Utils.findRequiredViewAsType(source, R.id.tv_back_to_home, "field 'tvBackToHome'", TextView.class);
    target.tvToOrder = Utils.findRequiredViewAsType(source, R.id.tv_to_order, "field 'tvToOrder'", TextView.class);
  }

  @Override
  public void unbind() {
    MallPayResultActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivLeft = null;
    target.ivRight1 = null;
    target.ivRight = null;
    target.tvRight = null;
    target.llPayResultToolbar = null;
    target.ivPayResult = null;
    target.tvPayResult = null;
    target.llPayResultState = null;
    target.tvBackToHome = null;
    target.tvToOrder = null;
  }
}
