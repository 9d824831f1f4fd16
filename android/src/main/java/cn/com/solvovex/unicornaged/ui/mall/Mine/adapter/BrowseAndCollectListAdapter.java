/*
 * Binds browsing-history or favourites rows in a RecyclerView, each showing a goods name, price,
 * store name and image, and opening the goods detail screen when its card is tapped. The category
 * string passed to the constructor picks the delete-button label, and setCheckboxflag switches
 * every row into a multi-select mode. Selection is stored in each bean's isSelect flag. The row
 * checkboxes, the external select-all CheckBox and the shared isSelectAll field are re-synced from
 * those flags on every bind, and every toggle calls notifyDataSetChanged so all rows rebind. Row
 * delete clicks go to OnItemClickListener with the adapter position, and the external delete-all
 * button goes to OnDeleteListener.
 */
package cn.com.solvovex.unicornaged.ui.mall.Mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.mall.bean.BrowsingRecordsBean;
import cn.com.solvovex.unicornaged.ui.mall.goodsdetail.GoodsdetailActivity;
import cn.com.solvovex.unicornaged.utils.StringUtils;
import cn.com.solvovex.unicornaged.utils.TextUtil;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/*我的Adapter*/
public class BrowseAndCollectListAdapter extends RecyclerView.Adapter<BrowseAndCollectListAdapter.ViewHolder> {

    private Context context;
    private List<BrowsingRecordsBean.DataBean.ResultBean> mlist = new ArrayList<>();
    /**
     * Multi-select switch: only the value 1 shows the row checkboxes, and any other value,
     * including the default 0, hides them.
     */
    private int checkboxflag;
    /**
     * True when every item is selected. It is recomputed during each bind and flipped by the
     * select-all checkbox.
     */
    private boolean isSelectAll = false;
    /**
     * The select-all checkbox and delete-all button sit outside the list, and the adapter sets
     * their listeners again on every bind.
     */
    private CheckBox cbselectall;
    private Button deleteall;
    private OnDeleteListener mDeleteListener;
    /**
     * Only the exact value "collect" labels the row button as un-favourite, and any other value
     * labels it as delete. It must not be null, because onBindViewHolder calls equals on it.
     */
    private String category;


    public BrowseAndCollectListAdapter(Context context, List<BrowsingRecordsBean.DataBean.ResultBean> mlist, String category, CheckBox cbselectall, Button deleteall) {
        this.context = context;
        this.mlist = mlist;
        this.category = category;
        this.cbselectall = cbselectall;
        this.deleteall = deleteall;

    }

    /**
     * Replaces the list reference rather than its contents, then redraws every row. getItemCount
     * treats a null list as empty.
     */
    public void setData(List<BrowsingRecordsBean.DataBean.ResultBean> mlist) {
        this.mlist = mlist;
        notifyDataSetChanged();
    }

