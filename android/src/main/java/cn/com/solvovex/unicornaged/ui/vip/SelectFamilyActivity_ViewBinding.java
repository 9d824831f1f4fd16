/*
 * Butter Knife binding that finds the title TextView and the RecyclerView under the given root and
 * assigns them to SelectFamilyActivity's tvTitle and rvRecycler. findRequiredViewAsType fails if
 * either id is missing or has the wrong type. unbind clears both fields and may run only once,
 * because a second call finds target null and throws.
 */
package cn.com.solvovex.unicornaged.ui.vip;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class SelectFamilyActivity_ViewBinding implements Unbinder {
  private SelectFamilyActivity target;

  public SelectFamilyActivity_ViewBinding(SelectFamilyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectFamilyActivity_ViewBinding(SelectFamilyActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvRecycler = Utils.findRequiredViewAsType(source, R.id.rv_recycler, "field 'rvRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectFamilyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvRecycler = null;
  }
}
