/*
 * Connects a MallFragment to its inflated layout. The constructor looks up each view by id, checks
 * its type and stores it in the matching fragment field, and unbind later sets those fields back
 * to null. It is meant to be created once per view and unbound once; a second unbind throws.
 */
package cn.com.solvovex.unicornaged.ui.mall;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MallFragment_ViewBinding implements Unbinder {
  private MallFragment target;

  /**
   * Each lookup throws an exception naming the field if the id is missing from source or the view
   * has another type, so a layout that drops one of these ids fails as soon as binding runs.
   */
  public MallFragment_ViewBinding(MallFragment target, View source) {
    this.target = target;

    target.ivMoreOption = Utils.findRequiredViewAsType(source, R.id.iv_more_option, "field 'ivMoreOption'", ImageView.class);
    target.etQuery = Utils.findRequiredViewAsType(source, R.id.et_query, "field 'etQuery'", EditText.class);
    target.ivToClassify = Utils.findRequiredViewAsType(source, R.id.iv_to_classify, "field 'ivToClassify'", ImageView.class);
    target.llMallHome = Utils.findRequiredViewAsType(source, R.id.ll_mall_home, "field 'llMallHome'", LinearLayout.class);
    target.floatingShopcar = Utils.findRequiredViewAsType(source, R.id.floating_shopcar, "field 'floatingShopcar'", FloatingActionButton.class);
    target.tvEmptyTips = Utils.findRequiredViewAsType(source, R.id.tv_empty_tips, "field 'tvEmptyTips'", TextView.class);
    target.rlMallHomeEmpty = Utils.findRequiredViewAsType(source, R.id.rl_mall_home_empty, "field 'rlMallHomeEmpty'", RelativeLayout.class);
    target.fabReturnTop = Utils.findRequiredViewAsType(source, R.id.fab_return_top, "field 'fabReturnTop'", FloatingActionButton.class);
    target.refreshMallHome = Utils.findRequiredViewAsType(source, R.id.refresh_mall_home, "field 'refreshMallHome'", SmartRefreshLayout.class);
    target.rvMallHome = Utils.findRequiredViewAsType(source, R.id.rv_mall_home, "field 'rvMallHome'", RecyclerView.class);
    target.llNavBar = Utils.findRequiredViewAsType(source, R.id.ll_nav_bar, "field 'llNavBar'", RelativeLayout.class);
    target.rlMallFabContent = Utils.findRequiredViewAsType(source, R.id.rl_mall_fab_content, "field 'rlMallFabContent'", RelativeLayout.class);
    target.rlNewGoodsEmpty = Utils.findRequiredViewAsType(source, R.id.rl_new_goods_empty, "field 'rlNewGoodsEmpty'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MallFragment target = this.target;
    // Nulling target marks the binding as released, so a second call finds it null and throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the fragment's view fields stay null until it is bound again, so code that runs
    // later must check them.
    target.ivMoreOption = null;
    target.etQuery = null;
    target.ivToClassify = null;
    target.llMallHome = null;
    target.floatingShopcar = null;
    target.tvEmptyTips = null;
    target.rlMallHomeEmpty = null;
    target.fabReturnTop = null;
    target.refreshMallHome = null;
    target.rvMallHome = null;
    target.llNavBar = null;
    target.rlMallFabContent = null;
    target.rlNewGoodsEmpty = null;
  }
}
