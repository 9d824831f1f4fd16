/*
 * Shows a list of orders as cards, each with a status area, a store or shop title, the total
 * price, a kind count and a horizontal strip of goods pictures fed by ImageAdapter. Tapping a card
 * opens the order display screen with the order put in the extras as a Serializable. The cancel
 * and delete buttons report the holder's current adapter position to the OnItemClickListener
 * registered through setOnItemClickListener. Each bind sets the card listener first. Then, inside
 * one try, it switches the status area by the order's status string, fills the title, price and
 * pictures, and sends touches on the picture strip and goods name to the card.
 */
package cn.com.solvovex.unicornaged.ui.mall.Mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.mall.Mine.DisplayOrderInfoActivity;
import cn.com.solvovex.unicornaged.ui.mall.bean.OrderInfobean;
import cn.com.solvovex.unicornaged.utils.StringUtils;
import cn.com.solvovex.unicornaged.utils.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> implements View.OnClickListener {

    private Context mcontext;
    /**
     * The constructor replaces this with its list, which may be null. getItemCount then reports
     * zero orders.
     */
    private List<OrderInfobean.DataBean.ResultBean> mlist = new ArrayList<>();
    /**
     * This stays null until setOnItemClickListener is called. Both button handlers check for null
     * and do nothing when no listener is set.
     */
    private OnItemClickListener onItemClickListener = null;
    public OrderListAdapter(Context context, List<OrderInfobean.DataBean.ResultBean> list){
        this.mcontext = context;
        this.mlist = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_order_goods, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // This is set before the try, so the card still opens when the rest of the bind throws. At
        // click time the order bean is cast to Serializable, and the cast throws
        // ClassCastException if the bean does not implement it.
        holder.cvorderitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mcontext, DisplayOrderInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("orderinfo", (Serializable) mlist.get(position));
                intent.putExtras(bundle);
                mcontext.startActivity(intent);
            }
        });
        // Everything else in the bind is inside one try. An exception, such as a null picture list,
        // is logged, and every later step is skipped, including the touch listeners.
        try{
        // Status codes are compared as strings. "0" shows payment options and hides delete. "1"
        // and "2" restore the holder's original status text and hide delete. "3" shows a fixed
        // status text with delete visible. "5" hides the text and payment options and shows the
        // completed image with delete. Any other value, such as "4", changes no status view, so a
        // recycled card keeps its earlier state.
        if ("0".equals(mlist.get(position).getOrderStatus())){
            holder.llpayoptions.setVisibility(View.VISIBLE);
            holder.llDeleteorder.setVisibility(View.GONE);
        }else if ("1".equals(mlist.get(position).getOrderStatus())){
            holder.llDeleteorder.setVisibility(View.GONE);
            // defaultStatus holds the layout's text captured when the holder was built. This
            // restores it after a recycled card showed a different status.
            showStatusText(holder, holder.defaultStatus);
        }else if ("2".equals(mlist.get(position).getOrderStatus())){
            holder.llDeleteorder.setVisibility(View.GONE);
            showStatusText(holder, holder.defaultStatus);
        }else if ("3".equals(mlist.get(position).getOrderStatus())){
            holder.llDeleteorder.setVisibility(View.VISIBLE);
            showStatusText(holder, "已取消");
        }else if ("5".equals(mlist.get(position).getOrderStatus())){
            holder.llDeleteorder.setVisibility(View.VISIBLE);
            holder.llpayoptions.setVisibility(View.GONE);
            holder.tvstatus.setVisibility(View.GONE);
            holder.llStatusImage.setVisibility(View.VISIBLE);
            holder.ivOrderstatus.setImageResource(R.mipmap.mall_completed_text);
        }

            // This runs before the null check below, so a null goods list leaves the store name
            // text as the recycled card had it.
            holder.tvStoreName.setVisibility(View.VISIBLE);
        if(mlist.get(position).getSpOrderGoodsList()!= null){
            // A single store entry with at most one picture shows the store and goods name. A
            // single entry with several pictures shows only the store. Zero or several entries
            // show a fixed shop title. getSpOrderGoodsPicList() must be non-null, and an empty
            // goods list in the first entry shows an empty goods name.
            if(mlist.get(position).getSpOrderGoodsList().size() == 1
                    &&mlist.get(position).getSpOrderGoodsPicList().size()<=1){
                holder.tvStoreName.setText(
                        mlist.get(position).getSpOrderGoodsList().get(0).getStore().getName());
                holder.tvGoodsname.setVisibility(View.VISIBLE);
                holder.tvGoodsname.setText(mlist.get(position).getSpOrderGoodsList().get(0).getGoods().isEmpty()
                        ? "" : mlist.get(position).getSpOrderGoodsList()
                        .get(0).getGoods().get(0).getGoodsName());
            }else if(mlist.get(position).getSpOrderGoodsList().size() == 1
                    &&mlist.get(position).getSpOrderGoodsPicList().size()>1){
                holder.tvStoreName.setText(
                        mlist.get(position).getSpOrderGoodsList().get(0).getStore().getName());
                holder.tvGoodsname.setVisibility(View.GONE);
            } else {
                // Zero or several store entries fall back to this fixed title text.
                holder.tvStoreName.setText("优品小店");
                holder.tvGoodsname.setVisibility(View.GONE);
            }

            // getOrderMoney() must be non-null, because toString is called before the emptiness
            // check. The price shows "¥" followed by StringUtils.twoPoint's formatting of that
            // string.
            if (!TextUtil.isEmpty(mlist.get(position).getOrderMoney().toString())){
            	holder.tvPrice.setText("¥" + StringUtils.twoPoint(mlist.get(position).getOrderMoney().toString()));
			}


            if (!TextUtil.isEmpty( String.valueOf(mlist.get(position).getSpOrderGoodsPicList().size()))){
                // The count text wraps the number of picture entries. For example, 3 pictures put
                // 3 between the two fixed characters.
                holder.tvnumber.setText("共" + mlist.get(position).getSpOrderGoodsPicList().size() + "种");
            }
            // Each picture path gets the fixed host prefix, so a path "/a.jpg" becomes that prefix
            // followed by "/a.jpg". A new ImageAdapter and horizontal LinearLayoutManager are then
            // built on every bind, replacing the strip shown before.
            List<String> goodsList = new ArrayList<>();
            for (int i= 0;i<mlist.get(position).getSpOrderGoodsPicList().size();i++){
                goodsList.add("http://shop.example:10080"+mlist.get(position).getSpOrderGoodsPicList().get(i));
            }
            ImageAdapter imageAdapter = new ImageAdapter(mcontext,goodsList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mcontext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.rvorderimage.setLayoutManager(layoutManager);
            holder.rvorderimage.setAdapter(imageAdapter);

        }
            // Pass touches on the image list and goods name through to the card so they open the order too
            holder.rvorderimage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    return holder.cvorderitem.onTouchEvent(event);
                }
            });
            holder.tvGoodsname.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    return holder.cvorderitem.onTouchEvent(event);
                }
            });
        }catch (Exception e){
            Log.d("OrderList", "onBindViewHolder: "+e);
        }
    }

    /**
     * This is used by statuses that show text. It hides the payment options and the status image,
     * then shows the text view with the given text.
     */
    private void showStatusText(ViewHolder holder, CharSequence text) {
        holder.llpayoptions.setVisibility(View.GONE);
        holder.llStatusImage.setVisibility(View.GONE);
        holder.tvstatus.setVisibility(View.VISIBLE);
        holder.tvstatus.setText(text);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero orders rather than throwing.
        if (mlist!=null)
            return mlist.size();
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tvGoodsname;
        private TextView tvPrice;
        private TextView tvTopay;
        private TextView tvCancelOrder;
        private CardView cvorderitem;
        private LinearLayout llpayoptions;
        private ImageView ivOrderstatus;
        private LinearLayout llDeleteorder;
        private TextView tvstatus;
        private LinearLayout llStatusImage;
        private RecyclerView rvorderimage;
        private TextView tvnumber;
        private TextView tvStoreName;
        private CharSequence defaultStatus;

        public ViewHolder(final View itemView) {
            super(itemView);
            cvorderitem = itemView.findViewById(R.id.cv_item_order);
            tvGoodsname = itemView.findViewById(R.id.tv_goodsname);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvTopay = itemView.findViewById(R.id.tv_topay);
            llpayoptions = itemView.findViewById(R.id.ll_payoptions);
            tvCancelOrder = itemView.findViewById(R.id.tv_cancel_order);
            llStatusImage = itemView.findViewById(R.id.ll_status_image);
            ivOrderstatus  = itemView.findViewById(R.id.iv_orderstatus);
            llDeleteorder = itemView.findViewById(R.id.ll_deleteorder);
            tvstatus = itemView.findViewById(R.id.tv_status);
            // This is read before any bind changes the status text, so it keeps the layout's
            // initial text for showStatusText to restore.
            defaultStatus = tvstatus.getText();
            rvorderimage = itemView.findViewById(R.id.rv_orderimage);
            tvnumber = itemView.findViewById(R.id.tv_number);
            tvStoreName = itemView.findViewById(R.id.tv_store_name);
            tvCancelOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so the callback gets the item's current
                    // position. A click while the position is NO_POSITION, as during a layout
                    // change, is dropped.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && onItemClickListener != null) {
                        onItemClickListener.cancelorder(v, position);
                    }

                }
            });
            llDeleteorder.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && onItemClickListener != null) {
                        onItemClickListener.deleteorder(v, position);
                    }

                }
            });

        }
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * These are callbacks for the cancel and delete buttons. The position is the adapter position
     * at click time, which the caller uses to index its own order list.
     */
    public interface OnItemClickListener{
        void cancelorder(View v, int position);
        void deleteorder(View v, int position);
    }



}
