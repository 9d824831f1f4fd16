/*
 * Connects MallMineFragment's annotated view fields to the views of a given layout, and later
 * clears them. The constructor looks up each id in the source view with
 * Utils.findRequiredViewAsType, which fails, naming the field in its message, when an id is
 * missing or has the wrong type. unbind nulls the same fields and may be called only once per
 * instance.
 */
package cn.com.solvovex.unicornaged.ui.mall.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.utils.view.CircleImageView;

public class MallMineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as its already-cleared marker.
   */
  private MallMineFragment target;

  public MallMineFragment_ViewBinding(MallMineFragment target, View source) {
    this.target = target;

    // Each lookup casts to the field's declared type, so changing a field's class in the fragment
    // needs a matching change here; for example, iv_photp must be a CircleImageView.
    target.ivPhotp = Utils.findRequiredViewAsType(source, R.id.iv_photp, "field 'ivPhotp'", CircleImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    target.llUserinfo = Utils.findRequiredViewAsType(source, R.id.ll_userinfo, "field 'llUserinfo'", RelativeLayout.class);
    target.tvBrowseamount = Utils.findRequiredViewAsType(source, R.id.tv_browseamount, "field 'tvBrowseamount'", TextView.class);
    target.llBrowserecords = Utils.findRequiredViewAsType(source, R.id.ll_browserecords, "field 'llBrowserecords'", LinearLayout.class);
    target.tvCollectamount = Utils.findRequiredViewAsType(source, R.id.tv_collectamount, "field 'tvCollectamount'", TextView.class);
    target.llGoodscollect = Utils.findRequiredViewAsType(source, R.id.ll_goodscollect, "field 'llGoodscollect'", LinearLayout.class);
    target.llMine = Utils.findRequiredViewAsType(source, R.id.ll_mine, "field 'llMine'", LinearLayout.class);
    target.rvFunction = Utils.findRequiredViewAsType(source, R.id.rv_function, "field 'rvFunction'", RecyclerView.class);
    target.llMyorder = Utils.findRequiredViewAsType(source, R.id.ll_myorder, "field 'llMyorder'", LinearLayout.class);
    target.tvYoulike = Utils.findRequiredViewAsType(source, R.id.tv_youlike, "field 'tvYoulike'", TextView.class);
    target.llYoulike = Utils.findRequiredViewAsType(source, R.id.ll_youlike, "field 'llYoulike'", LinearLayout.class);
    target.rvSimilarGoods = Utils.findRequiredViewAsType(source, R.id.rv_similar_goods, "field 'rvSimilarGoods'", RecyclerView.class);
    target.llSimilargoods = Utils.findRequiredViewAsType(source, R.id.ll_similargoods, "field 'llSimilargoods'", LinearLayout.class);
    target.svMallMine = Utils.findRequiredViewAsType(source, R.id.sv_mall_mine, "field 'svMallMine'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    MallMineFragment target = this.target;
    // A second unbind call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later call is caught by the check above.
    this.target = null;

    // Nulls exactly the sixteen fields assigned in the constructor, so adding a binding means
    // adding it to both lists.
    target.ivPhotp = null;
    target.tvUsername = null;
    target.ivSetting = null;
    target.llUserinfo = null;
    target.tvBrowseamount = null;
    target.llBrowserecords = null;
    target.tvCollectamount = null;
    target.llGoodscollect = null;
    target.llMine = null;
    target.rvFunction = null;
    target.llMyorder = null;
    target.tvYoulike = null;
    target.llYoulike = null;
    target.rvSimilarGoods = null;
    target.llSimilargoods = null;
    target.svMallMine = null;
  }
}
