/*
 * Fills the fragment's view fields by finding each id in the inflated layout and casting it to the
 * field's type, failing at once if a required view is absent. unbind nulls those same fields and
 * can succeed only once per binding.
 */
package cn.com.solvovex.unicornaged.ui.mall.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MallClassifyFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields this binding fills; set to null by unbind to mark the bindings as
   * cleared.
   */
  private MallClassifyFragment target;

  @UiThread
  public MallClassifyFragment_ViewBinding(MallClassifyFragment target, View source) {
    this.target = target;

    // The field description string names the field in the error raised when the view is missing.
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llClassifyName = Utils.findRequiredViewAsType(source, R.id.ll_classify_name, "field 'llClassifyName'", LinearLayout.class);
    target.rvType = Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'rvType'", RecyclerView.class);
    target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rvGoods'", RecyclerView.class);
    target.llMallClassify = Utils.findRequiredViewAsType(source, R.id.ll_mall_classify, "field 'llMallClassify'", LinearLayout.class);
    target.tvEmptyTips = Utils.findRequiredViewAsType(source, R.id.tv_empty_tips, "field 'tvEmptyTips'", TextView.class);
    target.rlClassifyEmpty = Utils.findRequiredViewAsType(source, R.id.rl_classify_empty, "field 'rlClassifyEmpty'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.flRightContent = Utils.findRequiredViewAsType(source, R.id.fl_right_content, "field 'flRightContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MallClassifyFragment target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor, so the fragment must not use these views after
    // unbinding.
    target.ivLeft = null;
    target.tvTitle = null;
    target.llClassifyName = null;
    target.rvType = null;
    target.rvGoods = null;
    target.llMallClassify = null;
    target.tvEmptyTips = null;
    target.rlClassifyEmpty = null;
    target.refreshLayout = null;
    target.flRightContent = null;
  }
}
