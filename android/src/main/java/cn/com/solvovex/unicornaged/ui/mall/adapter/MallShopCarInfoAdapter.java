/*
 * Shows shopping-cart entries in a RecyclerView from a list given through setData, which swaps the
 * list and redraws every row. The constructor keeps references to widgets outside the list: the
 * select-all checkbox, total price text, confirm text and delete views. Delete and count-change
 * listeners are registered through setters. Binding only switches each row of the shared goods
 * layout into cart appearance; it reads nothing from the data list.
 */
package cn.com.solvovex.unicornaged.ui.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.mall.bean.ShopcarInfobean;

import java.util.List;

public class MallShopCarInfoAdapter extends RecyclerView.Adapter<MallShopCarInfoAdapter.ViewHolder> {
    private Context mcontext;
    private OnDeleteListener mDeleteListener;
    private OnChangeCountListener mChangeCountListener;
    /**
     * Starts at 0 and is the value getTotalprice returns.
     */
    private double totalprice = 0;
    private boolean isSelectAll = false;
    private CheckBox cbseletall;
    private TextView tvtotalprice;


    private List<ShopcarInfobean.DataBean> data;
    private TextView determine;
    private TextView tvdelete;
    private Button btnDelete;



    public MallShopCarInfoAdapter(Context mcontext, CheckBox cbseletall, TextView tvtotalprice,
                                  TextView determine,Button btnDelete,TextView tvdelete) {
        this.mcontext = mcontext;
        this.cbseletall = cbseletall;
        this.tvtotalprice = tvtotalprice;
        this.determine = determine;
        this.tvdelete = tvdelete;
        this.btnDelete = btnDelete;
    }

    public double getTotalprice() {
        return totalprice;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the item root's layout_width and layout_height from the
        // XML are not applied to the row.
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_goods_design,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,  int position) {

        // These calls put the shared goods layout into cart mode. They show the selection checkbox
        // and quantity controls, set 20 px side padding and 15 px inner padding on all sides but
        // the left, and round the card by 15 px. They also make the quantity field non-editable
        // and cap the name at two lines.
        holder.cbSelect.setVisibility(View.VISIBLE);
        holder.changenumberlayout.setVisibility(View.VISIBLE);
        holder.rootview.setPadding(20,0,20,0);
        holder.ll_nocbgoodslayout.setPadding(0,15,15,15);
        holder.cardView.setRadius(15);
        holder.etNum.setEnabled(false);
        holder.tvGoodsname.setMaxLines(2);

    }
    @Override
    public int getItemCount() {
        // Before the first setData, data is null, so the list shows no rows.
        if (data != null) {
            return data.size();
        } else {
            return 0;
        }
    }

    /**
     * Keeps the caller's list object and requests a full redraw; passing null empties the list.
     */
    public void setData(List<ShopcarInfobean.DataBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private CheckBox cbSelect;
        private ImageView ivGoods;
        private TextView tvGoodsname;
        private TextView tvPrice;
        private TextView tvStock;
        private TextView tvMinuss;
        private EditText etNum;
        private TextView tvPlus;
        private TextView tvgoodsattr;
        private CardView cardView;
        private LinearLayout changenumberlayout;
        private LinearLayout ll_nocbgoodslayout;
        private LinearLayout rootview;

        public ViewHolder(View itemView) {
            super(itemView);
            rootview = (LinearLayout)itemView.findViewById(R.id.root_goods_design);
            cbSelect = (CheckBox) itemView.findViewById(R.id.cb_select);
            ivGoods = (ImageView) itemView.findViewById(R.id.iv_goods);
            tvGoodsname = (TextView) itemView.findViewById(R.id.tv_goodsname);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvStock = (TextView) itemView.findViewById(R.id.tv_Stock);
            tvMinuss = (TextView) itemView.findViewById(R.id.tv_minuss);
            etNum = (EditText) itemView.findViewById(R.id.et_num);
            tvPlus = (TextView) itemView.findViewById(R.id.tv_plus);
            cardView = (CardView)itemView.findViewById(R.id.cv_goods);
            tvgoodsattr =(TextView)itemView.findViewById(R.id.tv_goodsattr);
            changenumberlayout = (LinearLayout)itemView.findViewById(R.id.ll_changenumber);
            ll_nocbgoodslayout = (LinearLayout)itemView.findViewById(R.id.ll_nocbgoodslayout);
        }
    }

    /**
     * Each setter below stores a single listener; a later call replaces the earlier one.
     */
    public interface OnDeleteListener {
        void onDelete();
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.mDeleteListener = listener;
    }

    public interface OnChangeCountListener {
        void onChangeCount(int position, int num);
    }

    public void setOnChangeCountListener(OnChangeCountListener listener) {
        this.mChangeCountListener = listener;
    }


}