    /**
     * Pass 1 to show the row checkboxes. The full redraw applies the change to visible rows at
     * once.
     */
    public void setCheckboxflag(int checkboxflag) {
        this.checkboxflag = checkboxflag;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_goods_slide, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        if (category.equals("collect")) {
            holder.btnDelete.setText("取消收藏");
        } else {
            holder.btnDelete.setText("删除商品");
        }
        // Names are cut to one line with a trailing ellipsis. A null name clears the text so a
        // recycled row does not keep the previous name.
        if (mlist.get(position).getGoodsName() != null) {
            holder.tvGoodsname.setText(mlist.get(position).getGoodsName());
            holder.tvGoodsname.setMaxLines(1);
            holder.tvGoodsname.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            holder.tvGoodsname.setText("");
        }

        // twoPoint formats the price string. With a null price the view is not updated.
        if (mlist.get(position).getPrice() != null) {
            holder.tvPrice.setText(StringUtils.twoPoint(mlist.get(position).getPrice().toString()));
        }
        // The attribute view is reused to show the store name with no background, and it is hidden
        // when the name is empty.
        if (!TextUtil.isEmpty(mlist.get(position).getStoreName())) {
            holder.tvGoodsattr.setVisibility(View.VISIBLE);
            holder.tvGoodsattr.setBackground(null);//设置背景为null
            holder.tvGoodsattr.setText(mlist.get(position).getStoreName());
            holder.tvGoodsattr.setTextColor(ContextCompat.getColor(context, R.color.colorOverlay));
        } else {
            holder.tvGoodsattr.setVisibility(View.GONE);
        }
        // Image paths are relative and get the fixed server host prepended. A null path loads
        // null, so the empty-square icon shows instead of a picture left from a recycled row.
        if (mlist.get(position).getGoodsImages() != null) {
            Glide.with(context)
                    .load("http://mall.example:10080" + mlist.get(position).getGoodsImages())
                    .placeholder(R.mipmap.icon_empty_square)
                    .error(R.mipmap.icon_empty_square)
                    .into(holder.ivGoods);
        } else {
            Glide.with(context)
                    .load((String) null)
                    .placeholder(R.mipmap.icon_empty_square)
                    .error(R.mipmap.icon_empty_square)
                    .into(holder.ivGoods);
        }
        // Passes goodsId and storeId to the detail screen, using the position captured at bind
        // time.
        holder.cvGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodsdetailActivity.class);
                intent.putExtra("goodsId", mlist.get(position).getGoodsId());
                intent.putExtra("storeId", mlist.get(position).getStoreId());
                context.startActivity(intent);
            }
        });
        //判断复选框状态(是否显示都选框)
        if (checkboxflag == 1) {
            holder.cbselect.setVisibility(View.VISIBLE);
        } else {
            holder.cbselect.setVisibility(View.GONE);
        }
        // Select-all is cleared on every bind and set again below only if every item turns out to
        // be selected.
        cbselectall.setChecked(false);
        //判断列表的复选框状态
        final boolean isSelect = mlist.get(position).getIsSelect();
        //设置复选框是否选中
        if (isSelect) {
            holder.cbselect.setChecked(true);
        } else {
            holder.cbselect.setChecked(false);
        }
        //点击复选框按钮事件监听
        holder.cbselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mlist.get(position).setIsSelect(!isSelect);
                if (isSelect) {
                    mlist.get(position).setIsSelect(false);
                    cbselectall.setChecked(false);
                }
                notifyDataSetChanged();
            }
        });


        //全选
        for (int i = 0; i < mlist.size(); i++) {
            if (mlist.get(i).getIsSelect() == false) {
                isSelectAll = false;
                break;
            }
            isSelectAll = true;
        }
        if (isSelectAll) {
            cbselectall.setChecked(true);
        }
        // Toggles isSelectAll and writes it into every bean, then redraws so each row checkbox
        // follows.
        cbselectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    isSelectAll = !isSelectAll;
                if (isSelectAll) {
                    for (int i = 0; i < mlist.size(); i++) {
                        mlist.get(i).setIsSelect(true);
                    }
                } else {
                    for (int i = 0; i < mlist.size(); i++) {
                        mlist.get(i).setIsSelect(false);
                    }
                }
                notifyDataSetChanged();
            }
        });

        // Delete-all only notifies the listener. The adapter itself removes nothing from the list.
        deleteall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeleteListener != null) {
                    mDeleteListener.onDelete();
                }
            }
        });

        holder.itemView.setTag(position);


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (mlist != null) {
            return mlist.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        //商品图片
        private ImageView ivGoods;
        //商品名称
        private TextView tvGoodsname;
        //商品价格
        private TextView tvPrice;
        //删除商品
        private Button btnDelete;
        //多列选择
        private CheckBox cbselect;

        private CardView cvGoods;

        private TextView tvGoodsattr;

        public ViewHolder(View itemView) {
            super(itemView);
            cvGoods = (CardView) itemView.findViewById(R.id.cv_goods);
            ivGoods = (ImageView) itemView.findViewById(R.id.iv_goods);
            tvGoodsname = (TextView) itemView.findViewById(R.id.tv_goodsname);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            btnDelete = (Button) itemView.findViewById(R.id.btn_delete);
            cbselect = (CheckBox) itemView.findViewById(R.id.cb_select);
            tvGoodsattr = (TextView) itemView.findViewById(R.id.tv_goodsattr);

            // Reports row delete clicks with the live adapter position and skips clicks while it
            // is NO_POSITION during a layout pass. onItemClickListener must be set before any
            // click, since it is called without a null check.
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        onItemClickListener.onButtonClick(v, position);
                    }
                }
            });
        }
    }

    /**
     * Receives the clicked delete button and the row's adapter position.
     */
    public interface OnItemClickListener {
        void onButtonClick(View view, int position);
    }

    private OnItemClickListener onItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnDeleteListener(OnDeleteListener deleteListener) {
        mDeleteListener = deleteListener;
    }

    /**
     * Fired by the external delete-all button.
     */
    public interface OnDeleteListener {
        void onDelete();
    }


}
