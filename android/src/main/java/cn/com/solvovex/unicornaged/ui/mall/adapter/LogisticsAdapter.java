/*
 * Renders a parcel's trace entries as a vertical timeline, where each row shows a station
 * description, its time, a status dot and a connecting line. The entry at position 0 is emphasised
 * with a larger red dot and red text, and its line is placed below the dot. Every other entry gets
 * a small gray dot, gray text and a plain centred line. Both branches set the dot image, size,
 * text colours and line layout explicitly, so a recycled row does not keep the other branch's
 * styling.
 */
package cn.com.solvovex.unicornaged.ui.mall.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.mall.bean.LogisticsBean;

import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class LogisticsAdapter extends RecyclerView.Adapter<LogisticsAdapter.ViewHolder> {

    /**
     * Replaced by the constructor's list, which getItemCount reads directly.
     */
    private List<LogisticsBean.DataBean.TracesBean> traces = new ArrayList<>();
    private Context context;

    public LogisticsAdapter(Context context, List<LogisticsBean.DataBean.TracesBean> traces) {
        this.context = context;
        this.traces = traces;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.logistics_recycle_item, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        // An exception while binding is printed, and the row keeps whatever it showed before.
        try {
            viewHolder.tv_status.setText(traces.get(position).getAcceptStation());
            viewHolder.tv_time.setText(traces.get(position).getAcceptTime());
            // Only the first entry in the list gets the highlighted style.
            if (position == 0) {
                viewHolder.iv_status.setImageResource(R.drawable.logistics_shape_circle_red);
                // dp2px converts dp to pixels for the current screen, so the dot is 20 dp square.
                // CENTER_IN_PARENT centres it within its RelativeLayout.
                RelativeLayout.LayoutParams layoutParamsre = new RelativeLayout.LayoutParams(DensityUtil.dp2px(20), DensityUtil.dp2px(20));
                layoutParamsre.addRule(RelativeLayout.CENTER_IN_PARENT);
                viewHolder.iv_status.setLayoutParams(layoutParamsre);
                viewHolder.tv_time.setTextColor(context.getResources().getColor(R.color.mainColor_red));
                viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.mainColor_red));
                // A 1 dp wide line at the parent's full height. The BELOW rule places it under the
                // status dot, so on the first entry the line starts beneath the dot.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px(1), RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.iv_status);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                viewHolder.iv_line.setLayoutParams(layoutParams);
            } else {
                viewHolder.iv_status.setImageResource(R.drawable.shape_circle_logistics_gray);
                // Older entries use a 10 dp gray dot, half the size of the first entry's dot.
                RelativeLayout.LayoutParams layoutParamsre = new RelativeLayout.LayoutParams(DensityUtil.dp2px(10), DensityUtil.dp2px(10));
                layoutParamsre.addRule(RelativeLayout.CENTER_IN_PARENT);
                viewHolder.iv_status.setLayoutParams(layoutParamsre);
                viewHolder.tv_time.setTextColor(context.getResources().getColor(R.color.colorGray999));
                viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.colorGray999));
                // With no BELOW rule, this line is laid out centred over the row's full height
                // instead of starting under the dot.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px(1), RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                viewHolder.iv_line.setLayoutParams(layoutParams);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; its size is read without a check.
        return traces.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_status, iv_line;
        TextView tv_time, tv_status;

        /**
         * Views are found in logistics_recycle_item. iv_status is also the anchor id that the
         * first entry's BELOW rule refers to.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            iv_line = (ImageView) itemView.findViewById(R.id.iv_line);
            iv_status = (ImageView) itemView.findViewById(R.id.iv_status);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
