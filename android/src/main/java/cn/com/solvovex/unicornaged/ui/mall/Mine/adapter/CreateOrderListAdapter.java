/*
 * Binds order goods rows into a RecyclerView, turning the quantity-picker item layout read-only.
 * The plus and minus controls are hidden, the number field is disabled, and the stock view shows
 * the purchase quantity. The adapter is built either for one goods with an SKU index and quantity,
 * or for a cart list. Only the single-goods path fills in name, price, quantity, image and
 * attributes. Rows built from the cart constructor keep just the shared read-only setup. Any
 * exception during binding shows a toast.
 */
package cn.com.solvovex.unicornaged.ui.mall.Mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.mall.bean.Goodsbean;
import cn.com.solvovex.unicornaged.ui.mall.bean.ShopcarInfobean;
import cn.com.solvovex.unicornaged.ui.mall.bean.SpDatabean;
import cn.com.solvovex.unicornaged.utils.TextUtil;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class CreateOrderListAdapter extends RecyclerView.Adapter<CreateOrderListAdapter.ViewHolder> {

    private Context mcontext;

    /**
     * The value -1 marks cart mode. Any other value, set by the single-goods constructor, turns on
     * the single-goods branch and picks the SKU.
     */
    private int mposition = -1;

    private int number;

    private List<ShopcarInfobean.DataBean> mgoodslist;

    private Goodsbean.DataBean goodinfo;


    public CreateOrderListAdapter(Context context, Goodsbean.DataBean goodinfo, int position, int number){
        mcontext = context;
        this.goodinfo = goodinfo;
        mposition = position;
        this.number = number;
    }

    /**
     * Cart mode leaves mposition at -1 and goodinfo null.
     */
    public CreateOrderListAdapter(Context context, List<ShopcarInfobean.DataBean> list){
        mcontext = context;
        mgoodslist = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.item_goods_design,parent,false);
        final ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            //将该RecyclerView数量选择界面改成商品信息介绍界面
            holder.tvPlus.setVisibility(View.INVISIBLE);
            holder.tvMinuss.setVisibility(View.INVISIBLE);

            holder.tvGoodsname.setMaxLines(2);
            holder.tvGoodsname.setEllipsize(TextUtils.TruncateAt.END);

            holder.etNum.setEnabled(false);
            holder.tvStock.setVisibility(View.VISIBLE);

            // Single-goods branch: when the SKU list exists, the SKU at mposition supplies the
            // price and attributes.
            if(mposition != -1) {
                //显示商品名称
                holder.tvGoodsname.setText(goodinfo.getGoodsName());
                //显示商品价格
                if(goodinfo.getGoodsSkuList() != null){
                    // Prices are shown unformatted through String.valueOf.
                    holder.tvPrice.setText(String.valueOf(goodinfo.getGoodsSkuList().get(mposition).getPrice()));
                }else{
                    holder.tvPrice.setText(String.valueOf(goodinfo.getPrice()));
                }
                //显示购买数量
                holder.tvStock.setText("×"+String.valueOf(number));
                //显示商品图片
                if(!TextUtil.isEmpty(goodinfo.getGoodsImages())){
                    // The image path is loaded as given, with no host prepended.
                    Glide.with(mcontext)
                            .load(goodinfo.getGoodsImages())
                            .error(R.mipmap.icon_empty_square)
                            .into(holder.ivGoods);
                }
                //显示商品属性
                if(!TextUtil.isEmpty(goodinfo.getGoodsSkuList().get(mposition).getSkuSpecFormat())){
                    Gson gson = new Gson();
                    String goodsattr = goodinfo.getGoodsSkuList().get(mposition).getSkuSpecFormat().replaceAll(" ","");
                    List<SpDatabean> goodsattrlist = new ArrayList<>();
                    goodsattrlist = gson.fromJson(goodsattr,new TypeToken<List<SpDatabean>>(){}.getType());
                    holder.tvgoodsattr.setVisibility(View.VISIBLE);
                    String temp = new String();
                    //将商品属性拼接起来
                    for(int j = 0; j < goodsattrlist.size(); j++){
                        temp = temp + goodsattrlist.get(j).getValue();
                        if(j != goodsattrlist.size() - 1){
                            temp = temp + ",";
                        }
                    }
                    holder.tvgoodsattr.setText(temp);

                }
            }
        }catch (Exception e){
            // Any bind failure, such as an out-of-range SKU index, shows a short toast and leaves
            // the row partly filled.
            Toast.makeText(mcontext,"读取商品信息出错",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        // The cart list sets the count when present. Otherwise a set goodinfo gives one row, and
        // neither gives zero.
        if (mgoodslist != null){
            return mgoodslist.size();
        }else if(goodinfo != null){
            return 1;
        }else{
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        //商品图片
        private ImageView ivGoods;
        //商品名称
        private TextView tvGoodsname;
        //商品价格
        private TextView tvPrice;
        //商品属性
        private TextView tvgoodsattr;
        //商品存货 变成购买数量
        private TextView tvStock;
        //减少
        private TextView tvMinuss;
        //增加
        private TextView tvPlus;
        //输入框
        private EditText etNum;


        /**
         * Also looks up the quantity controls so that binding can hide and disable them.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            ivGoods        = (ImageView) itemView.findViewById(R.id.iv_goods);
            tvGoodsname    = (TextView) itemView.findViewById(R.id.tv_goodsname);
            tvPrice        = (TextView) itemView.findViewById(R.id.tv_price);
            tvStock        = (TextView) itemView.findViewById(R.id.tv_Stock);
            tvMinuss       = (TextView) itemView.findViewById(R.id.tv_minuss);
            etNum          = (EditText) itemView.findViewById(R.id.et_num);
            tvPlus         = (TextView) itemView.findViewById(R.id.tv_plus);
            tvgoodsattr = (TextView) itemView.findViewById(R.id.tv_goodsattr);
        }
    }

}
