/*
 * Shows one order's goods as an expandable list. Each group is a store entry from the order's
 * store list, titled with the store name, and each child is one goods item of that store with its
 * name, price, quantity and picture. Group and child views keep their holders in the view tag, so
 * a recycled convertView skips inflation and lookups. Tapping a child's goods row opens the goods
 * detail screen with that item's goods id and store id. All data is read from the order given to
 * the constructor.
 */
package cn.com.solvovex.unicornaged.ui.mall.Mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.mall.bean.OrderInfobean;
import cn.com.solvovex.unicornaged.ui.mall.goodsdetail.GoodsdetailActivity;
import cn.com.solvovex.unicornaged.utils.StringUtils;
import cn.com.solvovex.unicornaged.utils.TextUtil;

import com.bumptech.glide.Glide;

public class OrderDetailListAdapter extends BaseExpandableListAdapter {

    /**
     * This order must be non-null and carry a non-null store list, because the count, id and view
     * methods dereference it without checks.
     */
    private OrderInfobean.DataBean.ResultBean  mgoodslist;
    private Context context;

    public OrderDetailListAdapter(Context context,OrderInfobean.DataBean.ResultBean goodslist){
        this.context = context;
        this.mgoodslist = goodslist;
    }
    @Override
    public int getGroupCount() {
        return mgoodslist.getSpOrderGoodsList().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the goods list in the store entry at groupPosition. For
        // example, a store with 3 items gives 3 children.
        return mgoodslist.getSpOrderGoodsList().get(groupPosition).getGoods().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is the item's skuId parsed as a long. Long.parseLong throws
        // NumberFormatException if the value is null or not a decimal number.
        return Long.parseLong(mgoodslist.getSpOrderGoodsList().get(groupPosition).getGoods().get(childPosition).getSkuId());
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view;
        GroupViewHolder viewHolder;
        // A freshly inflated view gets a new holder stored in its tag. A recycled convertView
        // returns its holder from the tag, so findViewById runs once per inflated view.
        if (convertView == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_create_order_parent_view,parent,false);
            viewHolder = new GroupViewHolder();
            viewHolder.tvTitle = view.findViewById(R.id.tv_parent_name);
            view.setTag(viewHolder);
        }else {
            view = convertView;
            viewHolder = (GroupViewHolder) view.getTag();
        }
        // The title is the store name followed by " >". For example, a store named "A" shows "A
        // >".
        viewHolder.tvTitle.setText(mgoodslist.getSpOrderGoodsList().get(groupPosition).getStore().getName() + " >");
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view;
        ChildViewHolder viewHolder;
        if (convertView == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_goods_design,parent,false);
            viewHolder = new ChildViewHolder();
            viewHolder.tvTitle = view.findViewById(R.id.tv_goodsname);

            viewHolder.ivChildDown = view.findViewById(R.id.iv_goods);
            viewHolder.price=view.findViewById(R.id.tv_price);
            viewHolder.tvstock=view.findViewById(R.id.tv_Stock);
            viewHolder.tvgoodsattr = view.findViewById(R.id.tv_goodsattr);
            viewHolder.llGoodsDesign = view.findViewById(R.id.llgoodsdesign);
            view.setTag(viewHolder);
        }else {
            view = convertView;
            viewHolder = (ChildViewHolder) view.getTag();
        }
        // Binding is wrapped so that a missing field only prints a stack
        // trace. A recycled view then keeps whatever it showed before.
        try {
            final OrderInfobean.DataBean.ResultBean.SpOrderGoodsListBean.GoodsBean currentGoodsInfo =
                    mgoodslist.getSpOrderGoodsList().get(groupPosition).getGoods().get(childPosition);
            viewHolder.tvTitle.setText(currentGoodsInfo.getGoodsName());
            // A null price shows empty text. Otherwise the price's string form is formatted by
            // StringUtils.twoPoint.
            viewHolder.price.setText(currentGoodsInfo.getGoodsPrice() == null ? ""
                    : StringUtils.twoPoint(currentGoodsInfo.getGoodsPrice().toString()));
            viewHolder.tvstock.setVisibility(View.VISIBLE);
            // The quantity shows as "×" followed by the number. For example, 2 items show "×2".
            viewHolder.tvstock.setText("×"+
                    String.valueOf(currentGoodsInfo.getGoodsNumber()));
            // Picture values are appended to a fixed host prefix. An empty value loads the empty
            // image instead.
            if (!TextUtil.isEmpty(currentGoodsInfo.getGoodsPic())){
                Glide.with(context).load("http://shop.example:10080" + currentGoodsInfo.getGoodsPic()).
                        error(R.mipmap.icon_empty_square).into(viewHolder.ivChildDown);
            } else {
                // Loading the icon explicitly replaces any picture a recycled view still shows.
                Glide.with(context).load(R.mipmap.icon_empty_square).into(viewHolder.ivChildDown);
            }
            // A new listener is set on every bind, so the click uses this child's goods and store
            // ids rather than those from the view's earlier use.
            viewHolder.llGoodsDesign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GoodsdetailActivity.class);
                    intent.putExtra("goodsId",currentGoodsInfo.getGoodsId());
                    intent.putExtra("storeId",currentGoodsInfo.getStoreId());
                    context.startActivity(intent);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as not selectable. Clicks are handled instead by the listener on the
        // goods row inside each child view.
        return false;
    }

    class GroupViewHolder{
        TextView tvTitle;
    }

    class  ChildViewHolder{
        TextView tvTitle;
        ImageView ivChildDown;
        TextView price;
        TextView tvstock;
        TextView tvgoodsattr;
        LinearLayout llGoodsDesign;
    }
}
