/*
 * Lays out clickable module tiles whose width is a third of the display width minus a margin, each
 * showing a Glide-loaded image. A click dispatches on the entry's type string. Type "0" goes
 * through DealJumpToActivity with the entry's android and params values, "1" opens WebActivity
 * with the url and an optional title, and "2" opens WeexActivity on the configured weex base URL
 * joined to the entry's url. Any other type does nothing.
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

import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.user.InitConfigInfo;
import cn.com.solvovex.unicornaged.ui.main.home.bean.AppModuleBean;
import cn.com.solvovex.unicornaged.ui.mall.DealJumpToActivity;
import cn.com.solvovex.unicornaged.ui.memoryphoto.utils.Utils;
import cn.com.solvovex.unicornaged.utils.TextUtil;
import cn.com.solvovex.unicornaged.weex.WeexActivity;
import cn.com.solvovex.unicornaged.weex.web.WebActivity;

import com.bumptech.glide.Glide;

import java.util.List;

public class MallDiscountAdapter extends RecyclerView.Adapter<MallDiscountAdapter.ViewHolder> {
    Context mContext;
    /**
     * Supplies the screen width and height used to size every tile.
     */
    Display d;
    List<AppModuleBean.FixedModuleBean.DataBean> mData;
    public MallDiscountAdapter(Context context, Display d, List<AppModuleBean.FixedModuleBean.DataBean> data){
        mContext = context;
        this.d =d;
        mData=data;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_hot_activity, viewGroup,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // The title is set but kept hidden, so tiles show only the image.
        viewHolder.tvName.setVisibility(View.GONE);
        viewHolder.tvName.setText(mData.get(position).getItemtitle());
        // If the image fails to load, the empty-square icon is shown instead.
        Glide.with(mContext).load(mData.get(position).getImgurl())
                .error(R.mipmap.icon_empty_square)
                .into(viewHolder.ivImg);
        // If dp2px gives 108 for 36 on a 1080-pixel-wide display, the width becomes (1080 - 108) /
        // 3 = 324.
        int margin= Utils.dp2px(mContext,36);
        ViewGroup.LayoutParams layoutParams=viewHolder.
                llHotActivity.getLayoutParams();
        layoutParams.width=(d.getWidth()-margin)/3;
        // Integer division runs before the multiplication, so a 1920 height gives 1920 / 57 = 33
        // and then 330.
        layoutParams.height=d.getHeight()/57*10;

        // The params are set back on the view so that the changed size takes effect.
        viewHolder.llHotActivity.setLayoutParams(layoutParams);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mData.get(position).getType().equals("0")){
                    DealJumpToActivity.getInstance(mContext,
                            mData.get(position).getAndroid(), mData.get(position).getParams()).jumpToPages();
                }else if(mData.get(position).getType().equals("1")){//1 webview
                    Intent intent =new Intent(mContext, WebActivity.class);
                    intent.putExtra("url", mData.get(position).getUrl());
                    intent.putExtra("type", "webView");
                    if(!TextUtil.isEmpty(mData.get(position).getItemtitle())){
                        intent.putExtra("title", mData.get(position).getItemtitle());
                    }
                    mContext.startActivity(intent);
                }else if(mData.get(position).getType().equals("2")){//2 weex
                    Intent intent = new Intent(mContext, WeexActivity.class);
                    // The entry url is appended directly to the base string with no separator
                    // added, so one of the two must supply any slash.
                    intent.setData(Uri.parse(InitConfigInfo.getWeexpageurl() + mData.get(position).getUrl()));
                    Bundle bundle = new Bundle();
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Caches the tile container, image and title lookups for reuse when rows are recycled.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llHotActivity;
        ImageView ivImg;
        TextView tvName;

        public ViewHolder(View view) {
            super(view);
            llHotActivity = (LinearLayout) view.findViewById(R.id.ll_hot_activity);
            tvName=(TextView) view.findViewById(R.id.tv_name);
            ivImg=(ImageView) view.findViewById(R.id.iv_img);
        }

    }
}
