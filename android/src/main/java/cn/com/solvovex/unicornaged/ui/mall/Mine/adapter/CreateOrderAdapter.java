/*
 * Feeds an ExpandableListView for order confirmation, with store headers as groups and the goods
 * to buy as children. The constructor fixes one of two modes. One mode takes a single goods with a
 * chosen SKU index and quantity, giving one group with one child. The other takes a cart list,
 * where each DataBean is a store group and its goods are the children. Every count, id and view
 * method branches on fromshopcar to read either goodinfo or mgoodslist. Child rows parse the SKU's
 * JSON spec string with Gson into SpDatabean entries and join their values into one attribute
 * line.
 */
package cn.com.solvovex.unicornaged.ui.mall.Mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.mall.bean.Goodsbean;
import cn.com.solvovex.unicornaged.ui.mall.bean.ShopcarInfobean;
import cn.com.solvovex.unicornaged.ui.mall.bean.SpDatabean;
import cn.com.solvovex.unicornaged.utils.StringUtils;
import cn.com.solvovex.unicornaged.utils.TextUtil;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class CreateOrderAdapter extends BaseExpandableListAdapter {
    private Context context;
    //包含店铺商品和sku商品信息
    private Goodsbean.DataBean goodinfo;
    //sku位置
    private int skuposition;
    //购买数量
    private int buynumber;
    //是否从购物车跳转
    private boolean fromshopcar = false;

    //购物车商品数据
    private List<ShopcarInfobean.DataBean> mgoodslist;

    /**
     * Single-goods mode: skuposition indexes goodinfo's SKU list and buynumber is shown as the
     * quantity. mgoodslist stays null, so only this mode's branches may run.
     */
    public CreateOrderAdapter(Context context, Goodsbean.DataBean goodinfo, int skuposition, int buynumber) {
        this.context = context;
        this.goodinfo = goodinfo;
        this.skuposition = skuposition;
        this.buynumber = buynumber;
    }

    /**
     * Cart mode: the list must not be null, since the counts read its size directly.
     */
    public CreateOrderAdapter(Context context, List<ShopcarInfobean.DataBean> mgoodslist) {
        this.context = context;
        this.mgoodslist = mgoodslist;
        fromshopcar = true;
    }

    @Override
    public int getGroupCount() {
        if (fromshopcar) {
            return mgoodslist.size();
        } else {
            return 1;
        }

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // In cart mode a store with no goods gives a group with no children.
        if (fromshopcar) {
            return mgoodslist.get(groupPosition).getGoods().size();
        } else {
            return 1;
        }
    }

    /**
     * Returns null for groups and for children. Views read their data by position instead.
     */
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
        // Child ids are the goods id parsed as a long, and a null or non-numeric id makes
        // Long.parseLong throw. In single-goods mode every child gets the same id.
        if (!fromshopcar) {
            return Long.parseLong(goodinfo.getGoodsId());
        } else {
            return Long.parseLong(mgoodslist.get(groupPosition).getGoods().get(childPosition).getGoodsId());
        }

    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // Reuses convertView through the holder kept in its tag. An empty store name leaves the
        // title as it was, so a recycled header keeps its earlier text.
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_create_order_parent_view, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_parent_name);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        //获取一级标签内容
        if (!fromshopcar) {
            if (!TextUtil.isEmpty(goodinfo.getStoreName())) {

                groupViewHolder.tvTitle.setText(goodinfo.getStoreName());
            }
        } else {
            if (!TextUtil.isEmpty(mgoodslist.get(groupPosition).getStore().getName())) {
                groupViewHolder.tvTitle.setText(mgoodslist.get(groupPosition).getStore().getName());
            }
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        // Any exception while binding is printed and the row is returned partly filled. Examples
        // are an SKU index out of range or malformed spec JSON.
        try {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_design, parent, false);
                childViewHolder = new ChildViewHolder();
                childViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_goodsname);
                childViewHolder.ivChildDown = (ImageView) convertView.findViewById(R.id.iv_goods);
                childViewHolder.price = (TextView) convertView.findViewById(R.id.tv_price);
                childViewHolder.tvstock = (TextView) convertView.findViewById(R.id.tv_Stock);
                childViewHolder.tvgoodsattr = (TextView) convertView.findViewById(R.id.tv_goodsattr);
                convertView.setTag(childViewHolder);
            } else {
                childViewHolder = (ChildViewHolder) convertView.getTag();
            }

            //获取二级列表item内容
            if (!fromshopcar) {
                // Falls back to the goods name when there is no SKU entry, or when the SKU name is
                // empty and the goods name is not. Otherwise the SKU name is shown, even when it is empty.
                if (goodinfo.getGoodsSkuList() == null || goodinfo.getGoodsSkuList().get(skuposition) == null) {
                    childViewHolder.tvTitle.setText(goodinfo.getGoodsName());
                } else if (TextUtil.isEmpty(goodinfo.getGoodsSkuList().get(skuposition).getSkuName()) && !TextUtil.isEmpty(goodinfo.getGoodsName())) {
                    childViewHolder.tvTitle.setText(goodinfo.getGoodsName());
                } else {
                    childViewHolder.tvTitle.setText(goodinfo.getGoodsSkuList().get(skuposition).getSkuName());//设置文本
                }
                // Image paths are relative and get the fixed server host prepended. With no image,
                // the view keeps whatever it last showed.
                if (!TextUtil.isEmpty(goodinfo.getGoodsImages())) {
                    Glide.with(context)
                            .load("http://mall.example:10080" + goodinfo.getGoodsImages())
                            .error(R.mipmap.icon_empty_square)
                            .into(childViewHolder.ivChildDown);
                }
                // The SKU price is used over the goods price when an SKU entry exists, and both go
                // through twoPoint formatting.
                if (goodinfo.getGoodsSkuList() != null && goodinfo.getGoodsSkuList().get(skuposition) != null) {
                    childViewHolder.price.setText(StringUtils.twoPoint(String.valueOf(goodinfo.getGoodsSkuList().get(skuposition).getPrice())));
                } else {
                    childViewHolder.price.setText(StringUtils.twoPoint(String.valueOf(goodinfo.getPrice())));
                }

                childViewHolder.tvstock.setVisibility(View.VISIBLE);
                // Quantity is shown as "×" followed by buynumber, for example "×3".
                childViewHolder.tvstock.setText("×" + String.valueOf(buynumber));
                if (goodinfo.getGoodsSkuList() != null && goodinfo.getGoodsSkuList().get(skuposition) != null
                        && goodinfo.getGoodsSkuList().get(skuposition).getSkuSpecFormat() != null) {
                    Gson gson = new Gson();
                    // Spaces are stripped from the whole JSON string before parsing, which also
                    // removes spaces inside attribute values.
                    String goodsattr = goodinfo.getGoodsSkuList().get(skuposition).getSkuSpecFormat().replaceAll(" ", "");
                    List<SpDatabean> goodsattrlist = new ArrayList<>();
                    goodsattrlist = gson.fromJson(goodsattr, new TypeToken<List<SpDatabean>>() {
                    }.getType());
                    childViewHolder.tvgoodsattr.setVisibility(View.VISIBLE);
                    String temp = new String();
                    //将商品属性拼接起来
                    for (int j = 0; j < goodsattrlist.size(); j++) {
                        if (goodsattrlist.get(j).getKey().equals("单规格")) {

                            temp = "单规格";
                            break;
                        }

                        temp = temp + goodsattrlist.get(j).getValue();
                        if (j != goodsattrlist.size() - 1) {
                            temp = temp + ",";
                        }
                    }
                    if (temp.equals("单规格")) {
                        childViewHolder.tvgoodsattr.setVisibility(View.INVISIBLE);
                    } else {
                        childViewHolder.tvgoodsattr.setText(temp);
                    }

                }
            } else {
                // Cart rows read the goods at childPosition within this store group.
                ShopcarInfobean.DataBean.GoodsBean goodsBean = new ShopcarInfobean.DataBean.GoodsBean();
                goodsBean = mgoodslist.get(groupPosition).getGoods().get(childPosition);
                if (TextUtil.isEmpty(goodsBean.getSkuName()) && !TextUtil.isEmpty(goodsBean.getGoodsName())) {
                    childViewHolder.tvTitle.setText(goodsBean.getGoodsName());
                } else {
                    childViewHolder.tvTitle.setText(goodsBean.getSkuName());//设置文本
                }
                // Cart prices are shown as given, without twoPoint formatting. A null price shows
                // no price.
                childViewHolder.price.setText(goodsBean.getPrice() == null ? "" : goodsBean.getPrice().toString());
                childViewHolder.tvstock.setVisibility(View.VISIBLE);
                // The quantity comes from the cart item's count.
                childViewHolder.tvstock.setText("×" + goodsBean.getCount());
                // Without an SKU image, the empty-square icon is loaded directly so a recycled row
                // does not keep an earlier picture.
                if (!TextUtil.isEmpty(goodsBean.getSkuImage())) {

                    Glide.with(context)
                            .load("http://mall.example:10080" + goodsBean.getSkuImage())
                            .error(R.mipmap.icon_empty_square)
                            .into(childViewHolder.ivChildDown);
                } else {
                    Glide.with(context).load(R.mipmap.icon_empty_square).into(childViewHolder.ivChildDown);
                }
                if (!TextUtil.isEmpty(goodsBean.getSkuSpecFormat())) {
                    Gson gson = new Gson();
                    // Unlike single-goods mode, the cart spec string is parsed without stripping
                    // spaces. The joining and 单规格 handling below match that mode.
                    String goodsattr = goodsBean.getSkuSpecFormat();
                    List<SpDatabean> goodsattrlist = new ArrayList<>();
                    goodsattrlist = gson.fromJson(goodsattr, new TypeToken<List<SpDatabean>>() {
                    }.getType());
                    childViewHolder.tvgoodsattr.setVisibility(View.VISIBLE);
                    String temp = new String();
                    //将商品属性拼接起来
                    for (int j = 0; j < goodsattrlist.size(); j++) {
                        if (goodsattrlist.get(j).getKey().equals("单规格")) {

                            temp = "单规格";
                            break;
                        }
                        temp = temp + goodsattrlist.get(j).getValue();
                        if (j != goodsattrlist.size() - 1) {
                            temp = temp + ",";
                        }
                    }
                    if (temp.equals("单规格")) {
                        childViewHolder.tvgoodsattr.setVisibility(View.INVISIBLE);
                    } else {
                        childViewHolder.tvgoodsattr.setText(temp);
                    }
                } else {
                    // With no spec, the attribute line is cleared and hidden.
                    childViewHolder.tvgoodsattr.setText("");
                    childViewHolder.tvgoodsattr.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holders are cached in convertView tags so findViewById runs only once per inflated view.
     */
    class GroupViewHolder {
        TextView tvTitle;
    }


    class ChildViewHolder {
        TextView tvTitle;
        ImageView ivChildDown;
        TextView price;
        TextView tvstock;
        TextView tvgoodsattr;
    }
}
