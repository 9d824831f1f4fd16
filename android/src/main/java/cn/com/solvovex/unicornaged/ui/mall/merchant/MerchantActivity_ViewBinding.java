/*
 * Binds MerchantActivity's view fields to views found by id under a source view, and clears them
 * again on unbind. The one-argument constructor uses the activity window's decor view as the
 * source, so it must run after the activity's content view is set. The two-argument constructor
 * does the lookups. After unbind the binding is spent, and a second call throws.
 */
package cn.com.solvovex.unicornaged.ui.mall.merchant;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.com.solvovex.unicornaged.R;

import com.androidkun.xtablayout.XTabLayout;

import eightbitlab.com.blurview.BlurView;

/**
 * Holds the activity only between construction and unbind; a null target marks the bindings as
 * cleared.
 */
public class MerchantActivity_ViewBinding implements Unbinder {
  private MerchantActivity target;

  /**
   * Searching the whole decor view makes every view in the window reachable, including the content
   * view set by setContentView.
   */
  public MerchantActivity_ViewBinding(MerchantActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MerchantActivity_ViewBinding(MerchantActivity target, View source) {
    this.target = target;

    // Each lookup fails at once with an exception naming the field if the id is absent under
    // source or the view is not of the given class, so one missing view stops the whole binding.
    // Fields are written directly from this class, which needs them visible in this package.
    target.merchantBlur = Utils.findRequiredViewAsType(source, R.id.merchant_blur, "field 'merchantBlur'", BlurView.class);
    target.merchantRoot = Utils.findRequiredViewAsType(source, R.id.merchant_root, "field 'merchantRoot'", FrameLayout.class);
    target.ivCloseTip = Utils.findRequiredViewAsType(source, R.id.iv_close_tip, "field 'ivCloseTip'", ImageView.class);
    target.etQuery = Utils.findRequiredViewAsType(source, R.id.et_query, "field 'etQuery'", EditText.class);
    target.ivExit = Utils.findRequiredViewAsType(source, R.id.iv_exit, "field 'ivExit'", ImageView.class);
    target.merchantBanner = Utils.findRequiredViewAsType(source, R.id.merchant_banner, "field 'merchantBanner'", BGABanner.class);
    target.merchantTab = Utils.findRequiredViewAsType(source, R.id.merchant_tab, "field 'merchantTab'", XTabLayout.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.svMerchant = Utils.findRequiredViewAsType(source, R.id.sv_merchant, "field 'svMerchant'", NestedScrollView.class);
    target.tvMerchantOptions = Utils.findRequiredViewAsType(source, R.id.tv_merchant_options, "field 'tvMerchantOptions'", TextView.class);
    target.rvMerchantOptions = Utils.findRequiredViewAsType(source, R.id.rv_merchant_options, "field 'rvMerchantOptions'", RecyclerView.class);
    target.llMerchantOptions = Utils.findRequiredViewAsType(source, R.id.ll_merchant_options, "field 'llMerchantOptions'", LinearLayout.class);
    target.llMerchantIndex = Utils.findRequiredViewAsType(source, R.id.ll_merchant_index, "field 'llMerchantIndex'", LinearLayout.class);
    target.tvMerchantList = Utils.findRequiredViewAsType(source, R.id.tv_merchant_list, "field 'tvMerchantList'", TextView.class);
    target.rvMerchantList = Utils.findRequiredViewAsType(source, R.id.rv_merchant_list, "field 'rvMerchantList'", RecyclerView.class);
    target.llMerchantList = Utils.findRequiredViewAsType(source, R.id.ll_merchant_list, "field 'llMerchantList'", LinearLayout.class);
    target.llMerchantSuspension = Utils.findRequiredViewAsType(source, R.id.ll_merchant_suspension, "field 'llMerchantSuspension'", LinearLayout.class);
    target.merchantTabSuspension = Utils.findRequiredViewAsType(source, R.id.merchant_tab_suspension, "field 'merchantTabSuspension'", XTabLayout.class);
  }

  @Override
  public void unbind() {
    // Copying to a local and nulling the field before clearing means a repeat call sees null and
    // throws IllegalStateException instead of clearing twice.
    MerchantActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each view reference lets the views be released while the activity object lives on;
    // reading any of these fields afterwards yields null.
    target.merchantBlur = null;
    target.merchantRoot = null;
    target.ivCloseTip = null;
    target.etQuery = null;
    target.ivExit = null;
    target.merchantBanner = null;
    target.merchantTab = null;
    target.llSearch = null;
    target.svMerchant = null;
    target.tvMerchantOptions = null;
    target.rvMerchantOptions = null;
    target.llMerchantOptions = null;
    target.llMerchantIndex = null;
    target.tvMerchantList = null;
    target.rvMerchantList = null;
    target.llMerchantList = null;
    target.llMerchantSuspension = null;
    target.merchantTabSuspension = null;
  }
}
