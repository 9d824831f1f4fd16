/*
 * Connects GetAddressActivity's expandableListView and tvTitle fields to the views with ids
 * expand_list and tv_title, and clears them again in unbind. Each lookup uses
 * findRequiredViewAsType, which throws if the view is missing or has a different type.
 */
package cn.com.solvovex.unicornaged.ui.getaddress;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class GetAddressActivity_ViewBinding implements Unbinder {
  private GetAddressActivity target;

  public GetAddressActivity_ViewBinding(GetAddressActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public GetAddressActivity_ViewBinding(GetAddressActivity target, View source) {
    this.target = target;

    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expand_list, "field 'expandableListView'", ExpandableListView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    GetAddressActivity target = this.target;
    // A second unbind throws. The target is cleared first so that any later call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandableListView = null;
    target.tvTitle = null;
  }
}
