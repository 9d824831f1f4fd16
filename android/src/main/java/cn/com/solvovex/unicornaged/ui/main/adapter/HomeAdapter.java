/*
 * Builds the scrolling home list. Row 0 is always a workbench grid, and each later row shows one
 * module from mList, chosen by the module's tag: a news ticker, an image banner, a horizontal mall
 * list or a horizontal activity list. getItemViewType maps a position to a type, and
 * onCreateViewHolder inflates the layout and caches the view in a field. The ViewHolder
 * constructor compares its view with those cached fields to decide which child views to look up.
 * onBindViewHolder fills each row and wires clicks that open web, weex or native screens, while
 * updateData swaps in all inputs and rebuilds the news titles before refreshing.
 */
package cn.com.solvovex.unicornaged.ui.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.user.InitConfigInfo;
import cn.com.solvovex.unicornaged.ui.main.home.adapter.HomeFunctionAdapter;
import cn.com.solvovex.unicornaged.ui.main.home.bean.AppModuleBean;
import cn.com.solvovex.unicornaged.ui.main.home.workbench.Workbenchbean.UncheckBean;
import cn.com.solvovex.unicornaged.ui.main.home.workbench.Workbenchbean.WorkbenchListBean;
import cn.com.solvovex.unicornaged.ui.main.life.ImageLoaderGlide;
import cn.com.solvovex.unicornaged.ui.mall.DealJumpToActivity;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ZJUtils;
import cn.com.solvovex.unicornaged.weex.WeexActivity;
import cn.com.solvovex.unicornaged.weex.web.WebActivity;

