/*
 * Binds DbQueryDetailActivity's nine view fields to views found by id under a root view, and
 * routes audit-button taps to onViewClicked through a debounced listener. unbind reverses this: it
 * nulls every field and detaches the listener. unbind may be called only once.
 */
package cn.com.solvovex.unicornaged.ui.dbquery;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.utils.view.RoundImageView;

public class DbQueryDetailActivity_ViewBinding implements Unbinder {
  private DbQueryDetailActivity target;

  /**
   * Kept only so unbind can detach the audit button's listener.
   */
  private View view7f0900a7;

  /**
   * Uses the decor view as the root, so the content view must already be set.
   */
  public DbQueryDetailActivity_ViewBinding(DbQueryDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DbQueryDetailActivity_ViewBinding(final DbQueryDetailActivity target, View source) {
    this.target = target;

    View view;
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", RoundImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCard = Utils.findRequiredViewAsType(source, R.id.tv_card, "field 'tvCard'", TextView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // The view is looked up once as a plain View, then cast for the field and reused to host the
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_audit, "field 'btnAudit' and method 'onViewClicked'");
    target.btnAudit = Utils.castView(view, R.id.btn_audit, "field 'btnAudit'", Button.class);
    view7f0900a7 = view;
    // The debounce collapses rapid repeat taps into one onViewClicked, so a single tap burst sends
    // one audit request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DbQueryDetailActivity target = this.target;
    // A second call throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
    target.ivPhoto = null;
    target.tvName = null;
    target.tvCard = null;
    target.tvResult = null;
    target.tvTime = null;
    target.tvContent = null;
    target.btnAudit = null;

    // Detaching the listener releases the anonymous class's hold on the activity.
    view7f0900a7.setOnClickListener(null);
    view7f0900a7 = null;
  }
}
