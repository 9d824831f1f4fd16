/*
 * Binds a list of goods beans into one item layout that holds two alternative presentations: a
 * card used when the list status is 0 and a row used otherwise. Each bind shows one presentation
 * and hides the other. It fills in the name, drug marker, two-part red price, image, sales and
 * stock text and store name, and builds a fresh horizontal service list. Calling setliststatus
 * rebinds every item in the other mode. Tapping an item opens the goods detail screen and tapping
 * the store area opens the store screen, each only when the needed ids or name are present;
 * otherwise a short toast is shown.
 */
package cn.com.solvovex.unicornaged.ui.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.mall.bean.GoodsSimpleBean;
import cn.com.solvovex.unicornaged.ui.mall.goodsdetail.GoodsdetailActivity;
import cn.com.solvovex.unicornaged.ui.mall.goodsdetail.adapter.ServiceAdapter;
import cn.com.solvovex.unicornaged.ui.mall.merchant.MerchantClassifyActivity;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ToastUtils;
import cn.com.solvovex.unicornaged.utils.StringUtils;
import cn.com.solvovex.unicornaged.utils.TextUtil;

import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GoodsSimpleDisplayAdapter extends RecyclerView.Adapter<GoodsSimpleDisplayAdapter.ViewHolder> {
    /**
     * Context used to inflate items, to drive Glide and to start the detail and store activities.
     */
    private Context mcontext;
    /**
     * Presentation mode read on every bind: 0 selects the card views, and any other value selects
     * the row views.
     */
    private int listStatus = 0;
    /**
     * Replaced by the constructor's list, which is assigned rather than copied, so the caller's
     * later changes show after a notify call.
     */
    private List<GoodsSimpleBean> newGoodslist = new ArrayList<>();

    public GoodsSimpleDisplayAdapter(Context mcontext, List<GoodsSimpleBean> newGoodslist, int listStatus) {
        this.mcontext = mcontext;
        this.newGoodslist = newGoodslist;
        this.listStatus = listStatus;
    }

    /**
     * Rebinding everything is needed because each bind decides from listStatus which half of the
     * item to show.
     */
    public void setliststatus(int status) {
        listStatus = status;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public GoodsSimpleDisplayAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The one layout holds both the card and the row views. attachToRoot is false because
        // RecyclerView attaches item views itself.
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_list_goods_design, parent, false);
        ViewHolder holder = new ViewHolder(view);
        Log.d("GoodsSimpleDisplay", "我被创造了: ");
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull GoodsSimpleDisplayAdapter.ViewHolder holder, final int position) {
        Log.d("GoodsSimpleDisplay", "onBindViewHolder: " + position);
        // Any exception in this block is printed and the rest of this bind is skipped, so
        // untouched views keep what they showed before. The click listeners below are still set
        // either way.
        try {
            // Count passed to the service adapter: one if the recommendation type is non-empty and
            // not "0", plus one per service name. For example, type "1" with names [A, B] gives 1
            // + 2 = 3, while type "0" with the same names gives 2.
            int servicenum = 0;
            if (!TextUtil.isEmpty(newGoodslist.get(position).getStoreRecommendType()) && !newGoodslist.get(position).getStoreRecommendType().equals("0")) {
                servicenum = servicenum + 1;
            }
            final ArrayList<String> servicelist = new ArrayList<>();
            for (int i = 0; i < newGoodslist.get(position).getGoodsServiceNames().size(); i++) {
                servicelist.add(newGoodslist.get(position).getGoodsServiceNames().get(i));
            }
            servicenum = servicenum + servicelist.size();
            // A new adapter and layout manager are made on every bind, so a recycled holder does
            // not reuse the previous item's service list.
            ServiceAdapter serviceAdapter = new ServiceAdapter(mcontext, newGoodslist.get(position).getStoreRecommendType(), servicelist, servicenum);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(mcontext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // Card mode: the card is made visible and the row hidden before any card fields are
            // filled.
            if (listStatus == 0) {
                holder.cvItemColumn.setVisibility(View.VISIBLE);
                holder.rlItemRowGoods.setVisibility(View.GONE);
                if (newGoodslist.get(position).getGoodsName() != null) {
                    holder.tvItemColumnGoodsName.setText(newGoodslist.get(position).getGoodsName());
                }
                // INVISIBLE keeps the marker's space in the card, so the layout does not shift
                // between drug and non-drug items. The row branch uses GONE instead.
                if (TextUtil.isEmpty(newGoodslist.get(position).getIsDrug()) || newGoodslist.get(position).getIsDrug().equals("0")) {
                    holder.ivColumnDrugFlag.setVisibility(View.INVISIBLE);
                } else {
                    holder.ivColumnDrugFlag.setVisibility(View.VISIBLE);
                }
                if (!TextUtil.isEmpty(newGoodslist.get(position).getPrice().toString())) {
                    try {
                        // Pattern "#.00" forces exactly two decimals: 12.5 becomes "12.50" and 0.5
                        // becomes ".50". Locale.US keeps the separator a dot, which the split on
                        // the next line relies on.
                        String price = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US)).format(newGoodslist.get(position).getPrice());
                        String[] a = price.split("\\.");
                        // The integer part and the decimals go in separate red font tags, the
                        // decimals small, joined by a plain dot. "12.50" yields 12 and 50, and
                        // ".50" yields an empty integer part and 50.
                        String b = "<font color=\"#d71345\"><medium>" + a[0] + "</medium></font>.<font color=\"#d71345\"><small>" + a[1] + "</small></font>";
                        holder.tvItemColumnPrice.setText(Html.fromHtml(b));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                if (!TextUtil.isEmpty(newGoodslist.get(position).getGoodsImages())) {
                    // Image paths are relative and are appended to a fixed image server address.
                    // The square icon is shown while loading and when the load fails.
                    Glide.with(mcontext).load("http://images.example:10080" + newGoodslist.get(position).getGoodsImages())
                            .placeholder(R.mipmap.icon_empty_square)
                            .error(R.mipmap.icon_empty_square)
                            .into(holder.ivColumnGoods);
                } else {
                    // Clearing cancels any Glide load still pending for this recycled view, so a
                    // late image from an earlier item cannot replace the placeholder.
                    Glide.with(mcontext).clear(holder.ivColumnGoods);
                    holder.ivColumnGoods.setImageResource(R.mipmap.icon_empty_square);
                }
                // Sales and stock text appears only when both values are non-empty; otherwise it
                // is blanked so a recycled view does not keep old numbers.
                if (!TextUtil.isEmpty(newGoodslist.get(position).getGoodsStock()) && !TextUtil.isEmpty(newGoodslist.get(position).getSaleNum())) {
                    holder.tvItemColumnStock.setText("已售" + newGoodslist.get(position).getSaleNum() + "件 库存" + newGoodslist.get(position).getGoodsStock() + "件");
                } else {
                    holder.tvItemColumnStock.setText("");
                }
                // The store name is blanked rather than left alone, again so recycled views do not
                // show a previous store.
                if (!TextUtil.isEmpty(newGoodslist.get(position).getStoreName())) {
                    holder.tvColumnStoreName.setText(newGoodslist.get(position).getStoreName());
                } else {
                    holder.tvColumnStoreName.setText("");
                }
                holder.rvColumnService.setLayoutManager(layoutManager);
                holder.rvColumnService.setAdapter(serviceAdapter);
            } else {
                // Row mode mirrors card mode field for field, but writes to the row views.
                holder.rlItemRowGoods.setVisibility(View.VISIBLE);
                holder.cvItemColumn.setVisibility(View.GONE);
                if (newGoodslist.get(position).getGoodsName() != null) {
                    holder.tvItemGoodsName.setText(newGoodslist.get(position).getGoodsName());
                }
                if (TextUtil.isEmpty(newGoodslist.get(position).getIsDrug()) || newGoodslist.get(position).getIsDrug().equals("0")) {
                    // GONE, unlike the card branch, removes the marker's space from the row
                    // layout.
                    holder.ivDrugFlag.setVisibility(View.GONE);
                } else {
                    holder.ivDrugFlag.setVisibility(View.VISIBLE);
                }
                if (!TextUtil.isEmpty(newGoodslist.get(position).getPrice().toString())) {
                    try {
                        // Goes through the project's two-decimal helper on the price's string form
                        // instead of DecimalFormat. The result is then split at the dot and styled
                        // the same way as in the card.
                        String price = StringUtils.twoPoint(newGoodslist.get(position).getPrice().toString());
                        String[] a = price.split("\\.");
                        String b = "<font color=\"#d71345\"><medium>" + a[0] + "</medium></font>.<font color=\"#d71345\"><small>" + a[1] + "</small></font>";
                        holder.tvItemPrice.setText(Html.fromHtml(b));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtil.isEmpty(newGoodslist.get(position).getGoodsImages())) {
                    Glide.with(mcontext).load("http://images.example:10080" + newGoodslist.get(position).getGoodsImages())
                            .placeholder(R.mipmap.icon_empty_square)
                            .error(R.mipmap.icon_empty_square)
                            .into(holder.ivGoods);
                } else {
                    // Same cancel-then-placeholder step as in the card branch, applied to the row
                    // image.
                    Glide.with(mcontext).clear(holder.ivGoods);
                    holder.ivGoods.setImageResource(R.mipmap.icon_empty_square);
                }
                if (!TextUtil.isEmpty(newGoodslist.get(position).getGoodsStock()) && !TextUtil.isEmpty(newGoodslist.get(position).getSaleNum())) {
                    holder.tvItemStock.setText("已售" + newGoodslist.get(position).getSaleNum() + "件 库存" + newGoodslist.get(position).getGoodsStock() + "件");
                } else {
                    holder.tvItemStock.setText("");
                }
                if (!TextUtil.isEmpty(newGoodslist.get(position).getStoreName())) {
                    holder.tvStoreName.setText(newGoodslist.get(position).getStoreName());
                } else {
                    holder.tvStoreName.setText("");
                }
                // The row has its own service RecyclerView, so it receives the adapter built above
                // rather than the card's view.
                holder.rvService.setLayoutManager(layoutManager);
                holder.rvService.setAdapter(serviceAdapter);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Listeners are set on both presentations on every bind, whichever one is visible. Each
        // reads the bean at the position captured at bind time when tapped.
        holder.cvItemColumn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen needs both the goods id and the store id; if either is empty,
                // a toast is shown instead.
                if (!TextUtil.isEmpty(newGoodslist.get(position).getGoodsId()) && !TextUtil.isEmpty(newGoodslist.get(position).getStoreId())) {
                    Intent intent = new Intent(mcontext, GoodsdetailActivity.class);
                    intent.putExtra("goodsId", newGoodslist.get(position).getGoodsId());
                    intent.putExtra("storeId", newGoodslist.get(position).getStoreId());
                    mcontext.startActivity(intent);
                } else {
                    ToastUtils.showShort(mcontext, "该商品id或商店id出错,请勿购买");
                }

            }
        });
        // Only the store name is checked here. storeId and storeChain are passed along as they
        // are.
        holder.rlColumnEnterStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtil.isEmpty(newGoodslist.get(position).getStoreName())) {
                    Intent intent = new Intent(mcontext, MerchantClassifyActivity.class);
                    intent.putExtra("storeId", newGoodslist.get(position).getStoreId());
                    intent.putExtra("storeName", newGoodslist.get(position).getStoreName());
                    intent.putExtra("storeChain", newGoodslist.get(position).getStoreChain());
                    mcontext.startActivity(intent);
                } else {
                    ToastUtils.showShort(mcontext, "该商店不存在~");
                }
            }
        });
        // Row counterpart of the card's tap handler, with the same id checks and extras.
        holder.rlItemRowGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtil.isEmpty(newGoodslist.get(position).getGoodsId()) && !TextUtil.isEmpty(newGoodslist.get(position).getStoreId())) {
                    Intent intent = new Intent(mcontext, GoodsdetailActivity.class);
                    intent.putExtra("goodsId", newGoodslist.get(position).getGoodsId());
                    intent.putExtra("storeId", newGoodslist.get(position).getStoreId());
                    mcontext.startActivity(intent);
                } else {
                    ToastUtils.showShort(mcontext, "该商品id或商店id出错,请勿购买");
                }
            }
        });
        // Row counterpart of the card's store handler; again, only the store name decides whether
        // the screen opens.
        holder.rlEnterStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtil.isEmpty(newGoodslist.get(position).getStoreName())) {
                    Intent intent = new Intent(mcontext, MerchantClassifyActivity.class);
                    intent.putExtra("storeId", newGoodslist.get(position).getStoreId());
                    intent.putExtra("storeName", newGoodslist.get(position).getStoreName());
                    intent.putExtra("storeChain", newGoodslist.get(position).getStoreChain());
                    mcontext.startActivity(intent);
                } else {
                    ToastUtils.showShort(mcontext, "该商店不存在~");
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no items instead of calling size
        // on null.
        if (newGoodslist != null) {
            return newGoodslist.size();
        } else {
            return 0;
        }

    }

    /**
     * Holds the views of both presentations, so one holder can switch between them through
     * visibility alone, without inflating again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlItemRowGoods;
        private CardView cvItemColumn;
        private ImageView ivColumnGoods;
        private TextView tvItemColumnGoodsName;
        private TextView tvItemColumnPrice;
        private RecyclerView rvColumnService;
        private TextView tvItemColumnStock;
        private RelativeLayout rlColumnEnterStore;
        private TextView tvColumnStoreName;
        private ImageView ivGoods;
        private TextView tvItemGoodsName;
        private TextView tvItemPrice;
        private RecyclerView rvService;
        private TextView tvItemStock;
        private RelativeLayout rlEnterStore;
        private TextView tvStoreName;
        private ImageView ivDrugFlag;
        private ImageView ivColumnDrugFlag;


        /**
         * Each lookup targets an id in item_list_goods_design; card and row views are found
         * together regardless of the current mode.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            rlItemRowGoods = (RelativeLayout) itemView.findViewById(R.id.rl_item_goods);
            cvItemColumn = (CardView) itemView.findViewById(R.id.cv_item_column);
            ivColumnGoods = (ImageView) itemView.findViewById(R.id.iv_column_goods);
            tvItemColumnGoodsName = (TextView) itemView.findViewById(R.id.tv_item_column_goodsName);
            tvItemColumnPrice = (TextView) itemView.findViewById(R.id.tv_item_column_price);
            rvColumnService = (RecyclerView) itemView.findViewById(R.id.rv_column_service);
            tvItemColumnStock = (TextView) itemView.findViewById(R.id.tv_item_column_Stock);
            rlColumnEnterStore = (RelativeLayout) itemView.findViewById(R.id.rl_column_enter_store);
            tvColumnStoreName = (TextView) itemView.findViewById(R.id.tv_column_store_name);
            ivGoods = (ImageView) itemView.findViewById(R.id.iv_goods);
            tvItemGoodsName = (TextView) itemView.findViewById(R.id.tv_item_goodsName);
            tvItemPrice = (TextView) itemView.findViewById(R.id.tv_item_price);
            rvService = (RecyclerView) itemView.findViewById(R.id.rv_service);
            tvItemStock = (TextView) itemView.findViewById(R.id.tv_item_Stock);
            rlEnterStore = (RelativeLayout) itemView.findViewById(R.id.rl_enter_store);
            tvStoreName = (TextView) itemView.findViewById(R.id.tv_store_name);
            ivDrugFlag = (ImageView) itemView.findViewById(R.id.iv_drug_flag);
            ivColumnDrugFlag = (ImageView) itemView.findViewById(R.id.iv_column_drug_flag);
        }
    }
}
