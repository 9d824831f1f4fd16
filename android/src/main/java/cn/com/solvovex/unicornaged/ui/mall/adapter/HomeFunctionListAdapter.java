/*
 * Shows home brand entries as icon-and-title items and reports taps through an optional callback.
 * The inflated layout also contains a goods section, which each bind hides while showing the
 * function section. At creation, every item view gets this adapter as its click listener. Binding
 * stores the current position in the view's tag, and onClick reads that tag and passes the view
 * and position to the callback registered with setOnItemClick.
 */
package cn.com.solvovex.unicornaged.ui.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.mall.bean.MallHomebean;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class HomeFunctionListAdapter extends RecyclerView.Adapter<HomeFunctionListAdapter.ViewHolder> implements View.OnClickListener {
    private Context mcontext;
    /**
     * Replaced by the constructor's list, which is assigned rather than copied.
     */
    private List<MallHomebean.DataBean.BrandListBean> mlist = new ArrayList<>();

    public HomeFunctionListAdapter(Context mcontext, List<MallHomebean.DataBean.BrandListBean> mlist) {
        this.mcontext = mcontext;
        this.mlist = mlist;
    }

    @NonNull
    @Override
    public HomeFunctionListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_list_goods, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // One listener instance serves every item. The position is unknown at this point and is
        // read later from the tag set in onBindViewHolder.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull HomeFunctionListAdapter.ViewHolder holder, int position) {
        try {
            // The goods section is hidden and the function section shown on every bind, because
            // the shared layout carries both.
            holder.llGoods.setVisibility(View.GONE);
            holder.llFunction.setVisibility(View.VISIBLE);
            // A null title is blanked, so a recycled view does not keep an earlier entry's text.
            if (mlist.get(position).getTitle() != null) {
                holder.tvFunction.setText(mlist.get(position).getTitle());
            } else {
                holder.tvFunction.setText("");
            }
            if (mlist.get(position).getImageUrl() != null) {
                // The image URL is loaded as given, with no prefix added, and the square icon is
                // shown while loading or on error.
                Glide.with(mcontext).load(mlist.get(position).getImageUrl())
                        .placeholder(R.mipmap.icon_empty_square)
                        .error(R.mipmap.icon_empty_square)
                        .into(holder.ivFunction);
            } else {
                // Clearing cancels a pending Glide load into this recycled view before the
                // placeholder is set.
                Glide.with(mcontext).clear(holder.ivFunction);
                holder.ivFunction.setImageResource(R.mipmap.icon_empty_square);
            }
        } catch (Exception e) {
            // On any failure the item is reset to a blank title and the placeholder icon, rather
            // than keeping stale content.
            holder.tvFunction.setText("");
            Glide.with(mcontext).clear(holder.ivFunction);
            holder.ivFunction.setImageResource(R.mipmap.icon_empty_square);
        }
        // Set on every bind so a recycled view reports its current position. onClick casts this
        // tag back to int.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        if (mlist != null) {
            return mlist.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until a callback is registered.
        if (onItemClick != null) {
            //注意这里使用getTag方法获取position
            onItemClick.onItemClick(v, (int) v.getTag());
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llGoods;
        private LinearLayout llFunction;
        private ImageView ivFunction;
        private TextView tvFunction;
        private ImageView ivgrid;
        private TextView tvtext;

        public ViewHolder(View itemView) {
            super(itemView);
            ivgrid = (ImageView) itemView.findViewById(R.id.iv_grid);
            tvtext = (TextView) itemView.findViewById(R.id.tv_text);
            llGoods = (LinearLayout) itemView.findViewById(R.id.ll_goods);
            llFunction = (LinearLayout) itemView.findViewById(R.id.ll_function);
            ivFunction = (ImageView) itemView.findViewById(R.id.iv_function);
            tvFunction = (TextView) itemView.findViewById(R.id.tv_function);
        }
    }

    //define interface
    public interface OnItemClick {
        void onItemClick(View v, int position);
    }

    /**
     * Stays null until setOnItemClick is called.
     */
    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
}
