/*
 * Builds the mall home screen as one RecyclerView list. Position 0 is an advert banner, position 1
 * is a four-column grid of brand entries, and every later position is one goods card.
 * getItemViewType picks the row kind from the position alone, onCreateViewHolder inflates the
 * matching layout into one shared ViewHolder type, and onBindViewHolder fills it from the three
 * lists handed to the constructor. Banner and brand taps go through DealJumpToActivity with the
 * tapped entry's path and belong id. Goods and store taps start the goods detail or merchant
 * screen with values read from the goods list at tap time.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.ui.mall.DealJumpToActivity;
import cn.com.solvovex.unicornaged.ui.mall.bean.GoodsSimpleBean;
import cn.com.solvovex.unicornaged.ui.mall.bean.MallHomebean;
import cn.com.solvovex.unicornaged.ui.mall.goodsdetail.GoodsdetailActivity;
import cn.com.solvovex.unicornaged.ui.mall.goodsdetail.ImageLoaderGlideMall;
import cn.com.solvovex.unicornaged.ui.mall.goodsdetail.adapter.ServiceAdapter;
import cn.com.solvovex.unicornaged.ui.mall.merchant.MerchantClassifyActivity;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ToastUtils;
import cn.com.solvovex.unicornaged.utils.TextUtil;

import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MallHomeAdapter extends RecyclerView.Adapter<MallHomeAdapter.ViewHolder> {

    /**
     * Row kinds returned by getItemViewType. Banner and function rows are tied to positions 0 and
     * 1, and goods rows start at position 2.
     */
    private final static int TYPE_BANNER = 0;
    private final static int TYPE_FUNCTION = 1;
    private final static int TYPE_GOODS_LIST = 2;

    private Context mContext;
    /**
     * The empty lists assigned here are replaced by the constructor arguments. The adapter
     * therefore holds the caller's list objects and sees whatever they contain at bind time.
     */
    private List<MallHomebean.DataBean.AdvertListBean> advertList = new ArrayList<>();
    private List<MallHomebean.DataBean.BrandListBean> brandList = new ArrayList<>();
    private ArrayList<GoodsSimpleBean> newGoodsList = new ArrayList<>();

    public MallHomeAdapter(Context context, List<MallHomebean.DataBean.AdvertListBean> advertList, List<MallHomebean.DataBean.BrandListBean> brandList, ArrayList<GoodsSimpleBean> newGoodsList) {
        this.mContext = context;
        this.advertList = advertList;
        this.brandList = brandList;
        this.newGoodsList = newGoodsList;
    }

    /**
     * One ViewHolder class serves all three layouts. Its constructor looks up every view id, and
     * findViewById leaves a field null when its id is not in the inflated layout, so each bind
     * branch must touch only the views of its own layout.
     */
    @NonNull
    @Override
    /*
     * 根据viewType的类型，调用相应的ViewHolder从而实现对不同View的绑定
     */
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d("Fefe", "onCreateViewHolder: 我被创建了");
        View mView = null;
        if (viewType == TYPE_BANNER) {
            mView = LayoutInflater.from(mContext).inflate(R.layout.item_youth_banner, parent, false);
        } else if (viewType == TYPE_FUNCTION) {
            mView = LayoutInflater.from(mContext).inflate(R.layout.item_mall_function, parent, false);
        } else {
            // Any viewType other than banner or function falls through to the goods card layout.
            mView = LayoutInflater.from(mContext).inflate(R.layout.item_list_goods_design, parent, false);
        }
        ViewHolder holder = new ViewHolder(mView);
        return holder;
    }

    /**
     * The banner and grid rows are rebuilt from scratch on every bind. Most goods fields are set
     * on both branches of their checks, such as blank store text or the placeholder image, so a
     * recycled holder does not show the previous goods' values there.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_BANNER:
                // The URL list is collected afresh on each bind. The try guards only this loop, so
                // if reading advertList throws, the banner still starts with the URLs gathered so
                // far.
                List<String> bannerImg = new ArrayList<>();
                try {
                    for (int i = 0; i < advertList.size(); i++) {
                        bannerImg.add(advertList.get(i).getImageUrl());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                holder.itemBanner.setImages(bannerImg);
                holder.itemBanner.setImageLoader(new ImageLoaderGlideMall());
                holder.itemBanner.start();
                // The tap index is used directly as an advertList index, read when tapped. For
                // example, tapping the third image opens the path and belong id of
                // advertList.get(2).
                holder.itemBanner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int index) {
                        DealJumpToActivity.getInstance(mContext, advertList.get(index).getAnPath(), advertList.get(index).getBelongId()).jumpToPages();
                    }
                });


                break;
            case TYPE_FUNCTION:
                // A new grid adapter and a four-column layout manager are created on each bind of
                // position 1. The grid's tap position indexes brandList directly.
                HomeFunctionListAdapter adapter = new HomeFunctionListAdapter(mContext, brandList);
                GridLayoutManager gm = new GridLayoutManager(mContext, 4);
                holder.rvList.setNestedScrollingEnabled(false);//解决嵌套冲突用的，让recycleview能正常显示在scrollview里面
                holder.rvList.setLayoutManager(gm);
                holder.rvList.setAdapter(adapter);
                // setPadding takes raw pixels, so this is 20 px above and below the grid, not dp.
                holder.rvList.setPadding(0, 20, 0, 20);
                adapter.setOnItemClick(new HomeFunctionListAdapter.OnItemClick() {//自定义adapter中的onclicklistener，把事件传递到这个里面

                    @Override
                    public void onItemClick(View view, int pos) {
                        DealJumpToActivity.getInstance(mContext, brandList.get(pos).getAnPath(), brandList.get(pos).getBelongId()).jumpToPages();
                    }
                });

                break;
            case TYPE_GOODS_LIST:
                // isStoreRecommend is false when storeRecommendType is empty per TextUtil.isEmpty
                // or equals "0". Any other value, for example "1", makes it true.
                boolean isStoreRecommend;
                // Goods rows sit after the banner and grid rows, so the list index is position
                // minus 2. Position 5 shows newGoodsList.get(3). It is final so the click
                // listeners below can capture it.
                final int GoodsPosition = position - 2;

                if (TextUtil.isEmpty(newGoodsList.get(GoodsPosition).getStoreRecommendType()) || newGoodsList.get(GoodsPosition).getStoreRecommendType().equals("0")) {
                    isStoreRecommend = false;
                } else {
                    isStoreRecommend = true;
                }

                //把源数据进行处理加工给service传一个list
                ArrayList<String> serviceList = new ArrayList<>();
                // The names are copied into a list of this bind's own, which is then handed to
                // ServiceAdapter.
                for (int i = 0; i < newGoodsList.get(GoodsPosition).getGoodsServiceNames().size(); i++) {
                    serviceList.add(newGoodsList.get(GoodsPosition).getGoodsServiceNames().get(i));
                }

                // For example, two service names with storeRecommendType "1" give sizeList 3,
                // while the same names with "0" give 2.
                int sizeList = serviceList.size();
                if (isStoreRecommend) {
                    sizeList = sizeList + 1;//因为店长推荐也要当做一个标签显示在recycleView上面
                }

                // ServiceAdapter gets the raw recommend type, the copied names and the counted
                // size. It is attached to rvColumnService further down, with the horizontal
                // manager built next.
                ServiceAdapter mServiceAdapter = new ServiceAdapter(mContext, newGoodsList.get(GoodsPosition).getStoreRecommendType()
                        , serviceList, sizeList);
                LinearLayoutManager sm = new LinearLayoutManager(mContext);
                sm.setOrientation(LinearLayoutManager.HORIZONTAL);

                // The goods layout holds both a card and a relative layout; goods rows show the
                // card and hide the other.
                holder.cvItemColumn.setVisibility(View.VISIBLE);
                holder.rlItemGoods.setVisibility(View.GONE);

                //填充数据给一列数据中
                if (newGoodsList.get(GoodsPosition).getGoodsName() != null)
                    holder.tvItemColumnGoodsName.setText(newGoodsList.get(GoodsPosition).getGoodsName());

                //设置是否为处方药标志
                if (TextUtil.isEmpty(newGoodsList.get(GoodsPosition).getIsDrug()) || newGoodsList.get(GoodsPosition).getIsDrug().equals("0")) {
                    holder.ivColumnDrugFlag.setVisibility(View.INVISIBLE);
                } else {
                    holder.ivColumnDrugFlag.setVisibility(View.VISIBLE);
                }

                //设置价格
                if (!TextUtil.isEmpty(newGoodsList.get(GoodsPosition).getPrice().toString())) {
                    try {
                        // For example, 12.5 formats to "12.50", giving "12" in medium and "50" in
                        // small. 0.5 formats to ".50", so x[0] is empty. The separator is always
                        // ".", whatever the default locale.
                        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
                        String p = df.format(newGoodsList.get(GoodsPosition).getPrice());
                        String[] x = p.split("\\.");

                        String text = "<font color=\"#d71345\"><medium>" + x[0] + "</medium></font>." + "<font color=\"#d71345\"><small>" + x[1] + "</small></font>";
                        holder.tvItemColumnPrice.setText(Html.fromHtml(text));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                //设置图片
                if (!TextUtil.isEmpty(newGoodsList.get(GoodsPosition).getGoodsImages())) {
                    // The stored image path is appended to a fixed host prefix. Glide shows the
                    // empty-square image while loading and also when the load fails.
                    Glide.with(mContext).load("http://mall.example:10080" + newGoodsList.get(GoodsPosition).getGoodsImages())
                            .placeholder(R.mipmap.icon_empty_square)//占位符，正在加载
                            .error(R.mipmap.icon_empty_square)//加载错误图片
                            .into(holder.ivColumnGoods);
                } else {
                    // Clearing cancels any load still pending for this recycled ImageView, so it
                    // cannot later replace the placeholder set on the next line.
                    Glide.with(mContext).clear(holder.ivColumnGoods);
                    holder.ivColumnGoods.setImageResource(R.mipmap.icon_empty_square);
                }

                //设置销量和库存
                if (!TextUtil.isEmpty(newGoodsList.get(GoodsPosition).getGoodsStock()) && !TextUtil.isEmpty(newGoodsList.get(GoodsPosition).getSaleNum())) {
                    holder.tvItemColumnStock.setText("已售" + newGoodsList.get(GoodsPosition).getSaleNum() + "件 " + "库存" + newGoodsList.get(GoodsPosition).getGoodsStock() + "件");
                } else {
                    holder.tvItemColumnStock.setText("");
                }

                //设置商店
                if (!TextUtil.isEmpty(newGoodsList.get(GoodsPosition).getStoreName())) {
                    holder.tvColumnStoreName.setText(newGoodsList.get(GoodsPosition).getStoreName());
                } else {
                    holder.tvColumnStoreName.setText("");
                }

                holder.rvColumnService.setLayoutManager(sm);
                holder.rvColumnService.setAdapter(mServiceAdapter);

                //点击一行商品到详情页
                holder.cvItemColumn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Both goods id and store id are required to open the detail page, passed
                        // as the "goodsId" and "storeId" extras. If either is empty, a toast shows
                        // instead.
                        if (!TextUtil.isEmpty(newGoodsList.get(GoodsPosition).getGoodsId()) && !TextUtil.isEmpty(newGoodsList.get(GoodsPosition).getStoreId())) {
                            Intent intent = new Intent(mContext, GoodsdetailActivity.class);
                            intent.putExtra("goodsId", newGoodsList.get(GoodsPosition).getGoodsId());
                            intent.putExtra("storeId", newGoodsList.get(GoodsPosition).getStoreId());
                            mContext.startActivity(intent);
                        } else {
                            ToastUtils.showShort(mContext, "该商品id或商店id出错,请勿购买");
                        }
                    }
                });

                //gotostore
                holder.rlColumnEnterStore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The store page opens when the store name is non-empty. The store id and
                        // chain are passed without their own checks.
                        if (!TextUtil.isEmpty(newGoodsList.get(GoodsPosition).getStoreName())) {
                            Intent intent = new Intent(mContext, MerchantClassifyActivity.class);
                            intent.putExtra("storeId", newGoodsList.get(GoodsPosition).getStoreId());
                            intent.putExtra("storeName", newGoodsList.get(GoodsPosition).getStoreName());
                            intent.putExtra("storeChain", newGoodsList.get(GoodsPosition).getStoreChain());
                            mContext.startActivity(intent);
                        } else
                            ToastUtils.showShort(mContext, "该商店不存在~");
                    }
                });

                break;
        }

    }

    @Override
    public int getItemCount() {
        // Two fixed rows plus one per goods entry; an empty goods list still gives 2 rows, the
        // banner and the grid.
        return newGoodsList.size() + 2;
    }

    @Override
    /*
     * 获取总共有几种list
     * 0：banner的list
     * 1：function的list
     * 2：产品列表
     * 通过这个方法，实现对不同list的控制
     */
    public int getItemViewType(int position) {
        // Only the position decides the row kind, so the banner and grid rows exist even when
        // advertList or brandList is empty.
        if (position == 0) {
            return TYPE_BANNER;
        } else if (position == 1) {
            return TYPE_FUNCTION;
        } else {
            return TYPE_GOODS_LIST;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private Banner itemBanner;
        private RecyclerView rvList;
        private RelativeLayout rlItemGoods;
        private CardView cvItemColumn;
        private ImageView ivColumnGoods;
        private ImageView ivColumnDrugFlag;
        private LinearLayout llColumnOtherInfo;
        private TextView tvItemColumnGoodsName;
        private LinearLayout llItemColumnPrice;
        private TextView tvItemColumnPriceSymbol;
        private TextView tvItemColumnPrice;
        private LinearLayout llItemColumnService;
        private RecyclerView rvColumnService;
        private LinearLayout llColumnSalenumStock;
        private TextView tvItemColumnStock;

        private TextView tvColumnStoreName;
        private RelativeLayout rlColumnEnterStore;
        private TextView tvEnterStore;
        private ImageView ivEnterRightArrow;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemBanner = (Banner) itemView.findViewById(R.id.item_banner);
            rvList = (RecyclerView) itemView.findViewById(R.id.rv_list);
            rlItemGoods = (RelativeLayout) itemView.findViewById(R.id.rl_item_goods);
            cvItemColumn = (CardView) itemView.findViewById(R.id.cv_item_column);
            ivColumnGoods = (ImageView) itemView.findViewById(R.id.iv_column_goods);
            ivColumnDrugFlag = (ImageView) itemView.findViewById(R.id.iv_column_drug_flag);
            llColumnOtherInfo = (LinearLayout) itemView.findViewById(R.id.ll_column_other_info);
            tvItemColumnGoodsName = (TextView) itemView.findViewById(R.id.tv_item_column_goodsName);
            llItemColumnPrice = (LinearLayout) itemView.findViewById(R.id.ll_item_column_price);
            tvItemColumnPriceSymbol = (TextView) itemView.findViewById(R.id.tv_item_column_priceSymbol);
            tvItemColumnPrice = (TextView) itemView.findViewById(R.id.tv_item_column_price);
            llItemColumnService = (LinearLayout) itemView.findViewById(R.id.ll_item_column_service);
            rvColumnService = (RecyclerView) itemView.findViewById(R.id.rv_column_service);
            llColumnSalenumStock = (LinearLayout) itemView.findViewById(R.id.ll_column_salenum_stock);
            tvItemColumnStock = (TextView) itemView.findViewById(R.id.tv_item_column_Stock);

            tvColumnStoreName = (TextView) itemView.findViewById(R.id.tv_column_store_name);
            rlColumnEnterStore = (RelativeLayout) itemView.findViewById(R.id.rl_column_enter_store);
            tvEnterStore = (TextView) itemView.findViewById(R.id.tv_enter_store);
            ivEnterRightArrow = (ImageView) itemView.findViewById(R.id.iv_enter_right_arrow);
        }
    }

}
