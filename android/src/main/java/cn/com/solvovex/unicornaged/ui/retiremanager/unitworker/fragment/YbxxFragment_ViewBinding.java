/*
 * Connects YbxxFragment's view fields to the views with matching ids inside a root view, and sets
 * them back to null on unbind.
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

public class YbxxFragment_ViewBinding implements Unbinder {
  private YbxxFragment target;

  public YbxxFragment_ViewBinding(YbxxFragment target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the id is absent or the view has another
    // type.
    target.iconQuery = Utils.findRequiredViewAsType(source, R.id.icon_query, "field 'iconQuery'", ImageView.class);
    target.etQuery = Utils.findRequiredViewAsType(source, R.id.et_query, "field 'etQuery'", EditText.class);
    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.rvPersonInfo = Utils.findRequiredViewAsType(source, R.id.rv_person_info, "field 'rvPersonInfo'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    YbxxFragment target = this.target;
    // A second unbind is rejected; target is cleared before the fields so that any later call hits
    // this check.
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
