/*
 * Binds the views of the UnitWorkerPersonActivity layout into the activity's fields and clears
 * them again later. Each constructor looks up twelve views by resource id and casts most of them
 * to their widget type. unbind() nulls the same twelve fields so the activity no longer holds the
 * views. One binding instance covers one bind and at most one unbind.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.unitworker;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UnitWorkerPersonActivity_ViewBinding implements Unbinder {
  private UnitWorkerPersonActivity target;

  public UnitWorkerPersonActivity_ViewBinding(UnitWorkerPersonActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public UnitWorkerPersonActivity_ViewBinding(UnitWorkerPersonActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvPersonInfo = Utils.findRequiredViewAsType(source, R.id.rv_person_info, "field 'rvPersonInfo'", RecyclerView.class);
    target.iconQuery = Utils.findRequiredViewAsType(source, R.id.icon_query, "field 'iconQuery'", ImageView.class);
    target.etQuery = Utils.findRequiredViewAsType(source, R.id.et_query, "field 'etQuery'", EditText.class);
    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The two divider lines are kept as plain View, so no cast is applied to them.
    target.sortLine = Utils.findRequiredView(source, R.id.sort_line, "field 'sortLine'");
    target.llSort = Utils.findRequiredViewAsType(source, R.id.ll_sort, "field 'llSort'", LinearLayout.class);
    target.screenLine = Utils.findRequiredView(source, R.id.screen_line, "field 'screenLine'");
    target.llScreen = Utils.findRequiredViewAsType(source, R.id.ll_screen, "field 'llScreen'", LinearLayout.class);
    target.tvSort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'tvSort'", TextView.class);
    target.tvScreen = Utils.findRequiredViewAsType(source, R.id.tv_screen, "field 'tvScreen'", TextView.class);
  }

  @Override
  public void unbind() {
    UnitWorkerPersonActivity target = this.target;
    // Clearing target before the fields are nulled makes a second unbind() throw
    // IllegalStateException instead of quietly running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvPersonInfo = null;
    target.iconQuery = null;
    target.etQuery = null;
    target.ivMenu = null;
    target.refreshLayout = null;
    target.sortLine = null;
    target.llSort = null;
    target.screenLine = null;
    target.llScreen = null;
    target.tvSort = null;
    target.tvScreen = null;
  }
}
