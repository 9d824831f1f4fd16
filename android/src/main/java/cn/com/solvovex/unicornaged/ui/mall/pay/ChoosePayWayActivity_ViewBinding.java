/*
 * Fills and clears the BindView fields of ChoosePayWayActivity through ButterKnife's Unbinder
 * contract. The one-argument constructor searches the activity's decor view. The two-argument
 * constructor looks up each id in the given source view and casts the view to the field's type.
 * unbind nulls each field it set and may run only once.
 */
package cn.com.solvovex.unicornaged.ui.mall.pay;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.loading.StateView;

public class ChoosePayWayActivity_ViewBinding implements Unbinder {
  private ChoosePayWayActivity target;

  public ChoosePayWayActivity_ViewBinding(ChoosePayWayActivity target) {
    // The decor view covers the whole window, so the layout must already be set, which is why
    // ButterKnife.bind follows setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public ChoosePayWayActivity_ViewBinding(ChoosePayWayActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field in its message, when the id is
    // missing or the view has a different type. Only the nine annotated fields are set; views
    // found by hand in initView are not touched.
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.loadingRight = Utils.findRequiredViewAsType(source, R.id.loading_right, "field 'loadingRight'", StateView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tvPayMoney'", TextView.class);
    target.ivAlipayChoose = Utils.findRequiredViewAsType(source, R.id.iv_alipay_choose, "field 'ivAlipayChoose'", ImageView.class);
    target.rlAlipay = Utils.findRequiredViewAsType(source, R.id.rl_alipay, "field 'rlAlipay'", RelativeLayout.class);
    target.llPayWay = Utils.findRequiredViewAsType(source, R.id.ll_pay_way, "field 'llPayWay'", LinearLayout.class);
    target.btnToPay = Utils.findRequiredViewAsType(source, R.id.btn_to_pay, "field 'btnToPay'", Button.class);
  }

  @Override
  public void unbind() {
    ChoosePayWayActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of silently nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
    target.loadingRight = null;
    target.tvRight = null;
    target.tvPayMoney = null;
    target.ivAlipayChoose = null;
    target.rlAlipay = null;
    target.llPayWay = null;
    target.btnToPay = null;
  }
}
