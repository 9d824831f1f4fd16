/*
 * Connects WorkBenchActivity's annotated view fields to the matching views in its layout and
 * clears them again on unbind. The one-argument constructor searches the activity window's decor
 * view; the two-argument one searches any given root, finds each id, checks its class and stores
 * it on the target. A second unbind call throws IllegalStateException.
 */
package cn.com.solvovex.unicornaged.ui.main.home.workbench;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class WorkBenchActivity_ViewBinding implements Unbinder {
  private WorkBenchActivity target;

  /**
   * The decor view contains the layout only after setContentView, which is why onCreate calls that
   * first.
   */
  public WorkBenchActivity_ViewBinding(WorkBenchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WorkBenchActivity_ViewBinding(WorkBenchActivity target, View source) {
    this.target = target;

    // Each lookup fails, with the quoted field description in its message, when the id is absent
    // or the view has another class.
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvMyFeatures = Utils.findRequiredViewAsType(source, R.id.tv_my_features, "field 'tvMyFeatures'", TextView.class);
    target.rvWorkbenchList = Utils.findRequiredViewAsType(source, R.id.rv_workbench_list, "field 'rvWorkbenchList'", SwipeRecyclerView.class);
    target.llMyFeatures = Utils.findRequiredViewAsType(source, R.id.ll_my_features, "field 'llMyFeatures'", LinearLayout.class);
    target.tvAllFeatures = Utils.findRequiredViewAsType(source, R.id.tv_all_features, "field 'tvAllFeatures'", TextView.class);
    target.rvWorkbenchContent = Utils.findRequiredViewAsType(source, R.id.rv_workbench_content, "field 'rvWorkbenchContent'", RecyclerView.class);
    target.llAllFeatures = Utils.findRequiredViewAsType(source, R.id.ll_all_features, "field 'llAllFeatures'", LinearLayout.class);
    target.llBorderWorkbench = Utils.findRequiredViewAsType(source, R.id.ll_border_workbench, "field 'llBorderWorkbench'", LinearLayout.class);
    target.rvMyFeatureImage = Utils.findRequiredViewAsType(source, R.id.rv_my_feature_image, "field 'rvMyFeatureImage'", RecyclerView.class);
    target.llFeatureImage = Utils.findRequiredViewAsType(source, R.id.ll_feature_image, "field 'llFeatureImage'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WorkBenchActivity target = this.target;
    // The target is cleared on the first unbind, so that is what marks the bindings as already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views once binding ends.
    target.ivLeft = null;
    target.tvLeft = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.tvMyFeatures = null;
    target.rvWorkbenchList = null;
    target.llMyFeatures = null;
    target.tvAllFeatures = null;
    target.rvWorkbenchContent = null;
    target.llAllFeatures = null;
    target.llBorderWorkbench = null;
    target.rvMyFeatureImage = null;
    target.llFeatureImage = null;
  }
}
