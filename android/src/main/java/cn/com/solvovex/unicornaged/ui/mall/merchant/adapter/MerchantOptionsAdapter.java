/*
 * Shows merchant categories as fixed-width icon tiles in a RecyclerView, sized so that five fit
 * across the screen, and opens the category screen for a tapped tile. Each tile loads its icon
 * from the mall server by putting the server address in front of the category's image path. A tap
 * passes the category id together with the tile's position.
 */
package cn.com.solvovex.unicornaged.ui.mall.merchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.mall.medicineclassify.MedicineClassifyActivity;
import cn.com.solvovex.unicornaged.ui.mall.merchant.bean.MerchantBannerBean;
import cn.com.solvovex.unicornaged.utils.GetSceenParamUtil;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MerchantOptionsAdapter extends RecyclerView.Adapter<MerchantOptionsAdapter.ViewHolder> {

    private Context context;
    /**
     * The empty list is replaced by the caller's list in the constructor, and the adapter then
     * shares that list.
     */
    private ArrayList<MerchantBannerBean.DataBean.CategoriesBean> categorieslist=new ArrayList<>();


    public MerchantOptionsAdapter(Context context, ArrayList<MerchantBannerBean.DataBean.CategoriesBean> list) {
        this.context = context;
        this.categorieslist = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.item_options, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        new GetSceenParamUtil();
        //平分布局
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) ((context.getResources().getDisplayMetrics().widthPixels - GetSceenParamUtil.DptoPx(context, 20)) / 5.0f), LinearLayout.LayoutParams.MATCH_PARENT);
        holder.itemView.setLayoutParams(lp);
        // A failure in setting the text or the image is printed, and the click listener is still
        // attached.
        try {
            holder.tvOptionsName.setText(categorieslist.get(position).getCatName());
            Glide.with(context).load("http://mall-server.example:10080"+categorieslist.get(position).getCatSrc()).error(R.mipmap.icon_empty_square).into(holder.ivOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.itemView.setOnClickListener((v) -> {
            Intent intent = new Intent(context, MedicineClassifyActivity.class);
            // The extras carry the category id under "cartId" and the list index under
            // "cartposition".
            intent.putExtra("cartId", categorieslist.get(position).getCatId());
            intent.putExtra("cartposition",position);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return categorieslist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llOptions;
        private ImageView ivOptions;
        private TextView tvOptionsName;

        public ViewHolder(View view) {
            super(view);
            llOptions = (LinearLayout) view.findViewById(R.id.ll_options);
            ivOptions = (ImageView) view.findViewById(R.id.iv_options);
            tvOptionsName = (TextView) view.findViewById(R.id.tv_options_name);
        }

    }
}
