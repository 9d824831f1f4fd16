/*
 * Builds a two-level list: each outer row from item_list_shopping_car holds its own nested
 * RecyclerView, backed by a ShopAdapter whose rows come from item_list_shop. Both counts are
 * fixed, 5 outer rows with 2 inner rows each, so 10 inner rows in total. Neither bind method sets
 * anything, so every row shows its layout's defaults. Both adapters inflate through one
 * LayoutInflater created from the constructor's context.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;

public class ShoppingCarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    /**
     * Shared with the inner ShopAdapter, which can reach it because that class is non-static.
     */
    LayoutInflater inflater;
    public ShoppingCarAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_list_shopping_car, parent, false);
        return new ViewHolder(view);
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // A constant, not tied to any data.
        return 5;
    }

    /**
     * The nested list, its layout manager and its ShopAdapter are created once per holder and kept
     * when the holder is recycled.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        //全选按钮
        ImageView storeNoCheck, storeIsCheck;
        RecyclerView rvShop;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
//            全选按钮
            storeNoCheck = itemView.findViewById(R.id.store_no_check);
            storeIsCheck = itemView.findViewById(R.id.store_is_check);

//            店铺内条目
            rvShop = itemView.findViewById(R.id.rv_shop);
//            设置布局管理器
            rvShop.setLayoutManager(new LinearLayoutManager(mContext));
//            设置adapter
            ShopAdapter shopAdapter = new ShopAdapter();
            rvShop.setAdapter(shopAdapter);

        }
    }

    class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ShopViewHolder> {
        public ShopAdapter() {

        }

        @Override
        public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_list_shop, parent, false);
            return new ShopAdapter.ShopViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ShopAdapter.ShopViewHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            // Every outer row shows 2 inner rows.
            return 2;
        }

        /**
         * Only caches view references; no click listeners are attached to reduce, num or add.
         */
        class ShopViewHolder extends RecyclerView.ViewHolder {
            //条目全选
            ImageView shopNoChecck, shopIsCheck;
            TextView reduce, num, add;
            public ShopViewHolder(@NonNull View itemView) {
                super(itemView);

                shopNoChecck = itemView.findViewById(R.id.shop_no_check);
                shopIsCheck = itemView.findViewById(R.id.shop_is_check);
                reduce = itemView.findViewById(R.id.reduce);
                num = itemView.findViewById(R.id.num);
                add = itemView.findViewById(R.id.add);
            }
        }
    }
}