import com.superluo.textbannerlibrary.ITextBannerItemClickListener;
import com.superluo.textbannerlibrary.TextBannerView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {
    Context mContext;
    /**
     * Screen display handed to the mall and activity child adapters when their rows are bound.
     */
    Display d;
    /**
     * One module per row after the workbench; the module at index i is shown at adapter position i
     * + 1.
     */
    List<AppModuleBean.FixedModuleBean> mList ;
    private final static int TYPE_HEADER = 0;  //说明是带有Header的
    private final static int TYPE_WORK = 1;//工作台
    private final static int TYPE_NEWS = 2; //最新新闻
    private final static int TYPE_BANNER = 3; //推荐广告
    private final static int TYPE_MALL = 4; //热卖商品
    private final static int TYPE_ACTIVITY = 5; //热点活动
    /**
     * Most recently inflated view of each type; the ViewHolder constructor matches its view
     * against these by reference, so each must be set just before its holder is built.
     */
    private View viewHeader;
    private View viewWork;
    private View viewNews;
    private View viewBanner;
    private View viewMall;
    private View viewActivity;

    /**
     * Ticker of the most recently bound news row.
     */
    TextBannerView tvNew;
    /**
     * Titles of the last news-tagged module, refilled in place by updateData and handed to the
     * ticker on each bind.
     */
    List<String> strList = new ArrayList<>();

    /**
     * Adapter position of the news row, recorded when it is bound.
     */
    private int newsPosition;//最新新闻条目的位置
    private List<UncheckBean> uncheckBean = new ArrayList<>();//待办功能
    private List<WorkbenchListBean> myFunctionList = new ArrayList<>();//我的功能


    /**
     * Stores the initial inputs only; strList stays empty until updateData runs, so a news row
     * bound before then gets no titles.
     */
    public HomeAdapter(Context context, Display d, List<AppModuleBean.FixedModuleBean> list, List<UncheckBean> uncheckBean, List<WorkbenchListBean> myFunctionList){
        this.mContext = context;
        this.mList = list;
        this.d = d;
        this.uncheckBean = uncheckBean;
        this.myFunctionList = myFunctionList;
    }

    @Override
    public HomeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each branch assigns the matching view field before constructing the holder, because the
        // constructor picks which children to look up by comparing against that field.
        if (viewType == TYPE_WORK) {
            viewWork = LayoutInflater.from(mContext).inflate(R.layout.item_list_home_work,parent,false);
            return  new HomeAdapter.ViewHolder(viewWork);
        }else if (viewType == TYPE_NEWS) {
            viewNews = LayoutInflater.from(mContext).inflate(R.layout.item_list_home_news,parent,false);
            return  new HomeAdapter.ViewHolder(viewNews);
        }else if (viewType == TYPE_BANNER){
            viewBanner = LayoutInflater.from(mContext).inflate(R.layout.item_list_home_banner,parent,false);
            return  new HomeAdapter.ViewHolder(viewBanner);
        } else if (viewType == TYPE_MALL) {
            viewMall = LayoutInflater.from(mContext).inflate(R.layout.item_list_home_mall,parent,false);
            return  new HomeAdapter.ViewHolder(viewMall);
        }else if (viewType == TYPE_ACTIVITY) {
            viewActivity = LayoutInflater.from(mContext).inflate(R.layout.item_list_home_activity,parent,false);
            return  new HomeAdapter.ViewHolder(viewActivity);
        }else {
            // Modules with an unknown or missing tag arrive here as type 0; they get the news
            // layout but a holder whose view matches no cached field, so no child views are looked
            // up and onBindViewHolder leaves the row as inflated.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_home_news,parent,false);
            return  new HomeAdapter.ViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(final HomeAdapter.ViewHolder holder, int position) {
        // Index into mList for this row: position minus one to skip the workbench row, clamped to
        // 0 so row 0 never yields -1; for example position 3 reads mList.get(2).
        final int pos = position > 0 ? position -1 : 0;
        if(getItemViewType(position) == TYPE_WORK){
            // Redraws the workbench grid from the lists it was given when this holder was created.
            holder.homeFunctionAdapter.notifyDataSetChanged();
        }else if(getItemViewType(position) == TYPE_NEWS){
            newsPosition = position;
               tvNew = holder.tvNews ;
               // Passes strList itself, the same list that updateData clears and refills.
               holder.tvNews.setDatas(strList);
               holder.tvNews.setItemOnClickListener(new ITextBannerItemClickListener() {
                   @Override
                   public void onItemClick(String data, int position) {
                       // Scans every module and keeps the items of the last one tagged news, the
                       // same module updateData takes the ticker titles from, so the clicked
                       // ticker index lines up with this list.
                       List<AppModuleBean.FixedModuleBean.DataBean>  list= new ArrayList<>();
                       for (int a =0; a < mList.size() ; a++){
                           if ("news".equals(mList.get(a).getTag())){
                               list.clear();
                               list.addAll(mList.get(a).getData());
                           }
                       }
                       // Opens the clicked news item in WebActivity with its url, title and the
                       // webView type.
                       Intent intent = new Intent(mContext, WebActivity.class);
                       intent.putExtra("url",list.get(position).getUrl());
                       intent.putExtra("title",list.get(position).getItemtitle());
                       intent.putExtra("type","webView");
                       mContext.startActivity(intent);
                   }
               });

        }else if(getItemViewType(position) == TYPE_BANNER){
            // Copy of this module's items, captured by the click listener below so clicks read the
            // data as of this bind.
            final List<AppModuleBean.FixedModuleBean.DataBean>  list= new ArrayList<>();
            list.clear();
            list.addAll(mList.get(pos).getData());
            // Image URLs in item order, so banner page i corresponds to list item i in the click
            // handler.
            List<String> listUrl = new ArrayList<>();
            for (int i = 0 ; i < list.size(); i++){
                listUrl.add(list.get(i).getImgurl());
            }
            holder.banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // Types other than 0, 1 and 2 fall through with no action.
                    String type = list.get(position).getType();
                    if ("0".equals(type)){//类型等于0，为原生
                        // For the ayd and xxhd tags the status decides: 1 launches the feature, 0
                        // shows a not-yet-started toast, 2 an ended toast, and any other status
                        // does nothing.
                        if ("ayd".equals(list.get(position).getTag())){
                            if ("1".equals(list.get(position).getStatus())){
                                ZJUtils.intentLoveSport(mContext);
                            }else if("0".equals(list.get(position).getStatus())){
                                Toast.makeText(mContext,"该活动暂未开始，敬请期待", Toast.LENGTH_SHORT).show();
                            }else if ("2".equals(list.get(position).getStatus())){
                                Toast.makeText(mContext,"该活动已结束", Toast.LENGTH_SHORT).show();
                            }
                        }else if ("xxhd".equals(list.get(position).getTag())){
                            if ("1".equals(list.get(position).getStatus())){
                                ZJUtils.getParameterOfLoveSportsData(mContext);
                            }else if ("0".equals(list.get(position).getStatus())){
                                Toast.makeText(mContext,"该活动暂未开始，敬请期待", Toast.LENGTH_SHORT).show();
                            }else if ("2".equals(list.get(position).getStatus())){
                                Toast.makeText(mContext,"该活动已结束", Toast.LENGTH_SHORT).show();
                            }
                        }else if(list.get(position).getTag().equals("shop")){
                            // Switches tabs only if a listener was registered through
                            // setHomeItemOnClickListener; the shop tag maps to the mall fragment.
                            if(homeItemOnClickListener != null){
                                homeItemOnClickListener.changeToOtherFragment("mall");
                            }
                        }else if (list.get(position).getTag().equals("mall")){
                            // The item's android and params fields go to DealJumpToActivity, which
                            // picks the destination.
                            DealJumpToActivity.getInstance(mContext,list.get(position).getAndroid(),list.get(position).getParams()).jumpToPages();
                        } else {
                            // Any other native tag turns the android field into an activity class;
                            // if that yields null the click is dropped.
                            Class aClass = ZJUtils.string2Class(list.get(position).getAndroid());
                            if (aClass == null) {
                                return;
                            }
                            Intent intent = new Intent(mContext,aClass);
                            mContext.startActivity(intent);
                        }
                    }else if("1".equals(type)){//类型等于1，为H5
                        Intent intent = new Intent(mContext, WebActivity.class);
                        intent.putExtra("url",list.get(position).getUrl());
                        intent.putExtra("title",list.get(position).getItemtitle());
                        intent.putExtra("type","webView");
                        mContext.startActivity(intent);
                    }else if ("2".equals(type)){//类型等于2，为weex
                        Intent mIntent = new Intent(mContext, WeexActivity.class);
                        // Weex page URL is the configured base URL followed by the item's weex
                        // path, and the attached extras Bundle is empty.
                        mIntent.setData(Uri.parse(InitConfigInfo.getWeexpageurl() + list.get(position).getWeex()));
                        Bundle mBundle = new Bundle();
                        mIntent.putExtras(mBundle);
                        mContext.startActivity(mIntent);
                    }

                }
            });
            // Loader, images and clipping are configured before start(), and all of this runs
            // again on every bind.
            holder.banner.setImageLoader(new ImageLoaderGlide());
            //设置图片集合
            holder.banner.setImages(listUrl);
            holder.banner.setClipToOutline(true);
            holder.banner.start();
        }else if(getItemViewType(position) == TYPE_MALL){
            final List<AppModuleBean.FixedModuleBean.DataBean>  list= new ArrayList<>();
            list.clear();
            list.addAll(mList.get(pos).getData());
            // A fresh horizontal child adapter and layout manager are made on every bind, each
            // holding this row's copy of the module items.
            MallDiscountAdapter adapter = new MallDiscountAdapter(mContext,d,list);
            LinearLayoutManager layoutManager=new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.rvMallDiscount.setLayoutManager(layoutManager);
            holder.rvMallDiscount.setAdapter(adapter);
            // The row heading comes from the module itself, not from its items.
            holder.tvMallTitle.setText(mList.get(pos).getItemtitle());
        }else if(getItemViewType(position) == TYPE_ACTIVITY){
            final List<AppModuleBean.FixedModuleBean.DataBean>  list= new ArrayList<>();
            list.clear();
            list.addAll(mList.get(pos).getData());
            // Same pattern as the mall row, with HotActivityAdapter sizing each card from the
            // display width.
            HotActivityAdapter adapter = new HotActivityAdapter(mContext,d,list);
            LinearLayoutManager layoutManager=new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.rvHotActivity.setLayoutManager(layoutManager);
            holder.rvHotActivity.setAdapter(adapter);
            holder.tvActivityTitle.setText(mList.get(pos).getItemtitle());

        }

    }

    @Override
    public int getItemCount() {
        // One extra row for the workbench at position 0, so an empty mList still shows that row.
        return mList.size() +1;
    }
    /**
     * Holds the child views for whichever row type its view belongs to; the fields for other types
     * stay null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        //RecyclerView头部按钮
        LinearLayout llScan;
        LinearLayout llCert;
        LinearLayout llRetire;
        LinearLayout llMessage;
        //工作台
        RecyclerView rvHomeWorkbench;
        HomeFunctionAdapter homeFunctionAdapter;

        //最新新闻
        TextBannerView tvNews;
        //推荐广告
        Banner banner;
        //热卖商品
        RecyclerView rvMallDiscount;
        TextView tvMallTitle;
        //热点活动
        RecyclerView rvHotActivity;
        TextView tvActivityTitle;

        public ViewHolder(View holderView) {
            super(holderView);
            // Matches by reference against the view fields, so it relies on onCreateViewHolder
            // assigning the field immediately before this call.
            if (holderView == viewHeader) {
                llScan = holderView.findViewById(R.id.ll_scan);
                llCert = holderView.findViewById(R.id.ll_cert);
                llRetire = holderView.findViewById(R.id.ll_retire);
                llMessage = holderView.findViewById(R.id.ll_message);
            } else if (holderView == viewWork){
                rvHomeWorkbench = holderView.findViewById(R.id.rv_home_workbench);
                // The workbench adapter gets the pending-task and my-function lists current at
                // creation time and lays them out four per row.
                homeFunctionAdapter = new HomeFunctionAdapter(mContext,uncheckBean,myFunctionList);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
                rvHomeWorkbench.setLayoutManager(gridLayoutManager);
                rvHomeWorkbench.setAdapter(homeFunctionAdapter);
                rvHomeWorkbench.setFocusableInTouchMode(false);
                rvHomeWorkbench.requestFocus();
                // With nested scrolling off, the grid does not scroll separately inside the outer
                // list.
                rvHomeWorkbench.setNestedScrollingEnabled(false);
            } else if (holderView == viewNews){
                tvNews = holderView.findViewById(R.id.tv_news);
            } else if (holderView == viewBanner){
                banner = holderView.findViewById(R.id.banner);
            } else if (holderView == viewMall){
                rvMallDiscount = holderView.findViewById(R.id.rv_mall_discount);
                // The mall and activity layouts both use the id tv_title for their headings.
                tvMallTitle = holderView.findViewById(R.id.tv_title);
            } else if (holderView == viewActivity){
                rvHotActivity = holderView.findViewById(R.id.rv_hot_activity);
                tvActivityTitle = holderView.findViewById(R.id.tv_title);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the workbench whatever mList holds; other positions take the tag of mList
        // at position - 1, so with [news, banner] position 2 reads banner and returns TYPE_BANNER.
        String itemTag = "";
        if (mList.size() > 0 && position > 0) {
            itemTag = mList.get(position - 1).getTag();
        }
        if(position == 0){
            return TYPE_WORK;
        }else if ("news".equals(itemTag)){
            return TYPE_NEWS;
        } else if ("banner".equals(itemTag)){
            return TYPE_BANNER;
        } else if ("mall".equals(itemTag)){
            return TYPE_MALL;
        } else if ("activity".equals(itemTag)) {
            return TYPE_ACTIVITY;
        } else {
            // Unrecognised tags return the default type 0, handled by the fallback branch in
            // onCreateViewHolder.
            return super.getItemViewType(position);
        }
    }

    //定义接口，用于跳转页面
    public interface HomeItemOnClickListener {
        /**
         * Receives the target tab tag, which is mall for banner items tagged shop.
         */
        void changeToOtherFragment(String tag);
    }

    public HomeItemOnClickListener homeItemOnClickListener;

    /**
     * With no listener set, banner items tagged shop do nothing when clicked.
     */
    public void setHomeItemOnClickListener(HomeItemOnClickListener i){
        homeItemOnClickListener = i;
    }

    /**
     * Replaces every input, including the context and display that later binds use.
     */
    public void updateData(Context context, Display d, List<AppModuleBean.FixedModuleBean> data, List<UncheckBean> uncheckBean, List<WorkbenchListBean> myFunctionList){
        this.mContext = context;
        this.mList = data;
        this.d = d;
        this.uncheckBean = uncheckBean;
        this.myFunctionList = myFunctionList;
        List<AppModuleBean.FixedModuleBean.DataBean>  list= new ArrayList<>();
        // Like the news click handler, keeps only the last news-tagged module's items, so with two
        // news modules the titles come from the second.
        for (int i =0; i < mList.size() ; i++){
            if ("news".equals(mList.get(i).getTag())){
                list.clear();
                list.addAll(mList.get(i).getData());
            }
        }
        // strList is cleared and refilled rather than replaced, so the object already handed to
        // setDatas stays the same one passed again on the next bind.
        strList.clear();
        for (int a = 0; a< list.size();a++){
            strList.add(list.get(a).getItemtitle());
        }

        // Full refresh rebinds every row, which hands the new titles to the ticker and rebuilds
        // the child adapters.
        notifyDataSetChanged();
    }
}
