/*
 * Fills the four-column grid inside a CommunityServiceAdapter row with one cell per function of a
 * section, each showing the function title and an icon loaded by Glide. Every cell answers a tap
 * with the same "not yet available" toast, whatever function it shows.
 */
package cn.com.solvovex.unicornaged.ui.communityservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.communityservice.bean.CommunityBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class CommunityServiceDetailAdapter extends RecyclerView.Adapter<CommunityServiceDetailAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Function list passed in by the parent row; it must not be null, since getItemCount calls
     * size() on it, and each bind reads it by position.
     */
    List<CommunityBean.SectionBean.FunctionBean> mList;

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tvText;
        private ImageView ivImage;
        private LinearLayout llDetail;

        public ViewHolder(View view){
            super(view);
            tvText = view.findViewById(R.id.tv_text);
            ivImage = view.findViewById(R.id.iv_image);
            llDetail = view.findViewById(R.id.ll_detail);

            // The listener is set once per holder and never reads the position, so a recycled
            // holder needs no rebinding of it.
            llDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mContext,"该功能暂未开放，敬请期待",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public CommunityServiceDetailAdapter(Context context, List<CommunityBean.SectionBean.FunctionBean> list){
        this.mContext =context;
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_community_detail,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvText.setText(mList.get(position).getFunctitle());
        // Memory caching is skipped and DiskCacheStrategy.NONE turns off the disk cache, so each
        // bind fetches the icon from its source again; a cell scrolled off and back reloads its
        // icon.
        Glide.with(mContext).load(mList.get(position).getIcon()).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.ivImage);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
