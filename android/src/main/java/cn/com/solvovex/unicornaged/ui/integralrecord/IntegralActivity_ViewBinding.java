/*
 * Butter Knife binding for IntegralActivity. The constructor looks up five views by id in the
 * given root and stores them in the activity's fields, and unbind clears those fields.
 * findRequiredViewAsType fails with an error naming the field if a view is missing or has the
 * wrong type.
 */
package cn.com.solvovex.unicornaged.ui.integralrecord;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.customviews.ElasticLayout;

public class IntegralActivity_ViewBinding implements Unbinder {
  private IntegralActivity target;

  public IntegralActivity_ViewBinding(IntegralActivity target) {
    // With no explicit root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public IntegralActivity_ViewBinding(IntegralActivity target, View source) {
    this.target = target;

    target.tvIntegralSum = Utils.findRequiredViewAsType(source, R.id.tv_integral_sum, "field 'tvIntegralSum'", TextView.class);
    target.tvIntegralTotal = Utils.findRequiredViewAsType(source, R.id.tv_integral_total, "field 'tvIntegralTotal'", TextView.class);
    target.tvIntegralUsed = Utils.findRequiredViewAsType(source, R.id.tv_integral_used, "field 'tvIntegralUsed'", TextView.class);
    target.elRefresh = Utils.findRequiredViewAsType(source, R.id.el_refresh, "field 'elRefresh'", ElasticLayout.class);
    target.rvMyIntegral = Utils.findRequiredViewAsType(source, R.id.rv_my_integral, "field 'rvMyIntegral'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    IntegralActivity target = this.target;
    // Calling unbind a second time throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIntegralSum = null;
    target.tvIntegralTotal = null;
    target.tvIntegralUsed = null;
    target.elRefresh = null;
    target.rvMyIntegral = null;
  }
}
