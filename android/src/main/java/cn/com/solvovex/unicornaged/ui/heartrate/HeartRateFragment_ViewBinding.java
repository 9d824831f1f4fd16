/*
 * Assigns the fragment's view fields from views found by ID in the inflated layout, and sets them
 * back to null on unbind.
 */
package cn.com.solvovex.unicornaged.ui.heartrate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

import com.github.mikephil.charting.charts.LineChart;

public class HeartRateFragment_ViewBinding implements Unbinder {
    private HeartRateFragment target;

    public HeartRateFragment_ViewBinding(HeartRateFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the ID is missing or the view has
        // another type. The layout must therefore match these types.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
        target.mChart = Utils.findRequiredViewAsType(source, R.id.blood_chart, "field 'mChart'", LineChart.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.rvBloodInfo = Utils.findRequiredViewAsType(source, R.id.rv_blood_info, "field 'rvBloodInfo'", RecyclerView.class);
        target.tvNoDataTip = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoDataTip'", TextView.class);
    }

    @Override
    public void unbind() {
        HeartRateFragment target = this.target;
        // Unbinding works once; a second call throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the views, so the fragment must not touch them after this
        // call.
        target.tvTitle = null;
        target.ivRight = null;
        target.mChart = null;
        target.tvDate = null;
        target.rvBloodInfo = null;
        target.tvNoDataTip = null;
    }
}
