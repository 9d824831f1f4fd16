/*
 * Binds a list of goods to product cards in a RecyclerView. Each card shows a name, a price and a
 * rounded image loaded from the mall server, and tapping a card opens the goods detail screen with
 * that item's goods and store ids. The adapter keeps the list it was given rather than a copy, so
 * the caller must notify it after changing that list. Each ViewHolder records the layout's
 * original name text so that recycled cards can fall back to it.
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
import cn.com.solvovex.unicornaged.ui.mall.MallUtil.GlideRoundTransform;
import cn.com.solvovex.unicornaged.ui.mall.bean.GoodsSimpleBean;
import cn.com.solvovex.unicornaged.ui.mall.goodsdetail.GoodsdetailActivity;
import cn.com.solvovex.unicornaged.utils.StringUtils;
import cn.com.solvovex.unicornaged.utils.TextUtil;

import com.bumptech.glide.Glide;

import java.util.List;

public class MerchantDrugsAdapter extends RecyclerView.Adapter<MerchantDrugsAdapter.ViewHolder> {

    private Context context;
    private List<GoodsSimpleBean> mlist;

    public MerchantDrugsAdapter(Context context, List<GoodsSimpleBean> list) {
        this.context = context;
        mlist = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.item_merchant_classify, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // An empty name restores the text captured from the layout; without this, a recycled card
        // would keep the previous item's name.
        if (!TextUtil.isEmpty(mlist.get(position).getGoodsName()))
            holder.tvDrugsName.setText(mlist.get(position).getGoodsName());
        else
            holder.tvDrugsName.setText(holder.defaultDrugsName);
        if (!TextUtil.isEmpty(mlist.get(position).getPrice().toString()))
            holder.tvDrugsPrice.setText(StringUtils.twoPoint(mlist.get(position).getPrice().toString()));
        // Exceptions from setting up the load are printed, so the click listener below is still
        // bound.
        try {
            // The server address is put in front of the stored image path; the empty-square image
            // shows while loading and also on failure.
            Glide.with(context).load("http://mall-server.example:10080" + mlist.get(position).getGoodsImages()).
                    placeholder(R.mipmap.icon_empty_square).error(R.mipmap.icon_empty_square).
                    transform(new GlideRoundTransform(context, 10)).into(holder.ivDrugsPhoto);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener captures the bound position, so at tap time it reads whichever item sits at
        // that index in the list.
        holder.llDrugDesign.setOnClickListener((v) -> {
            Intent intent = new Intent(context, GoodsdetailActivity.class);
            intent.putExtra("goodsId", mlist.get(position).getGoodsId());
            intent.putExtra("storeId", mlist.get(position).getStoreId());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llDrugDesign;
        private LinearLayout llDrugsPhoto;
        private ImageView ivDrugsPhoto;
        private TextView tvDrugsName;
        private TextView tvDrugsFlagMoney;
        private TextView tvDrugsPrice;
        private CharSequence defaultDrugsName;



        public ViewHolder(View view) {
            super(view);
            llDrugDesign = (LinearLayout) view.findViewById(R.id.ll_drug_design);
            llDrugsPhoto = (LinearLayout) view.findViewById(R.id.ll_drugs_photo);
            ivDrugsPhoto = (ImageView) view.findViewById(R.id.iv_drugs_photo);
            tvDrugsName = (TextView) view.findViewById(R.id.tv_drugs_name);
            // Read right after inflation, before any binding changes it, to serve as the fallback
            // name.
            defaultDrugsName = tvDrugsName.getText();
            tvDrugsFlagMoney = (TextView) view.findViewById(R.id.tv_drugs_flag_money);
            tvDrugsPrice = (TextView) view.findViewById(R.id.tv_drugs_price);
        }

    }
}
