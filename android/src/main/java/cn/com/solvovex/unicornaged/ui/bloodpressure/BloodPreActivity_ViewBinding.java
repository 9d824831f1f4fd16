/*
 * Connects the activity's @BindView fields to their views by id, and clears them again on unbind.
 * The one-argument constructor looks the views up in the window's decor view. Each lookup uses
 * Utils.findRequiredViewAsType, which throws if the id is missing or the view has another type,
 * naming the field in the message.
 */
package cn.com.solvovex.unicornaged.ui.bloodpressure;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

import com.github.mikephil.charting.charts.LineChart;

public class BloodPreActivity_ViewBinding implements Unbinder {
    private BloodPreActivity target;

    @UiThread
    public BloodPreActivity_ViewBinding(BloodPreActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BloodPreActivity_ViewBinding(BloodPreActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
        target.mChart = Utils.findRequiredViewAsType(source, R.id.blood_chart, "field 'mChart'", LineChart.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.rvBloodInfo = Utils.findRequiredViewAsType(source, R.id.rv_blood_info, "field 'rvBloodInfo'", RecyclerView.class);
        target.tvNoDataTip = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoDataTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BloodPreActivity target = this.target;
        // unbind may run only once: it clears target first, so a second call throws. It then nulls
        // every bound field, so the activity keeps no references to the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.ivRight = null;
        target.mChart = null;
        target.tvDate = null;
        target.rvBloodInfo = null;
        target.tvNoDataTip = null;
    }
}
