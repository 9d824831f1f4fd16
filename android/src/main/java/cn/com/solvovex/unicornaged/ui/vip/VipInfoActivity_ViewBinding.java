/*
 * Binds and releases the two views VipInfoActivity uses, looking them up by id in the activity's
 * decor view or in a given root view.
 */
package cn.com.solvovex.unicornaged.ui.vip;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class VipInfoActivity_ViewBinding implements Unbinder {
  private VipInfoActivity target;

  public VipInfoActivity_ViewBinding(VipInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VipInfoActivity_ViewBinding(VipInfoActivity target, View source) {
    this.target = target;

    // Throws if the id is missing from source or the view is not a TextView, rather than leaving
    // the field null.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.rvPackages = Utils.findRequiredViewAsType(source, R.id.rv_packages, "field 'rvPackages'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    VipInfoActivity target = this.target;
    // A second unbind call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.rvPackages = null;
  }
}
