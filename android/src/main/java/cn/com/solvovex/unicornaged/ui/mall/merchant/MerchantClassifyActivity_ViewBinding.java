/*
 * Binds MerchantClassifyActivity's fields marked with BindView to views found by id under a source
 * view, and clears them on unbind. The single-argument constructor searches the activity window's
 * decor view, so binding has to follow setContentView, as it does in onCreate. After unbind the
 * fields read null and the binder cannot be used again.
 */
package cn.com.solvovex.unicornaged.ui.mall.merchant;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MerchantClassifyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind relies on the null to detect a repeated
   * call.
   */
  private MerchantClassifyActivity target;

  public MerchantClassifyActivity_ViewBinding(MerchantClassifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MerchantClassifyActivity_ViewBinding(MerchantClassifyActivity target, View source) {
    this.target = target;

    // Every listed id must exist under source with the stated type, or binding stops with an
    // exception naming the field. The assignments reach the activity's package-private fields
    // directly.
    target.llClassifyName = Utils.findRequiredViewAsType(source, R.id.ll_classify_name, "field 'llClassifyName'", LinearLayout.class);
    target.rvType = Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'rvType'", RecyclerView.class);
    target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rvGoods'", RecyclerView.class);
    target.llMallClassify = Utils.findRequiredViewAsType(source, R.id.ll_mall_classify, "field 'llMallClassify'", LinearLayout.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvEmptyTips = Utils.findRequiredViewAsType(source, R.id.tv_empty_tips, "field 'tvEmptyTips'", TextView.class);
    target.rlClassifyEmpty = Utils.findRequiredViewAsType(source, R.id.rl_classify_empty, "field 'rlClassifyEmpty'", RelativeLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", ClassicsHeader.class);
    target.bottomfooter = Utils.findRequiredViewAsType(source, R.id.bottomfooter, "field 'bottomfooter'", ClassicsFooter.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.fabMallClassify = Utils.findRequiredViewAsType(source, R.id.fab_mall_classify, "field 'fabMallClassify'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    MerchantClassifyActivity target = this.target;
    // A second unbind finds target already null and throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing these references lets the views be collected while the activity object itself is
    // still alive; any later read of these fields gets null.
    target.llClassifyName = null;
    target.rvType = null;
    target.rvGoods = null;
    target.llMallClassify = null;
    target.ivLeft = null;
    target.tvLeft = null;
    target.tvTitle = null;
    target.tvEmptyTips = null;
    target.rlClassifyEmpty = null;
    target.header = null;
    target.bottomfooter = null;
    target.refreshLayout = null;
    target.fabMallClassify = null;
  }
}
