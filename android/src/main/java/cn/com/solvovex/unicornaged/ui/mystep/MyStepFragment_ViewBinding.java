/*
 * Connects MyStepFragment's view fields to the views with matching IDs under the given root; a
 * missing view or a view of the wrong type makes Utils.findRequiredViewAsType fail. unbind later
 * nulls the same fields.
 */
package cn.com.solvovex.unicornaged.ui.mystep;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

import com.github.mikephil.charting.charts.LineChart;

public class MyStepFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards, which marks the binding as cleared.
   */
  private MyStepFragment target;

  public MyStepFragment_ViewBinding(MyStepFragment target, View source) {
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
    MyStepFragment target = this.target;
    // A second unbind throws IllegalStateException instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field means the fragment no longer holds view references after unbinding.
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
