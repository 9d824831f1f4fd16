/*
 * Binds the eight annotated view fields of MyStepActivity to views found by id in a source view,
 * which is the activity's decor view by default, and clears them again on unbind. Each lookup goes
 * through Utils.findRequiredViewAsType, which fails when a required view is missing or of another
 * type.
 */
package cn.com.solvovex.unicornaged.ui.mystep;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

import com.github.mikephil.charting.charts.LineChart;

public class MyStepActivity_ViewBinding implements Unbinder {
  private MyStepActivity target;

  public MyStepActivity_ViewBinding(MyStepActivity target) {
    // Uses the window's decor view as the source, so the activity's content must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public MyStepActivity_ViewBinding(MyStepActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.step_chart, "field 'mChart'", LineChart.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvTodayStepCount = Utils.findRequiredViewAsType(source, R.id.tv_today_step, "field 'tvTodayStepCount'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvConsume = Utils.findRequiredViewAsType(source, R.id.tv_consume, "field 'tvConsume'", TextView.class);
    target.tvHisVir = Utils.findRequiredViewAsType(source, R.id.tv_his_vir, "field 'tvHisVir'", TextView.class);
    target.tvHisHigh = Utils.findRequiredViewAsType(source, R.id.tv_his_high, "field 'tvHisHigh'", TextView.class);
  }

  @Override
  public void unbind() {
    MyStepActivity target = this.target;
    // A second unbind throws, because target is cleared on the first; after unbind, every bound
    // field of the activity is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.mChart = null;
    target.tvDate = null;
    target.tvTodayStepCount = null;
    target.tvDistance = null;
    target.tvConsume = null;
    target.tvHisVir = null;
    target.tvHisHigh = null;
  }
}
