/*
 * Binds the six views that DbxxFragment uses from its inflated layout into the fragment's fields.
 * unbind() clears them again, so the fragment no longer keeps the views once they are released.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.unitworker.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DbxxFragment_ViewBinding implements Unbinder {
  private DbxxFragment target;

  /**
   * Takes the fragment's layout root as the source; each lookup by id throws if the view is
   * missing or has the wrong type.
   */
  public DbxxFragment_ViewBinding(DbxxFragment target, View source) {
    this.target = target;

    target.iconQuery = Utils.findRequiredViewAsType(source, R.id.icon_query, "field 'iconQuery'", ImageView.class);
    target.etQuery = Utils.findRequiredViewAsType(source, R.id.et_query, "field 'etQuery'", EditText.class);
    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.rvPersonInfo = Utils.findRequiredViewAsType(source, R.id.rv_person_info, "field 'rvPersonInfo'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DbxxFragment target = this.target;
    // Setting target to null before the fields are cleared makes a repeated unbind() throw instead
    // of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconQuery = null;
    target.etQuery = null;
    target.ivMenu = null;
    target.llSearch = null;
    target.rvPersonInfo = null;
    target.refreshLayout = null;
  }
}
