/*
 * Binds the detail screen's title text, five image views and info list to the activity's fields by
 * view id, and clears them again on unbind. Each lookup goes through ButterKnife's required-view
 * check, so a layout that lacks one of these ids, or holds a view of another type, fails when the
 * binding is built instead of leaving a null field.
 */
package cn.com.solvovex.unicornaged.ui.communityservice.retirepersonmanager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.utils.view.OutRecyclerview;

public class RetirePersonDetailActivity_ViewBinding implements Unbinder {
  private RetirePersonDetailActivity target;

  public RetirePersonDetailActivity_ViewBinding(RetirePersonDetailActivity target) {
    // Looks views up from the window's decor view, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public RetirePersonDetailActivity_ViewBinding(RetirePersonDetailActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.ivZhuanru = Utils.findRequiredViewAsType(source, R.id.iv_zhuanru, "field 'ivZhuanru'", ImageView.class);
    target.ivZhuanchu = Utils.findRequiredViewAsType(source, R.id.iv_zhuanchu, "field 'ivZhuanchu'", ImageView.class);
    target.ivSiwang = Utils.findRequiredViewAsType(source, R.id.iv_siwang, "field 'ivSiwang'", ImageView.class);
    target.ivFuyi = Utils.findRequiredViewAsType(source, R.id.iv_fuyi, "field 'ivFuyi'", ImageView.class);
    target.rvInfo = Utils.findRequiredViewAsType(source, R.id.rv_info, "field 'rvInfo'", OutRecyclerview.class);
  }

  @Override
  public void unbind() {
    RetirePersonDetailActivity target = this.target;
    // A second unbind throws instead of silently nulling fields on a target that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivRight = null;
    target.ivZhuanru = null;
    target.ivZhuanchu = null;
    target.ivSiwang = null;
    target.ivFuyi = null;
    target.rvInfo = null;
  }
}
