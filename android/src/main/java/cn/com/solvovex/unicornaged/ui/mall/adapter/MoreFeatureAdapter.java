/*
 * Shows a list of feature entries as icon-and-label tiles in a RecyclerView and turns a tap into
 * navigation. onBindViewHolder looks up each entry's image string as a mipmap resource in the app
 * package and loads it with Glide. The click handler matches the entry's name against fixed labels
 * to choose which activity to start. On each recognised tap it fires an optional
 * MoreFeaturePopDismiss callback, set through setMoreFeaturePopDismiss, so the host can close the
 * popup that shows this adapter.
 */
package cn.com.solvovex.unicornaged.ui.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.mall.Mine.BrowseAndCollectActivity;
import cn.com.solvovex.unicornaged.ui.mall.Mine.MallOrderActivity;
import cn.com.solvovex.unicornaged.ui.mall.bean.Myfunctionbean;
import cn.com.solvovex.unicornaged.ui.mall.useraddress.MyAddress;
import cn.com.solvovex.unicornaged.ui.mall.youlike.YouLikeActivity;
import cn.com.solvovex.unicornaged.utils.TextUtil;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MoreFeatureAdapter extends RecyclerView.Adapter<MoreFeatureAdapter.ViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list reference. Later edits to
     * that list show only after the caller notifies the adapter, and getItemCount reads its size
     * directly.
     */
    private List<Myfunctionbean.DataBean> mlist = new ArrayList<>();
    /**
     * Null until setMoreFeaturePopDismiss is called; every use is null-checked, so the adapter
     * works without a host popup.
     */
    public MoreFeaturePopDismiss moreFeaturePopDismiss;
    private Context mContext;


    public MoreFeatureAdapter(Context mContext,List<Myfunctionbean.DataBean> mlist) {
        this.mContext = mContext;
        this.mlist=mlist;
    }

    @NonNull
    @Override
    public MoreFeatureAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_mall_more_feature, parent, false);
        return new MoreFeatureAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MoreFeatureAdapter.ViewHolder holder, int position) {
        // An empty name leaves the label unchanged, so a recycled holder can keep the previous
        // entry's text.
        if (!TextUtil.isEmpty(mlist.get(position).getName())) {
            holder.tvFeatureName.setText(mlist.get(position).getName());
        }
        try {
            // getIdentifier returns 0 when no mipmap of that name exists in this package; loading
            // 0 fails and Glide shows the error placeholder instead. The catch stops a thrown
            // lookup error from breaking the bind.
            int imgId = mContext.getResources().getIdentifier(mlist.get(position).getImage(), "mipmap", mContext.getPackageName());
            Glide.with(mContext).load(imgId).error(R.mipmap.icon_empty_square).into(holder.ivItemMoreFeature);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener reads the entry at the position captured during this bind. Only the five
        // labels below react; any other name falls through the switch and the tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (mlist.get(position).getName()){
                    case "地址管理":
                        ///地址管理
                        if (moreFeaturePopDismiss != null) {
                            moreFeaturePopDismiss.popDismiss();
                        }
                        Intent intent = new Intent(mContext, MyAddress.class);
                        mContext.startActivity(intent);
                        break;
                    case "订单":
                        //订单
                        Intent orderintent = new Intent(mContext, MallOrderActivity.class);
                        mContext.startActivity(orderintent);
                        if (moreFeaturePopDismiss != null) {
                            moreFeaturePopDismiss.popDismiss();
                        }
                        break;
                    case "我的足迹":
                        //我的足迹
                        Intent foot_intent = new Intent(mContext, BrowseAndCollectActivity.class);
                        // This case and the next open the same activity and differ only in the
                        // "flag" extra: "history" here, "collect" below.
                        foot_intent.putExtra("flag", "history");
                        mContext.startActivity(foot_intent);
                        if (moreFeaturePopDismiss != null) {
                            moreFeaturePopDismiss.popDismiss();
                        }
                        break;
                    case "我的收藏":
                        //我的收藏
                        Intent collect_intent = new Intent(mContext, BrowseAndCollectActivity.class);
                        collect_intent.putExtra("flag", "collect");
                        mContext.startActivity(collect_intent);
                        if (moreFeaturePopDismiss != null) {
                            moreFeaturePopDismiss.popDismiss();
                        }
                        break;
                    case "猜你喜欢":
                        ///猜你喜欢
                        Intent you_like_intent = new Intent(mContext, YouLikeActivity.class);
                        mContext.startActivity(you_like_intent);
                        if (moreFeaturePopDismiss != null) {
                            moreFeaturePopDismiss.popDismiss();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivItemMoreFeature;
        private TextView tvFeatureName;

        public ViewHolder(@NonNull View view) {
            super(view);
            ivItemMoreFeature = (ImageView) view.findViewById(R.id.iv_item_more_feature);
            tvFeatureName = (TextView) view.findViewById(R.id.tv_feature_name);
        }
    }

    /**
     * Implemented by the host that shows this adapter inside a popup; popDismiss is called after a
     * recognised tap.
     */
    public interface MoreFeaturePopDismiss {
        void popDismiss();
    }

    public void setMoreFeaturePopDismiss(MoreFeaturePopDismiss moreFeaturePopDismiss) {
        this.moreFeaturePopDismiss = moreFeaturePopDismiss;
    }
}
