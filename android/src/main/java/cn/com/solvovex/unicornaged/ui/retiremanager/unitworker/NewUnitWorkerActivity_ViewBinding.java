/*
 * Binds NewUnitWorkerActivity's annotated view fields to views looked up by id under a root view,
 * and unbind clears them again; the target reference also serves as the "still bound" flag.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.unitworker;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class NewUnitWorkerActivity_ViewBinding implements Unbinder {
  private NewUnitWorkerActivity target;

  /**
   * Uses the activity window's decor view as the root, so each id is searched for in the whole
   * window.
   */
  public NewUnitWorkerActivity_ViewBinding(NewUnitWorkerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewUnitWorkerActivity_ViewBinding(NewUnitWorkerActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when the id is absent, and the
    // typed lookups also throw when the view has a different class, so a layout without one of
    // these ids fails at bind time.
    target.tvEjdw = Utils.findRequiredViewAsType(source, R.id.tv_ejdw, "field 'tvEjdw'", TextView.class);
    target.ejdwLine = Utils.findRequiredView(source, R.id.ejdw_line, "field 'ejdwLine'");
    target.llEjdw = Utils.findRequiredViewAsType(source, R.id.ll_ejdw, "field 'llEjdw'", LinearLayout.class);
    target.tvDbxx = Utils.findRequiredViewAsType(source, R.id.tv_dbxx, "field 'tvDbxx'", TextView.class);
    target.dbxxLine = Utils.findRequiredView(source, R.id.dbxx_line, "field 'dbxxLine'");
    target.llDbxx = Utils.findRequiredViewAsType(source, R.id.ll_dbxx, "field 'llDbxx'", LinearLayout.class);
    target.llViewpager = Utils.findRequiredViewAsType(source, R.id.ll_viewpager, "field 'llViewpager'", LinearLayout.class);
    target.myViewPager = Utils.findRequiredViewAsType(source, R.id.myViewPager, "field 'myViewPager'", ViewPager.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvYbxx = Utils.findRequiredViewAsType(source, R.id.tv_ybxx, "field 'tvYbxx'", TextView.class);
    target.ybxxLine = Utils.findRequiredView(source, R.id.ybxx_line, "field 'ybxxLine'");
    target.llYbxx = Utils.findRequiredViewAsType(source, R.id.ll_ybxx, "field 'llYbxx'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NewUnitWorkerActivity target = this.target;
    // A second unbind finds target already null and throws, because the reference is cleared
    // before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same twelve fields that the constructor set.
    target.tvEjdw = null;
    target.ejdwLine = null;
    target.llEjdw = null;
    target.tvDbxx = null;
    target.dbxxLine = null;
    target.llDbxx = null;
    target.llViewpager = null;
    target.myViewPager = null;
    target.tvTitle = null;
    target.tvYbxx = null;
    target.ybxxLine = null;
    target.llYbxx = null;
  }
}
