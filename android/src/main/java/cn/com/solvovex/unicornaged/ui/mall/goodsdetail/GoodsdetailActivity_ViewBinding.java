/*
 * Binds the views of a goods-detail screen to fields of a GoodsdetailActivity, and later clears
 * those fields again. The one-argument constructor passes the window's decor view as the search
 * root to the two-argument constructor. That constructor finds each view by resource id and casts
 * it to the field's type. unbind clears the stored target and every field the constructor set, so
 * it must come after construction and can succeed only once per binding object.
 */
package cn.com.solvovex.unicornaged.ui.mall.goodsdetail;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

import com.youth.banner.Banner;

/**
 * Each instance serves a single activity; a new binding is needed to bind again after unbind.
 */
public class GoodsdetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to mean the bindings are
   * already cleared.
   */
  private GoodsdetailActivity target;

  /**
   * Searches the whole window's view tree, so the activity must already have its content view set;
   * otherwise the required lookups below fail.
   */
  public GoodsdetailActivity_ViewBinding(GoodsdetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source can be any view whose subtree holds every id below; target is stored before the lookups
   * so unbind knows which activity to clear.
   */
  public GoodsdetailActivity_ViewBinding(GoodsdetailActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another class, throws instead of leaving
    // the field null. The quoted field description is used only to name the field in that error.
    // If construction finishes, every field set here is non-null.
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvTabGoods = Utils.findRequiredViewAsType(source, R.id.tv_tab_goods, "field 'tvTabGoods'", TextView.class);
    target.llGoods = Utils.findRequiredViewAsType(source, R.id.ll_goods, "field 'llGoods'", LinearLayout.class);
    target.tvTabDetail = Utils.findRequiredViewAsType(source, R.id.tv_tab_detail, "field 'tvTabDetail'", TextView.class);
    target.llDetail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'llDetail'", LinearLayout.class);
    // The view under this id must be a Banner or a subclass, or the cast check throws.
    target.goodsdetailbanner = Utils.findRequiredViewAsType(source, R.id.goodsdetailbanner, "field 'goodsdetailbanner'", Banner.class);
    target.tvMoneysymbol = Utils.findRequiredViewAsType(source, R.id.tv_moneysymbol, "field 'tvMoneysymbol'", TextView.class);
    target.tvMallPrice = Utils.findRequiredViewAsType(source, R.id.tv_mall_price, "field 'tvMallPrice'", TextView.class);
    target.tvMallOriginalprice = Utils.findRequiredViewAsType(source, R.id.tv_mall_originalprice, "field 'tvMallOriginalprice'", TextView.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    target.tvMallName = Utils.findRequiredViewAsType(source, R.id.tv_mall_name, "field 'tvMallName'", TextView.class);
    target.layoutGood = Utils.findRequiredViewAsType(source, R.id.layout_good, "field 'layoutGood'", RelativeLayout.class);
    target.tvMallService = Utils.findRequiredViewAsType(source, R.id.tv_mall_service, "field 'tvMallService'", TextView.class);
    target.tvMallServicecontent = Utils.findRequiredViewAsType(source, R.id.tv_mall_servicecontent, "field 'tvMallServicecontent'", TextView.class);
    target.ivMoreService = Utils.findRequiredViewAsType(source, R.id.iv_more_service, "field 'ivMoreService'", ImageView.class);
    target.relativelayoutMallService = Utils.findRequiredViewAsType(source, R.id.relativelayout_mall_service, "field 'relativelayoutMallService'", RelativeLayout.class);
    target.tvAttr = Utils.findRequiredViewAsType(source, R.id.tv_attr, "field 'tvAttr'", TextView.class);
    target.tvGoodattr = Utils.findRequiredViewAsType(source, R.id.tv_goodattr, "field 'tvGoodattr'", TextView.class);
    target.layoutChooseattr = Utils.findRequiredViewAsType(source, R.id.layout_chooseattr, "field 'layoutChooseattr'", RelativeLayout.class);
    target.tvContentSendto = Utils.findRequiredViewAsType(source, R.id.tv_content_sendto, "field 'tvContentSendto'", TextView.class);
    target.ivFlagAddress = Utils.findRequiredViewAsType(source, R.id.iv_flag_address, "field 'ivFlagAddress'", ImageView.class);
    target.tvShoppingAddress = Utils.findRequiredViewAsType(source, R.id.tv_shopping_address, "field 'tvShoppingAddress'", TextView.class);
    target.ivSelectAddress = Utils.findRequiredViewAsType(source, R.id.iv_select_address, "field 'ivSelectAddress'", ImageView.class);
    target.layoutAddress = Utils.findRequiredViewAsType(source, R.id.layout_address, "field 'layoutAddress'", RelativeLayout.class);
    target.tvMallProductdetails = Utils.findRequiredViewAsType(source, R.id.tv_mall_productdetails, "field 'tvMallProductdetails'", TextView.class);
    // The layout must declare this id as a WebView or a subclass, or construction throws.
    target.webviewGoods = Utils.findRequiredViewAsType(source, R.id.webview_goods, "field 'webviewGoods'", WebView.class);
    target.goodsscrollview = Utils.findRequiredViewAsType(source, R.id.goodsscrollview, "field 'goodsscrollview'", ScrollView.class);
    target.ivCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
    target.llGoodscollect = Utils.findRequiredViewAsType(source, R.id.ll_goodscollect, "field 'llGoodscollect'", LinearLayout.class);
    target.llShopcar = Utils.findRequiredViewAsType(source, R.id.ll_shopcar, "field 'llShopcar'", LinearLayout.class);
    target.btnAddshoppingcart = Utils.findRequiredViewAsType(source, R.id.btn_addshoppingcart, "field 'btnAddshoppingcart'", Button.class);
    target.btnBuynow = Utils.findRequiredViewAsType(source, R.id.btn_buynow, "field 'btnBuynow'", Button.class);
    target.goodsdetailframelayout = Utils.findRequiredViewAsType(source, R.id.goodsdetailframelayout, "field 'goodsdetailframelayout'", FrameLayout.class);
    // These ids must also exist in the layout with these view types, or construction fails like
    // any other required lookup.
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView3'", TextView.class);
    target.tvEmptyTips = Utils.findRequiredViewAsType(source, R.id.tv_empty_tips, "field 'tvEmptyTips'", TextView.class);
    target.rlDetailEmpty = Utils.findRequiredViewAsType(source, R.id.rl_detail_empty, "field 'rlDetailEmpty'", RelativeLayout.class);
    // The two tab indicator images are bound last, but the lookups do not depend on each other, so
    // their order does not matter.
    target.ivTabGoodsIndicator = Utils.findRequiredViewAsType(source, R.id.iv_tab_goods_indicator, "field 'ivTabGoodsIndicator'", ImageView.class);
    target.ivTabDetailIndicator = Utils.findRequiredViewAsType(source, R.id.iv_tab_detail_indicator, "field 'ivTabDetailIndicator'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local so the field can be cleared first while the views are still
    // reachable through the local.
    GoodsdetailActivity target = this.target;
    // A second call to unbind reaches this check with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this before the view fields means a failure while clearing them still leaves the
    // binding marked as cleared.
    this.target = null;

    // After this point any activity code that reads these fields gets null, so it must not touch
    // views once unbind has run.
    target.ivLeft = null;
    target.tvTabGoods = null;
    target.llGoods = null;
    target.tvTabDetail = null;
    target.llDetail = null;
    target.goodsdetailbanner = null;
    target.tvMoneysymbol = null;
    target.tvMallPrice = null;
    target.tvMallOriginalprice = null;
    target.tvStoreName = null;
    target.tvMallName = null;
    target.layoutGood = null;
    target.tvMallService = null;
    target.tvMallServicecontent = null;
    target.ivMoreService = null;
    target.relativelayoutMallService = null;
    target.tvAttr = null;
    target.tvGoodattr = null;
    target.layoutChooseattr = null;
    target.tvContentSendto = null;
    target.ivFlagAddress = null;
    target.tvShoppingAddress = null;
    target.ivSelectAddress = null;
    target.layoutAddress = null;
    target.tvMallProductdetails = null;
    target.webviewGoods = null;
    target.goodsscrollview = null;
    target.ivCollect = null;
    target.llGoodscollect = null;
    target.llShopcar = null;
    target.btnAddshoppingcart = null;
    target.btnBuynow = null;
    target.goodsdetailframelayout = null;
    target.textView2 = null;
    target.imageView2 = null;
    target.textView3 = null;
    target.tvEmptyTips = null;
    target.rlDetailEmpty = null;
    target.ivTabGoodsIndicator = null;
    target.ivTabDetailIndicator = null;
  }
}
