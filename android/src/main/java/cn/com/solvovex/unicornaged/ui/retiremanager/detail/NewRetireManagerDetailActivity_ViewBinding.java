/*
 * Binds the activity's three @BindView fields to views found under a root view, and clears them
 * again on unbind.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.detail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class NewRetireManagerDetailActivity_ViewBinding implements Unbinder {
  private NewRetireManagerDetailActivity target;

  @UiThread
  public NewRetireManagerDetailActivity_ViewBinding(NewRetireManagerDetailActivity target) {
    // Without an explicit root, lookups search the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewRetireManagerDetailActivity_ViewBinding(NewRetireManagerDetailActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the stated type, naming the
    // field in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvRetire = Utils.findRequiredViewAsType(source, R.id.rv_retire, "field 'rvRetire'", RecyclerView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewRetireManagerDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind call hits the check above and
    // throws.
    this.target = null;

    target.tvTitle = null;
    target.rvRetire = null;
    target.tvRight = null;
  }
}
