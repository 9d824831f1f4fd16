/*
 * Turns a list of store results into item_merchant rows: onCreateViewHolder inflates the layout,
 * ViewHolder looks up its views once, and onBindViewHolder fills the name, icon and sales text for
 * each position and then attaches the two click listeners. The constructor keeps the caller's list
 * by reference, so later changes to it appear only after the caller notifies the adapter.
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
import cn.com.solvovex.unicornaged.ui.mall.merchant.MerchantClassifyActivity;
import cn.com.solvovex.unicornaged.ui.mall.merchant.StoreAlertDialog;
import cn.com.solvovex.unicornaged.ui.mall.merchant.bean.MerchantListBean;
import cn.com.solvovex.unicornaged.utils.TextUtil;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 描述: 店铺列表
 **/

public class MerchantListAdapter extends RecyclerView.Adapter<MerchantListAdapter.ViewHolder> {

    /**
     * Lists stores; a row tap opens the store's goods, and the info area opens a store dialog.
     */
    private Context mcontext;
    private ArrayList<MerchantListBean.DataBean.ResultBean> merchanlist;

    /**
     * The context is used for inflating, for Glide loads and for startActivity, so it must be one
     * that can start activities without extra intent flags.
     */
    public MerchantListAdapter(Context context, ArrayList<MerchantListBean.DataBean.ResultBean> list) {
        mcontext = context;
        merchanlist = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(mcontext).inflate(R.layout.item_merchant, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Any exception stops the rest of this row's binding, including setting its click
        // listeners.
        try{
            // The empty case sets "" explicitly so a recycled holder does not keep the previous
            // store's name.
            if(!TextUtil.isEmpty(merchanlist.get(position).getName()))
                holder.tvMerchantName.setText(merchanlist.get(position).getName());
            else
                holder.tvMerchantName.setText("");
            // Clearing the ImageView cancels any pending load and removes the image left by the
            // row this holder showed before.
            if(!TextUtil.isEmpty(merchanlist.get(position).getIcon()))
                Glide.with(mcontext).load(merchanlist.get(position).getIcon()).error(R.mipmap.icon_empty_square).into(holder.ivMerchant);
            else
                Glide.with(mcontext).clear(holder.ivMerchant);
            // A sale count of 12 shows as 销量:12; an empty value clears the text so a recycled row
            // shows nothing.
            if (!TextUtil.isEmpty(merchanlist.get(position).getSaleNum()))
                holder.tvSales.setText("销量:"+merchanlist.get(position).getSaleNum());
            else
                holder.tvSales.setText("");
            // The whole row opens the store's goods, passing storeId, storeName and storeChain as
            // extras.
            holder.itemView.setOnClickListener((v) -> {
                Intent intent = new Intent(mcontext, MerchantClassifyActivity.class);
                // The position is fixed at bind time, so if the list changes without a rebind, the
                // tap reads whatever store is now at that index.
                intent.putExtra("storeId",merchanlist.get(position).getStoreId());
                intent.putExtra("storeName",merchanlist.get(position).getName());
                intent.putExtra("storeChain",merchanlist.get(position).getStoreChain());
                mcontext.startActivity(intent);
            });
            // The returned instance is not used. showConfirmDialog is static and uses whichever
            // button listener was set last.
            holder.llStoreInfo.setOnClickListener((v) -> {
                StoreAlertDialog.getInstance();
                StoreAlertDialog.showConfirmDialog(mcontext,merchanlist.get(position));
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returning 0 for a null list means onBindViewHolder is never asked for a row, so it needs no
     * null check of its own.
     */
    @Override
    public int getItemCount() {
            // A null list shows no rows instead of throwing.
            if(merchanlist!=null)
            return merchanlist.size();
            return 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvStarrating;
        private TextView tvSales;
        private LinearLayout llMerchantItem;
        private ImageView ivMerchant;
        private TextView tvMerchantName;
        private LinearLayout llStoreInfo;

        public ViewHolder(View view) {
            super(view);
            tvStarrating = (TextView) view.findViewById(R.id.tv_starrating);
            tvSales = (TextView) view.findViewById(R.id.tv_sales);
            llMerchantItem = (LinearLayout) view.findViewById(R.id.ll_merchant_item);
            ivMerchant = (ImageView) view.findViewById(R.id.iv_merchant);
            tvMerchantName = (TextView) view.findViewById(R.id.tv_merchant_name);
            // Assigned without a cast, relying on findViewById's generic return type to infer
            // LinearLayout.
            llStoreInfo=view.findViewById(R.id.ll_store_info);

        }

    }
}
