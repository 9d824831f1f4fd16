/*
 * Lists community-service sections, each row showing a section title above a nested four-column
 * grid of that section's functions. The grid in each row is driven by a new
 * CommunityServiceDetailAdapter built from the section's function list, so taps on grid cells are
 * handled there. Taps elsewhere on the row go to the OnItemClickListener registered through
 * setOnItemClickListener.
 */
package cn.com.solvovex.unicornaged.ui.communityservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.communityservice.bean.CommunityBean;

import java.util.List;

public class CommunityServiceAdapter extends RecyclerView.Adapter<CommunityServiceAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Section list held by reference from the caller and read on every bind; getItemCount follows
     * its current size.
     */
    List<CommunityBean.SectionBean> mList;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivImage;
        private TextView tvText;
        private RecyclerView rvType;

        public ViewHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.iv_image);
            tvText = view.findViewById(R.id.tv_text);
            rvType = view.findViewById(R.id.rv_type);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the holder's current adapter position; the call is made without a
                    // null check, so setOnItemClickListener must run before any row is tapped.
                    onItemClickListener.onItemClick(getAdapterPosition());
                }
            });
        }


    }

    public CommunityServiceAdapter(Context mContext, List<CommunityBean.SectionBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public CommunityServiceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_community_service, parent, false);
        return new CommunityServiceAdapter.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(CommunityServiceAdapter.ViewHolder holder, int position) {
        holder.tvText.setText(mList.get(position).getTitle());
        //设置一行四列
        holder.rvType.setLayoutManager(new GridLayoutManager(mContext, 4));
        // A new layout manager and detail adapter are attached on every bind, which replaces
        // whatever a recycled holder showed for an earlier section.
        holder.rvType.setAdapter(new CommunityServiceDetailAdapter(mContext, mList.get(position).getFunction()));

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
