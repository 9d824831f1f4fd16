/*
 * Finds the drug detail screen's views by resource id and stores each one in a field of the
 * activity, then sets those fields back to null on unbind. A binding is made once, either from the
 * activity alone or from an explicit root view. The only shared state is the target reference: it
 * is set at construction and cleared by the first unbind, and a second unbind throws
 * IllegalStateException.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.drugs;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.com.solvovex.unicornaged.R;

public class DrugsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; null is what marks the bindings as
   * cleared.
   */
  private DrugsDetailActivity target;

  /**
   * Searches the window's decor view, so every view in the activity's window can be found. It must
   * run after the activity's content has been set, or the required lookups below will fail.
   */
  public DrugsDetailActivity_ViewBinding(DrugsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: a missing id or a view of another type throws, and the message quotes
   * the field name. The layout's ids and types must stay in step with these lines. Some field
   * names differ from their ids, e.g. shopTop reads shop_rl.
   */
  public DrugsDetailActivity_ViewBinding(DrugsDetailActivity target, View source) {
    this.target = target;

    target.customScrollView = Utils.findRequiredViewAsType(source, R.id.my_scroll, "field 'customScrollView'", CustomScrollView.class);
    target.headLayout = Utils.findRequiredViewAsType(source, R.id.head_layout, "field 'headLayout'", LinearLayout.class);
    target.ll_xf_rl = Utils.findRequiredViewAsType(source, R.id.ll_xf_rl, "field 'll_xf_rl'", LinearLayout.class);
    target.ll_xf = Utils.findRequiredViewAsType(source, R.id.ll_xf, "field 'll_xf'", LinearLayout.class);
    target.shop = Utils.findRequiredViewAsType(source, R.id.shop, "field 'shop'", TextView.class);
    target.shopTop = Utils.findRequiredViewAsType(source, R.id.shop_rl, "field 'shopTop'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ypmc = Utils.findRequiredViewAsType(source, R.id.ypmc, "field 'ypmc'", TextView.class);
    target.ypgg = Utils.findRequiredViewAsType(source, R.id.ypgg, "field 'ypgg'", TextView.class);
    target.llJg = Utils.findRequiredViewAsType(source, R.id.ll_jg, "field 'llJg'", LinearLayout.class);
    target.jg = Utils.findRequiredViewAsType(source, R.id.jg, "field 'jg'", TextView.class);
    target.jgsm = Utils.findRequiredViewAsType(source, R.id.jgsm, "field 'jgsm'", TextView.class);
    target.llJgsm = Utils.findRequiredViewAsType(source, R.id.ll_jgsm, "field 'llJgsm'", LinearLayout.class);
    target.fw = Utils.findRequiredViewAsType(source, R.id.fw, "field 'fw'", TextView.class);
    target.llFw = Utils.findRequiredViewAsType(source, R.id.ll_fw, "field 'llFw'", LinearLayout.class);
    target.spxq = Utils.findRequiredViewAsType(source, R.id.spxq, "field 'spxq'", TextView.class);
    target.llSpxq = Utils.findRequiredViewAsType(source, R.id.ll_spxq, "field 'llSpxq'", LinearLayout.class);
    target.llJgRl = Utils.findRequiredViewAsType(source, R.id.ll_jg_rl, "field 'llJgRl'", LinearLayout.class);
    target.jgsmRl = Utils.findRequiredViewAsType(source, R.id.jgsm_rl, "field 'jgsmRl'", TextView.class);
    target.llJgsmRl = Utils.findRequiredViewAsType(source, R.id.ll_jgsm_rl, "field 'llJgsmRl'", LinearLayout.class);
    target.jgRl = Utils.findRequiredViewAsType(source, R.id.jg_rl, "field 'jgRl'", TextView.class);
    target.sms = Utils.findRequiredViewAsType(source, R.id.sms, "field 'sms'", TextView.class);
    target.ivTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
    target.ivTopGone = Utils.findRequiredViewAsType(source, R.id.iv_top_gone, "field 'ivTopGone'", ImageView.class);
    target.dzjg = Utils.findRequiredViewAsType(source, R.id.dzjg, "field 'dzjg'", TextView.class);
    target.dzjgRl = Utils.findRequiredViewAsType(source, R.id.dzjg_rl, "field 'dzjgRl'", TextView.class);
    // The banner field is typed as the library's BGABanner, so the view with this id in the layout
    // must be a BGABanner.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", BGABanner.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.llNum = Utils.findRequiredViewAsType(source, R.id.ll_num, "field 'llNum'", LinearLayout.class);
    target.tvNumRl = Utils.findRequiredViewAsType(source, R.id.tv_num_rl, "field 'tvNumRl'", TextView.class);
    target.llNumRl = Utils.findRequiredViewAsType(source, R.id.ll_num_rl, "field 'llNumRl'", LinearLayout.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The reference is copied to a local first, so the fields can still be cleared after
    // this.target is nulled.
    DrugsDetailActivity target = this.target;
    // A second unbind fails fast here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference stops the activity holding views after unbind. This list must
    // name the same fields the constructor sets, or a view stays referenced.
    target.customScrollView = null;
    target.headLayout = null;
    target.ll_xf_rl = null;
    target.ll_xf = null;
    target.shop = null;
    target.shopTop = null;
    target.tvTitle = null;
    target.ypmc = null;
    target.ypgg = null;
    target.llJg = null;
    target.jg = null;
    target.jgsm = null;
    target.llJgsm = null;
    target.fw = null;
    target.llFw = null;
    target.spxq = null;
    target.llSpxq = null;
    target.llJgRl = null;
    target.jgsmRl = null;
    target.llJgsmRl = null;
    target.jgRl = null;
    target.sms = null;
    target.ivTop = null;
    target.ivTopGone = null;
    target.dzjg = null;
    target.dzjgRl = null;
    target.banner = null;
    target.tvNum = null;
    target.llNum = null;
    target.tvNumRl = null;
    target.llNumRl = null;
    target.ivRight = null;
  }
}
