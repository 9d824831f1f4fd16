/*
 * Butter Knife binding that looks up five views of UnitWorkerActivity by id under a root view and
 * stores them in the activity's fields, then nulls those fields again in unbind.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.unitworker;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UnitWorkerActivity_ViewBinding implements Unbinder {
  private UnitWorkerActivity target;

  public UnitWorkerActivity_ViewBinding(UnitWorkerActivity target) {
    // Searches the whole window's decor view, so the activity's layout must already be set. Each
    // required lookup throws if its id is absent or the view has another type.
    this(target, target.getWindow().getDecorView());
  }

  public UnitWorkerActivity_ViewBinding(UnitWorkerActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvUnit = Utils.findRequiredViewAsType(source, R.id.rv_unit, "field 'rvUnit'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.iconQuery = Utils.findRequiredViewAsType(source, R.id.icon_query, "field 'iconQuery'", ImageView.class);
    target.etQuery = Utils.findRequiredViewAsType(source, R.id.et_query, "field 'etQuery'", EditText.class);
  }

  @Override
  public void unbind() {
    UnitWorkerActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of silently clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvUnit = null;
    target.refreshLayout = null;
    target.iconQuery = null;
    target.etQuery = null;
  }
}
