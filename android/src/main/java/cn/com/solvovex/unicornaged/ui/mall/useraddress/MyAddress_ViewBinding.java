/*
 * Binds the address-list screen's views to fields of a MyAddress activity, then clears them again.
 * The constructor looks up each view by resource ID under a root view and stores it in the
 * matching target field. unbind nulls those same fields and drops the target reference.
 * Construction must come first, and unbind works only once: a second call throws
 * IllegalStateException.
 */
package cn.com.solvovex.unicornaged.ui.mall.useraddress;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.loading.StateView;

public class MyAddress_ViewBinding implements Unbinder {
  private MyAddress target;

  /**
   * Uses the activity window's decor view as the lookup root, so the activity's content view must
   * already be set when this runs.
   */
  public MyAddress_ViewBinding(MyAddress target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyAddress_ViewBinding(MyAddress target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the ID is not found or the view has
    // another type, so the layout must hold all ten views.
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.loadingRight = Utils.findRequiredViewAsType(source, R.id.loading_right, "field 'loadingRight'", StateView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.rvAddress = Utils.findRequiredViewAsType(source, R.id.rv_address, "field 'rvAddress'", RecyclerView.class);
    target.llAddAddress = Utils.findRequiredViewAsType(source, R.id.ll_add_address, "field 'llAddAddress'", LinearLayout.class);
    target.ivMallEmpty = Utils.findRequiredViewAsType(source, R.id.iv_mall_empty, "field 'ivMallEmpty'", ImageView.class);
    target.tvEmptyTips = Utils.findRequiredViewAsType(source, R.id.tv_empty_tips, "field 'tvEmptyTips'", TextView.class);
    target.tvSubTips = Utils.findRequiredViewAsType(source, R.id.tv_sub_tips, "field 'tvSubTips'", TextView.class);
    target.llAddressEmpty = Utils.findRequiredViewAsType(source, R.id.ll_address_empty, "field 'llAddressEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyAddress target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields means any later unbind call hits the null check
    // above.
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
    target.loadingRight = null;
    target.tvRight = null;
    target.rvAddress = null;
    target.llAddAddress = null;
    target.ivMallEmpty = null;
    target.tvEmptyTips = null;
    target.tvSubTips = null;
    target.llAddressEmpty = null;
  }
}
