/*
 * Binds RoleSelectActivity's annotated fields to views found under a source view and routes clicks
 * on the two cards and btn_ok to onViewClicked. The one-argument constructor uses the activity
 * window's decor view as the source, so setContentView must already have run. Each required lookup
 * fails with a message naming the field if the id is missing or of the wrong type. unbind clears
 * every field and listener and can run only once.
 */
package cn.com.solvovex.unicornaged.ui.roleselect;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class RoleSelectActivity_ViewBinding implements Unbinder {
  private RoleSelectActivity target;

  /**
   * The three clickable views are kept so unbind can detach their listeners.
   */
  private View view7f090396;

  private View view7f0903ab;

  private View view7f0900c5;

  public RoleSelectActivity_ViewBinding(RoleSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RoleSelectActivity_ViewBinding(final RoleSelectActivity target, View source) {
    this.target = target;

    View view;
    target.ivFlagFumu = Utils.findRequiredViewAsType(source, R.id.iv_flag_fumu, "field 'ivFlagFumu'", ImageView.class);
    target.layoutFumuMb = Utils.findRequiredView(source, R.id.layout_fumu_mb, "field 'layoutFumuMb'");
    target.ivNochooseFumu = Utils.findRequiredViewAsType(source, R.id.iv_nochoose_fumu, "field 'ivNochooseFumu'", ImageView.class);
    target.ivChooseFumu = Utils.findRequiredViewAsType(source, R.id.iv_choose_fumu, "field 'ivChooseFumu'", ImageView.class);
    target.tvFumu = Utils.findRequiredViewAsType(source, R.id.tv_fumu, "field 'tvFumu'", TextView.class);
    target.tvFumuInfo = Utils.findRequiredViewAsType(source, R.id.tv_fumu_info, "field 'tvFumuInfo'", TextView.class);
    // One lookup serves both the field and the click listener; castView then checks that it is a
    // RelativeLayout.
    view = Utils.findRequiredView(source, R.id.layout_fumu, "field 'layoutFumu' and method 'onViewClicked'");
    target.layoutFumu = Utils.castView(view, R.id.layout_fumu, "field 'layoutFumu'", RelativeLayout.class);
    view7f090396 = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one has been delivered,
    // helping keep a quick double tap from running onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivFlagZinv = Utils.findRequiredViewAsType(source, R.id.iv_flag_zinv, "field 'ivFlagZinv'", ImageView.class);
    target.layoutZinvMb = Utils.findRequiredView(source, R.id.layout_zinv_mb, "field 'layoutZinvMb'");
    target.ivNochooseZinv = Utils.findRequiredViewAsType(source, R.id.iv_nochoose_zinv, "field 'ivNochooseZinv'", ImageView.class);
    target.ivChooseZinv = Utils.findRequiredViewAsType(source, R.id.iv_choose_zinv, "field 'ivChooseZinv'", ImageView.class);
    target.tvZinv = Utils.findRequiredViewAsType(source, R.id.tv_zinv, "field 'tvZinv'", TextView.class);
    target.tvZinvInfo = Utils.findRequiredViewAsType(source, R.id.tv_zinv_info, "field 'tvZinvInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_zinv, "field 'layoutZinv' and method 'onViewClicked'");
    target.layoutZinv = Utils.castView(view, R.id.layout_zinv, "field 'layoutZinv'", RelativeLayout.class);
    view7f0903ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btn_ok has no field, so only its listener is set and the view kept.
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onViewClicked'");
    view7f0900c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RoleSelectActivity target = this.target;
    // target doubles as the bound flag: it is nulled before anything else, so a second unbind
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references means the activity no longer holds its views after unbind.
    target.ivFlagFumu = null;
    target.layoutFumuMb = null;
    target.ivNochooseFumu = null;
    target.ivChooseFumu = null;
    target.tvFumu = null;
    target.tvFumuInfo = null;
    target.layoutFumu = null;
    target.ivFlagZinv = null;
    target.layoutZinvMb = null;
    target.ivNochooseZinv = null;
    target.ivChooseZinv = null;
    target.tvZinv = null;
    target.tvZinvInfo = null;
    target.layoutZinv = null;

    // Each listener captured the final target parameter, so removing the listeners also drops
    // their hold on the activity.
    view7f090396.setOnClickListener(null);
    view7f090396 = null;
    view7f0903ab.setOnClickListener(null);
    view7f0903ab = null;
    view7f0900c5.setOnClickListener(null);
    view7f0900c5 = null;
  }
}
