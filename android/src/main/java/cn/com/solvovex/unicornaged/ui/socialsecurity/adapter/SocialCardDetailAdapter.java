/*
 * Shows one row per SocialTransactionBean.VdsBean, inflating item_list_social_card and filling the
 * summary, amount, tvAddress and time TextViews through ViewHolder. The amount string is parsed,
 * formatted with StringUtils.twoPoint, then colored by whether it carries a minus sign. The other
 * fields are shown as received.
 */
package cn.com.solvovex.unicornaged.ui.socialsecurity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.socialsecurity.bean.SocialTransactionBean;
import cn.com.solvovex.unicornaged.utils.StringUtils;

import java.util.List;

public class SocialCardDetailAdapter extends RecyclerView.Adapter<SocialCardDetailAdapter.ViewHolder> {
    Context mContext;
    List<SocialTransactionBean.VdsBean> mList;

    public SocialCardDetailAdapter(Context context, List<SocialTransactionBean.VdsBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public SocialCardDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_social_card, parent, false);
        SocialCardDetailAdapter.ViewHolder holder = new SocialCardDetailAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(SocialCardDetailAdapter.ViewHolder holder, int position) {
        holder.tvSummary.setText(mList.get(position).getSummary());
        // jyje must be numeric text, because Double.parseDouble throws on null or non-numeric
        // input and the bind then fails.
        String jyje = StringUtils.twoPoint(Double.parseDouble(mList.get(position).getJyje()));
        holder.tvJyje.setText(jyje);
        // The check runs on the formatted text, so text containing "-" turns black and any other
        // text turns Orange.
        if (!jyje.contains("-")) {
            holder.tvJyje.setTextColor(mContext.getResources().getColor(R.color.Orange));
        } else {
            holder.tvJyje.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        // Putting the literal first keeps a null jycs from throwing, and both null and empty show
        // "--".
        if (!"".equals(mList.get(position).getJycs()) && mList.get(position).getJycs() != null) {
            holder.tvAddress.setText(mList.get(position).getJycs());
        } else {
            holder.tvAddress.setText("--");
        }
        // jyrq is displayed without any reformatting.
        holder.tvTime.setText(mList.get(position).getJyrq());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSummary, tvJyje, tvAddress, tvTime;

        public ViewHolder(View itemView) {
            super(itemView);
            tvSummary = itemView.findViewById(R.id.tv_summary);
            tvJyje = itemView.findViewById(R.id.tv_jyje);
            tvAddress = itemView.findViewById(R.id.tv_address);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
