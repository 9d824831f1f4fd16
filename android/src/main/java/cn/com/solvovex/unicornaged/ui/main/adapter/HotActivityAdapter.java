/*
 * Shows one module's items as a horizontal row of equally sized cards, each with a title and an
 * image, and turns a tap into navigation chosen by the item's type, tag and status.
 * onBindViewHolder sets each card's width from the display and installs a click handler that reads
 * the item at the bound position. Each tap path starts an activity, calls a ZJUtils helper, shows
 * a toast or does nothing.
 */
package cn.com.solvovex.unicornaged.ui.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.user.InitConfigInfo;
import cn.com.solvovex.unicornaged.ui.main.home.bean.AppModuleBean;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ZJUtils;
import cn.com.solvovex.unicornaged.utils.TextUtil;
import cn.com.solvovex.unicornaged.weex.WeexActivity;
import cn.com.solvovex.unicornaged.weex.web.WebActivity;

import com.bumptech.glide.Glide;

import java.util.List;

public class HotActivityAdapter extends RecyclerView.Adapter<HotActivityAdapter.ViewHolder> {

    /**
     * Items of one module supplied by the caller; the adapter reads it but never changes it.
     */
    List<AppModuleBean.FixedModuleBean.DataBean> mData;
    Context mContext;
    /**
     * Display whose width sets the card size.
     */
    Display d;


    public HotActivityAdapter(Context mContext, Display d, List<AppModuleBean.FixedModuleBean.DataBean> mData) {
        this.mContext = mContext;
        this.d = d;
        this.mData = mData;
    }

    @Override
    public HotActivityAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_hot_activity,viewGroup,false);
        return new HotActivityAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HotActivityAdapter.ViewHolder viewHolder, int position) {
        viewHolder.tvName.setText(mData.get(position).getItemtitle());
        // Glide shows icon_empty_square in place of the image when loading fails.
        Glide.with(mContext).load(mData.get(position).getImgurl()).error(R.mipmap.icon_empty_square).into(viewHolder.ivImg);
        ViewGroup.LayoutParams linearParams = viewHolder.llHotActivity.getLayoutParams();
        // Integer division by three, then 32 pixels less: a 1080-pixel-wide display gives 360 - 32
        // = 328 per card, so about three cards fit across.
        int width = d.getWidth()/3 -32;
        linearParams.width = width;
        viewHolder.llHotActivity.setLayoutParams(linearParams);//使设置好的布局参数应用到控件中
        viewHolder.llHotActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the home banner, types 1 and 2 also check status here: only status 1
                // navigates, 0 and 2 show toasts, and any other status is ignored.
                String type = mData.get(position).getType();
                if ("0".equals(type)) {//类型等于0，为原生
                    if ("ayd".equals(mData.get(position).getTag())) {
                        if ("1".equals(mData.get(position).getStatus())) {
                            ZJUtils.intentLoveSport(mContext);
                        } else if ("0".equals(mData.get(position).getStatus())) {
                            Toast.makeText(mContext, "该活动暂未开始，敬请期待", Toast.LENGTH_SHORT).show();
                        } else if ("2".equals(mData.get(position).getStatus())) {
                            Toast.makeText(mContext, "该活动已结束", Toast.LENGTH_SHORT).show();
                        }
                    } else if ("xxhd".equals(mData.get(position).getTag()) || "xyggl".equals(mData.get(position).getTag())) {
                        if ("1".equals(mData.get(position).getStatus())) {
                            ZJUtils.getParameterOfLoveSportsData(mContext);
                        } else if ("0".equals(mData.get(position).getStatus())) {
                            Toast.makeText(mContext, "该活动暂未开始，敬请期待", Toast.LENGTH_SHORT).show();
                        } else if ("2".equals(mData.get(position).getStatus())) {
                            Toast.makeText(mContext, "该活动已结束", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Native items whose android class name TextUtil reports as empty are
                        // ignored.
                        if (mData != null && !TextUtil.isEmpty(mData.get(position).getAndroid())) {
                            Intent intent = new Intent(mContext, ZJUtils.string2Class(mData.get(position).getAndroid()));
                            mContext.startActivity(intent);
                        }
                    }
                } else if ("1".equals(type)) {
                    if ("1".equals(mData.get(position).getStatus())) {
                        Intent intent = new Intent(mContext, WebActivity.class);
                        intent.putExtra("url", mData.get(position).getUrl());
                        intent.putExtra("title", mData.get(position).getItemtitle());
                        intent.putExtra("type", "webView");
                        mContext.startActivity(intent);
                    } else if ("0".equals(mData.get(position).getStatus())) {
                        Toast.makeText(mContext, "该活动暂未开始，敬请期待", Toast.LENGTH_SHORT).show();
                    } else if ("2".equals(mData.get(position).getStatus())) {
                        Toast.makeText(mContext, "该活动已结束", Toast.LENGTH_SHORT).show();
                    }
                } else if ("2".equals(type)) {
                    if ("1".equals(mData.get(position).getStatus())) {
                        Intent mIntent = new Intent(mContext, WeexActivity.class);
                        // Here the weex path comes from the item's url field, appended to the
                        // configured base URL.
                        mIntent.setData(Uri.parse(InitConfigInfo.getWeexpageurl() + mData.get(position).getUrl()));
                        Bundle mBundle = new Bundle();
                        mIntent.putExtras(mBundle);
                        mContext.startActivity(mIntent);
                    } else if ("0".equals(mData.get(position).getStatus())) {
                        Toast.makeText(mContext, "该活动暂未开始，敬请期待", Toast.LENGTH_SHORT).show();
                    } else if ("2".equals(mData.get(position).getStatus())) {
                        Toast.makeText(mContext, "该活动已结束", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // One card per item; an empty list shows no cards.
        return mData.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvName;
        ImageView ivImg;
        LinearLayout llHotActivity;

        /**
         * Every card uses the same layout, so all three views are looked up unconditionally.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            llHotActivity = itemView.findViewById(R.id.ll_hot_activity);
            tvName = itemView.findViewById(R.id.tv_name);
            ivImg = itemView.findViewById(R.id.iv_img);
        }
    }
}
