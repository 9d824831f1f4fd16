/*
 * Connects FamilnumberAddActivity's annotated fields to the views of a layout and sends clicks on
 * the relation field and the OK button to onViewClicked. The one-argument constructor binds
 * against the activity window's decor view. The two-argument one looks up each required view by id
 * and fails if it is absent or of the wrong type. unbind clears every field and listener and may
 * run only once.
 */
package cn.com.solvovex.unicornaged.ui.familynumber.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class FamilnumberAddActivity_ViewBinding implements Unbinder {
  private FamilnumberAddActivity target;

  /**
   * Kept so unbind can detach the click listener from the relation field.
   */
  private View view7f0901b1;

  /**
   * Kept so unbind can detach the click listener from the OK button.
   */
  private View view7f0900c5;

  @UiThread
  public FamilnumberAddActivity_ViewBinding(FamilnumberAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamilnumberAddActivity_ViewBinding(final FamilnumberAddActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etSfzhm = Utils.findRequiredViewAsType(source, R.id.et_sfzhm, "field 'etSfzhm'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    // The relation field is both a bound field and a click target, so it is found as a plain view
    // first and then cast.
    view = Utils.findRequiredView(source, R.id.et_relation, "field 'etRelation' and method 'onViewClicked'");
    target.etRelation = Utils.castView(view, R.id.et_relation, "field 'etRelation'", EditText.class);
    view7f0901b1 = view;
    // The debouncing listener drops rapid repeated taps before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvRelation = Utils.findRequiredViewAsType(source, R.id.rv_relation, "field 'rvRelation'", RecyclerView.class);
    target.layoutRelation = Utils.findRequiredViewAsType(source, R.id.layout_relation, "field 'layoutRelation'", LinearLayout.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onViewClicked'");
    view7f0900c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilnumberAddActivity target = this.target;
    // A second call throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etName = null;
    target.etSfzhm = null;
    target.etPhone = null;
    target.etRelation = null;
    target.rvRelation = null;
    target.layoutRelation = null;
    target.etRemark = null;

    view7f0901b1.setOnClickListener(null);
    view7f0901b1 = null;
    view7f0900c5.setOnClickListener(null);
    view7f0900c5 = null;
  }
}
