/*
 * Shows community news items as rows of title, subtitle and display time. Only the subtitle view
 * is clickable: a tap hands the row's adapter position and that item's content URL to the
 * OnItemClickListener, which must be registered with setOnItemClickListener before any tap.
 */
package cn.com.solvovex.unicornaged.ui.communityservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.communityservice.bean.CommunityBean;

import java.util.List;

public class CommunityServiceMessageAdapter extends RecyclerView.Adapter<CommunityServiceMessageAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference; the adapter neither changes nor copies the list, and the row count
     * follows its size.
     */
    private List<CommunityBean.NewsBean> mList;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener{
        void  onClick(int pos,String url);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private TextView tvMessage;
        private TextView tvTime;

        public ViewHolder(View view) {
            super(view);
            tvMessage = view.findViewById(R.id.tv_message);
            tvTitle = view.findViewById(R.id.tv_title);
            tvTime = view.findViewById(R.id.tv_time);

            // The listener sits on tvMessage only, so taps on the title or time do nothing.
            tvMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, once for the callback and once to look up
                    // the URL; both point at the same item as long as the list is not changed
                    // between bind and tap.
                    onItemClickListener.onClick(getAdapterPosition(),mList.get(getAdapterPosition()).getContenturl());
                }
            });

        }
    }

    public CommunityServiceMessageAdapter(Context mContext, List<CommunityBean.NewsBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_community_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvTitle.setText(mList.get(position).getArticletitle());
        holder.tvMessage.setText(mList.get(position).getSubtitle());
        holder.tvTime.setText(mList.get(position).getShowtime());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
