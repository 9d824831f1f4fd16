/*
 * Binds the header, year selector, refresh layout, list and no-data views of the card-detail
 * screen onto a SocialSecurityCardDetailActivity, and releases them again in unbind(). The
 * constructor must run before any bound field is read, and unbind() may run at most once.
 */
package cn.com.solvovex.unicornaged.ui.socialsecurity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.loading.StateView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SocialSecurityCardDetailActivity_ViewBinding implements Unbinder {
  private SocialSecurityCardDetailActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content must already be set; the
   * activity calls setContentView before ButterKnife.bind(this).
   */
  public SocialSecurityCardDetailActivity_ViewBinding(SocialSecurityCardDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SocialSecurityCardDetailActivity_ViewBinding(SocialSecurityCardDetailActivity target,
      View source) {
    // Every lookup throws if its id is missing or the view has another class, so refreshLayout,
    // rvSocial and the other fields are non-null once this returns.
    this.target = target;

    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvLeft2 = Utils.findRequiredViewAsType(source, R.id.tv_left2, "field 'tvLeft2'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight1 = Utils.findRequiredViewAsType(source, R.id.iv_right1, "field 'ivRight1'", ImageView.class);
    target.ivRight2 = Utils.findRequiredViewAsType(source, R.id.iv_right2, "field 'ivRight2'", ImageView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.loadingRight = Utils.findRequiredViewAsType(source, R.id.loading_right, "field 'loadingRight'", StateView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.rvSocial = Utils.findRequiredViewAsType(source, R.id.rv_social, "field 'rvSocial'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
    target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNodata'", TextView.class);
  }

  @Override
  public void unbind() {
    SocialSecurityCardDetailActivity target = this.target;
    // A cleared target means unbind() already ran, and throwing here stops a double release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any listener in the activity that reads tvTime, rvSocial or refreshLayout sees
    // null.
    target.ivLeft = null;
    target.tvLeft = null;
    target.tvLeft2 = null;
    target.tvTitle = null;
    target.ivRight1 = null;
    target.ivRight2 = null;
    target.ivRight = null;
    target.loadingRight = null;
    target.tvRight = null;
    target.tvTime = null;
    target.rvSocial = null;
    target.refreshLayout = null;
    target.llTime = null;
    target.tvNodata = null;
  }
}
