/*
 * A bottom popup that lets the user pick a product SKU and a quantity, then either adds it to the
 * shopping cart with an async request or opens the order-creation screen. The constructor inflates
 * and wires the views, then fills them from the SKU at the given index. When the attribute list
 * reports a full selection, compareAttr finds the SKU whose spec string matches it and updates the
 * price, stock, image and quantity. The fields chooseposition, skuId and buynumber hold the
 * current choice; the click handler and the public getters read them, and -1 or an empty skuId
 * means nothing is chosen.
 */
package cn.com.solvovex.unicornaged.ui.mall.goodsdetail.mallPopupwindow;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.mall.Mine.CreateOrderActivity;
import cn.com.solvovex.unicornaged.ui.mall.bean.GoodsAttrBean;
import cn.com.solvovex.unicornaged.ui.mall.bean.Goodsbean;
import cn.com.solvovex.unicornaged.ui.mall.bean.Successbean;
import cn.com.solvovex.unicornaged.ui.mall.goodsdetail.adapter.GoodsAttrAdapter;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ToastUtils;
import cn.com.solvovex.unicornaged.utils.SystemUtils;
import cn.com.solvovex.unicornaged.utils.TextUtil;
import cn.com.solvovex.unicornaged.utils.manager.CommonRequestManager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddcarPopupwindow extends PopupWindow implements View.OnClickListener {

    private LinearLayout llPopAddCar;
    private View mPopView;
    private TextView tvgoodsname, tvPopaddcarPrice, tvPopaddcarMinuss, tvPopaddcarPlus, tvPopaddcarStock;
    private EditText etPopaddcarNum;
    private Button btnPopaddcarChoose, btnpopaddcarbuynow;
    private ImageView ivPopaddcar, ivExit;
    private BigDecimal price;
    private Successbean successbean;
    private Context mContext;
    /**
     * Index into goodinfo's SKU list; -1 means no complete attribute selection, which the buy
     * button and the plus button check for.
     */
    private int chooseposition = -1;
    /**
     * Mirrors the number shown in etPopaddcarNum, starting at 1; the plus and minus handlers
     * re-read it from the text before changing it.
     */
    private int buynumber;
    private Goodsbean.DataBean goodinfo;
    private RelativeLayout changenumberlayout;
    private RecyclerView attrlist;
    private GoodsAttrAdapter adapter;
    /**
     * The last complete attribute selection, copied from the adapter callback so that compareAttr
     * can serialize it.
     */
    private ArrayList<GoodsAttrBean> goodsAttrBean = new ArrayList<>();
    private String skuId;
    /**
     * When false, the attribute list is hidden and the SKU passed to the constructor stays the
     * choice.
     */
    private boolean hasAttr;

    public AddcarPopupwindow(Context context, Goodsbean.DataBean goodinfo, int position, boolean hasattr) {
        super(context);
        mContext = context;
        this.goodinfo = goodinfo;
        chooseposition = position;
        hasAttr = hasattr;
        // Views must exist before initdata writes into them, so this order is required.
        initview(context);
        initdata();
    }

    private void initview(Context context) {
        mPopView = LayoutInflater.from(context).inflate(R.layout.pop_add_mallshopcar, null);
        setPopupWindow();
        llPopAddCar = mPopView.findViewById(R.id.ll_pop_add_car);
        attrlist = mPopView.findViewById(R.id.attrlist);
        tvgoodsname = mPopView.findViewById(R.id.tv_goodsname);
        ivPopaddcar = mPopView.findViewById(R.id.iv_goods);
        tvPopaddcarPrice = mPopView.findViewById(R.id.tv_price);
        tvPopaddcarStock = mPopView.findViewById(R.id.tv_Stock);
        tvPopaddcarMinuss = mPopView.findViewById(R.id.tv_minuss2);
        etPopaddcarNum = mPopView.findViewById(R.id.et_num2);
        tvPopaddcarPlus = mPopView.findViewById(R.id.tv_plus2);
        btnPopaddcarChoose = mPopView.findViewById(R.id.btn_popaddcar_add);
        btnpopaddcarbuynow = mPopView.findViewById(R.id.btn_popaddcar_buynow);
        changenumberlayout = mPopView.findViewById(R.id.changenumberlayout);
        ivExit = mPopView.findViewById(R.id.iv_goods_exit);
        changenumberlayout.setVisibility(View.VISIBLE);
        btnPopaddcarChoose.setOnClickListener(this);
        tvPopaddcarPlus.setOnClickListener(this);
        tvPopaddcarMinuss.setOnClickListener(this);
        btnpopaddcarbuynow.setOnClickListener(this);
        ivExit.setOnClickListener(this);
        // The quantity field cannot be typed into, so it changes only through the plus and minus
        // buttons, and parsing it as an int stays safe.
        etPopaddcarNum.setEnabled(false);
        try {
            int heiht;
            int[] resolution = SystemUtils.getResolution();
            //高度
            heiht = resolution[1];
            // Sets the content layout's height to the screen height from resolution[1]; any
            // failure here is printed and the layout keeps its inflated size.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llPopAddCar.getLayoutParams();
            layoutParams.height = heiht;
            llPopAddCar.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initdata() {
        try {
            if (hasAttr) {
                adapter = new GoodsAttrAdapter(mContext, goodinfo, chooseposition);
                LinearLayoutManager manager = new LinearLayoutManager(mContext);
                attrlist.setLayoutManager(manager);
                attrlist.setAdapter(adapter);
                adapter.setOnItemClick(new GoodsAttrAdapter.OnItemClick() {
                    @Override
                    public void onItemClick(View view, List<GoodsAttrBean> goodsAttrBeans, int pos) {
                        //判断一下list里面有没有value为空
                        for (int i = 0; i < goodsAttrBeans.size(); i++) {
                            if (TextUtil.isEmpty(goodsAttrBeans.get(i).getValue())) {
                                chooseposition = -1;
                                skuId = "";
                                return;
                            }
                        }
                        // The adapter's list is copied into this class's own list before matching,
                        // because compareAttr reads the field and not the callback argument.
                        goodsAttrBean.clear();
                        goodsAttrBean.addAll(goodsAttrBeans);
                        compareAttr();
                    }
                });
            } else {
                attrlist.setVisibility(View.GONE);
            }
            etPopaddcarNum.setText("1");
            // Quantity always starts at 1, both on screen and in buynumber.
            buynumber = Integer.parseInt(etPopaddcarNum.getText().toString());
            tvgoodsname.setVisibility(View.INVISIBLE);
            // An index of -1 or an empty SKU list throws here, and the catch below turns any such
            // failure into a toast.
            if (goodinfo.getGoodsSkuList().get(chooseposition).getStock() != null) {
                tvPopaddcarStock.setText("仅剩" + goodinfo.getGoodsSkuList().get(chooseposition).getStock() + "件");
            }
            if (!TextUtil.isEmpty(goodinfo.getGoodsSkuList().get(chooseposition).getPrice().toString())) {
                tvPopaddcarPrice.setText(goodinfo.getGoodsSkuList().get(chooseposition).getPrice().toString());
            }

            if (goodinfo.getGoodsSkuList().size() != 0) {
                Glide.with(mContext).load("http://mall-images.example:10080" + goodinfo.getGoodsSkuList().get(0).getSkuImage()).placeholder(R.mipmap.icon_empty_square).error(R.mipmap.icon_empty_square).into(ivPopaddcar);
            }
            // With attributes, this preselects the SKU at the given position, so the buttons work
            // before the user taps any attribute.
            skuId = goodinfo.getGoodsSkuList().get(chooseposition).getSkuId();
        } catch (Exception e) {
            ToastUtils.showShort(mContext, "该商品无属性");
        }
    }

    /**
     * Serializes the current selection with Gson and compares it with each SKU's spec string after
     * removing its spaces, since Gson's default output has none. A match needs the exact same
     * text, so field order and names must agree. On the first match it records the index and skuId
     * and refreshes the price, stock and image. If nothing matches, the previous choice is kept.
     */
    public void compareAttr() {
        try {
            Gson gson = new Gson();
            String s = gson.toJson(goodsAttrBean);
            for (int i = 0; i < goodinfo.getGoodsSkuList().size(); i++) {
                String str = goodinfo.getGoodsSkuList().get(i).getSkuSpecFormat();
                String temp = str.replace(" ", "");
                if (!s.equals(temp)) {
                    continue;
                }
                //和出的属性一样，记录下位置
                chooseposition = i;
                skuId = goodinfo.getGoodsSkuList().get(chooseposition).getSkuId();
                if (!TextUtil.isEmpty(goodinfo.getGoodsSkuList().get(chooseposition).getPrice().toString())) {
                    tvPopaddcarPrice.setText(goodinfo.getGoodsSkuList().get(chooseposition).getPrice().toString());
                }
                String stock = goodinfo.getGoodsSkuList().get(chooseposition).getStock();
                if (stock != null) {
                    tvPopaddcarStock.setText("仅剩" + stock + "件");
                }
                // Clamps the quantity to the new SKU's stock, for example buynumber 5 with stock
                // "3" becomes 3 and the field shows "3"; an empty stock leaves the quantity alone.
                if (!TextUtil.isEmpty(stock) && buynumber > Integer.parseInt(stock)) {
                    buynumber = Integer.parseInt(stock);
                    etPopaddcarNum.setText(String.valueOf(buynumber));
                }
                if (!TextUtil.isEmpty(goodinfo.getGoodsSkuList().get(chooseposition).getSkuImage())) {
                    Glide.with(mContext).load("http://mall-images.example:10080" + goodinfo.getGoodsSkuList().get(chooseposition).getSkuImage()).error(R.mipmap.icon_empty_square).into(ivPopaddcar);
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getSkuId() {
        return skuId;
    }

    public int getChooseposition() {
        return chooseposition;
    }

    /**
     * Returns unit price times quantity, for example 12.50 with buynumber 3 gives 37.50; with no
     * choice it returns the last stored price, which is null if none was ever computed.
     */
    public BigDecimal getPrice() {
        if (chooseposition != -1) {
            price = goodinfo.getGoodsSkuList().get(chooseposition).getPrice().multiply(BigDecimal.valueOf(buynumber));
        }
        return price;
    }

    public int getnumber() {
        return buynumber;
    }

    /**
     * Full width and content height, with the slide-up animation style. The transparent
     * ColorDrawable background together with focusable and outside-touchable lets a tap outside
     * the popup close it.
     */
    private void setPopupWindow() {
        this.setContentView(mPopView);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        this.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.anim_menu_bottombar);
    }

    /**
     * Sends the on-screen count together with the SKU, goods, drug flag and store ids; nothing is
     * sent without a skuId. The callback parses the result's string form into a Successbean, shows
     * a success toast for code 200 and otherwise shows the server message if there is one.
     */
    private void addcar() {
        HashMap<String, String> params = new HashMap<>();
        params.put("count", etPopaddcarNum.getText().toString());
        if (skuId != null && !"".equals(skuId)) {
            params.put("skuId", skuId);
            params.put("goodsId", String.valueOf(goodinfo.getGoodsId()));
            params.put("isDrug", goodinfo.getIsDrug());
            params.put("storeId", String.valueOf(goodinfo.getStoreId()));
            CommonRequestManager.getInstance(mContext).requestAsyn("http://shop-api.example:11002/shopOrderApi/v1/usCart/addGoodsCart",
                    7, params, new CommonRequestManager.ReqCallBack<Object>() {
                        @Override
                        public void onReqSuccess(Object result) {
                            Gson gson = new Gson();
                            successbean = gson.fromJson(result.toString(), Successbean.class);
                            if (successbean.getCode() == 200) {
                                ToastUtils.showShort(mContext, "添加成功");
                            } else if (!TextUtil.isEmpty(successbean.getMess())) {
                                ToastUtils.showShort(mContext, successbean.getMess());
                            }
                        }

                        @Override
                        public void onReqFailed(String errorMsg) {
                            // Any request failure gets the same generic network-error toast;
                            // errorMsg is not shown.
                            ToastUtils.showShort(mContext, "网络异常,添加失败");
                        }
                    });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_popaddcar_buynow:
                // Buy-now recomputes the total from the chosen SKU's price and the current
                // quantity, and passes the SKU, index, total as a string, quantity, drug flag,
                // store id and the whole goods object to the order screen, then closes the popup.
                if (chooseposition != -1) {
                    price = goodinfo.getGoodsSkuList().get(chooseposition).getPrice().multiply(BigDecimal.valueOf(buynumber));
                    Intent intent = new Intent(mContext, CreateOrderActivity.class);
                    intent.putExtra("flag", "goods");
                    intent.putExtra("skuId", skuId);
                    intent.putExtra("position", chooseposition);
                    intent.putExtra("price", price.toString());
                    intent.putExtra("number", Integer.parseInt(String.valueOf(etPopaddcarNum.getText())));
                    intent.putExtra("isDrug",goodinfo.getIsDrug());
                    intent.putExtra("storeId",goodinfo.getStoreId());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Goodinfo", goodinfo);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    dismiss();
                } else {
                    Toast.makeText(mContext, "尚未选中商品属性", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_popaddcar_add:
                // The request is asynchronous, so the popup closes at once and its result toast
                // appears after it has gone.
                if (skuId != null && !"".equals(skuId)) {
                    addcar();
                    dismiss();
                } else {
                    Toast.makeText(mContext, "尚未选中商品属性", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_goods_exit:
                dismiss();
                break;
            case R.id.tv_minuss2:
                // Decrements down to a floor of 1; at 1 a toast is shown and the value stays.
                buynumber = Integer.parseInt(String.valueOf(etPopaddcarNum.getText()));
                if (buynumber > 1) {
                    buynumber--;
                    etPopaddcarNum.setText(String.valueOf(buynumber));
                } else {
                    Toast.makeText(mContext, "数量不能小于1", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_plus2:
                buynumber = Integer.parseInt(String.valueOf(etPopaddcarNum.getText()));
                // no sku selected, so there is no stock to compare against
                if (chooseposition == -1) {
                    return;
                }
                if (TextUtil.isEmpty(goodinfo.getGoodsSkuList().get(chooseposition).getStock())) {
                    return;
                }
                // Increments only while below stock, for example stock "3" allows 1 to 2 to 3, and
                // a fourth tap shows the limit toast.
                if (buynumber < Integer.parseInt(goodinfo.getGoodsSkuList().get(chooseposition).getStock())) {
                    buynumber++;
                    etPopaddcarNum.setText(String.valueOf(buynumber));
                } else {
                    Toast.makeText(mContext, "不能大于库存哦~", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

}
