/*
 * Feeds one day's blood pressure readings into a RecyclerView, one row per reading showing its
 * time and its high/low value, with the text colored by reading level. The list and context come
 * in through the constructor. The click listener must be set with setmItemClickListener before
 * rows are created, because each ViewHolder captures the listener when onCreateViewHolder runs. A
 * row click reports the adapter position through ItemClickListener, and getBloodPreBeans lets the
 * caller map that position back to the reading.
 */
package cn.com.solvovex.unicornaged.ui.bloodpressure;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.interfaces.ItemClickListener;
import cn.com.solvovex.unicornaged.httpcalls.querybloodpreinfo.model.BloodPreBean;
import cn.com.solvovex.unicornaged.utils.DateUtil;
import cn.com.solvovex.unicornaged.utils.UIUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BloodInfoAdapter extends RecyclerView.Adapter<BloodInfoAdapter.ViewHolder> {

    /**
     * The empty starting list is always replaced by the constructor argument, which may be null;
     * getItemCount treats null as zero rows.
     */
    private List<BloodPreBean> bloodPreBeans = new ArrayList<>();
    private Context mContent;
    public ItemClickListener mItemClickListener;

    public BloodInfoAdapter(List<BloodPreBean> bloodPreBeans, Context context) {
        this.bloodPreBeans = bloodPreBeans;
        this.mContent = context;
    }

    public void setmItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root =
                LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_boold_pressure, parent, false);
        ViewHolder holder = new ViewHolder(root, mItemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BloodPreBean bindBloodPreBean = bloodPreBeans.get(position);
        // A null entry leaves the row's views as they were last bound.
        if (bindBloodPreBean != null) {
            // updatetime is parsed as yyyyMMddHHmmss and shown as hour and minute only.
            Date date = DateUtil.getDateByFormat(bindBloodPreBean.getUpdatetime(), "yyyyMMddHHmmss");
            holder.tvTime.setText(DateUtil.getStringByFormat(date, "HH:mm"));
            // For a high of "120" and a low of "80" this shows 120/80mmHg.
            holder.tvContent.setText(bindBloodPreBean.getHighpressure() + "/" + bindBloodPreBean.getLowpressure() + "mmHg");
            // Levels 1-2, 3-4 and 5-9 map to three colors; any other level leaves the text color
            // as it already is.
            switch (bindBloodPreBean.getBplevel()) {
                case "1":
                case "2":
                    holder.tvContent.setTextColor(UIUtils.getColor(R.color.color_blue));
                    break;
                case "3":
                case "4":
                    holder.tvContent.setTextColor(UIUtils.getColor(R.color.color_step_count_large));
                    break;
                case "5":
                case "6":
                case "7":
                case "8":
                case "9":
                    holder.tvContent.setTextColor(UIUtils.getColor(R.color.color_step_count_smal));
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return bloodPreBeans != null ? bloodPreBeans.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvTime;
        TextView tvContent;

        private ItemClickListener mListener;

        /**
         * ViewHolder is an inner class, so onClick can read the adapter's list directly.
         */
        public ViewHolder(View v, ItemClickListener listener) {
            super(v);
            mListener = listener;
            tvTime = v.findViewById(R.id.tv_time);
            tvContent = v.findViewById(R.id.tv_content);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                if (mListener != null && bloodPreBeans.size() > 0) {
                    int position = getAdapterPosition();
                    // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the row has no
                    // valid position, so such a click is dropped.
                    if (position != -1) {
                        mListener.onItemCLick(v, position);
                    }
                }
            }
        }
    }

    public List<BloodPreBean> getBloodPreBeans() {
        return bloodPreBeans;
    }
}
