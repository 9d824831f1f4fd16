/*
 * Lists one day's heart-rate readings, one row per reading, showing the time as hours:minutes and
 * the rate followed by a unit. The rate text is colored by hrlevel in three bands: 1–2, 3 and 4–5.
 * The click listener must be set before rows are created, because each ViewHolder copies it in its
 * constructor. The activity does this by calling setmItemClickListener before setAdapter.
 */
package cn.com.solvovex.unicornaged.ui.heartrate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.interfaces.ItemClickListener;
import cn.com.solvovex.unicornaged.httpcalls.queryheartrate.model.HeartRateBean;
import cn.com.solvovex.unicornaged.utils.DateUtil;
import cn.com.solvovex.unicornaged.utils.UIUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HeartRateAdapter extends RecyclerView.Adapter<HeartRateAdapter.ViewHolder> {

    public ItemClickListener mItemClickListener;

    public void setmItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    private List<HeartRateBean> heartRateBeans = new ArrayList<>();

    private Context mContent;

    /**
     * Keeps the caller's list reference as given; a null list yields zero rows.
     */
    public HeartRateAdapter(List<HeartRateBean> bloodInfoBeans, Context activity) {
        this.heartRateBeans = bloodInfoBeans;
        this.mContent = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_boold_pressure, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(itemView, mItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        HeartRateBean heartRateBean = heartRateBeans.get(position);
        // A null element leaves the row's views with whatever they held from earlier binding.
        if (null == heartRateBean) {
            return;
        }
        Date time = DateUtil.getDateByFormat(heartRateBean.getUpdatetime(), "yyyyMMddHHmmss");
        viewHolder.tvTime.setText(DateUtil.getStringByFormat(time, "HH:mm"));//按钟数展示
        viewHolder.tvContent.setText(heartRateBean.getHeartrate() + " 次/分");
        switch (heartRateBean.getHrlevel()) {
            case "2":
            case "1":
                viewHolder.tvContent.setTextColor(UIUtils.getColor(R.color.color_blue));
                break;
            case "3":
                viewHolder.tvContent.setTextColor(UIUtils.getColor(R.color.color_step_count_large));
                break;
            case "4":
            case "5":
                viewHolder.tvContent.setTextColor(UIUtils.getColor(R.color.color_step_count_smal));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return heartRateBeans != null ? heartRateBeans.size() : 0;
    }

    public List<HeartRateBean> getHeartRateBeans() {
        return heartRateBeans;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvTime;
        TextView tvContent;
        private ItemClickListener mListener;

        public ViewHolder(View itemView, ItemClickListener mListener) {
            super(itemView);
            this.mListener = mListener;
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                if (null != mListener) {
                    if (heartRateBeans.size() > 0) {
                        // getAdapterPosition returns NO_POSITION while the row is being removed or
                        // re-laid out; such clicks are dropped, so the listener only ever receives
                        // a valid index.
                        int posiition = getAdapterPosition();
                        if (posiition != RecyclerView.NO_POSITION) {
                            mListener.onItemCLick(v, posiition);
                        }
                    }
                }
            }
        }
    }
}
