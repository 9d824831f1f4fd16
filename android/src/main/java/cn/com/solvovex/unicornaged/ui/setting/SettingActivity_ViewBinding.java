/*
 * Connects SettingActivity's annotated fields and click handlers to views in its layout, and
 * undoes that on unbind. The one-argument constructor searches the activity's decor view. The
 * two-argument one looks up each id in the given root and fails at once if a required view is
 * absent, and the quoted text names the field or method in that error. Each clickable view is kept
 * in a field so unbind can detach its listener. rl_clean_cache is looked up once and serves both
 * as the rlCleanCache field and as the onClick target.
 */
package cn.com.solvovex.unicornaged.ui.setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View rlCleanCacheView;

  private View rlModifyPwdView;

  private View btnLoginOutView;

  private View rlCancellationView;

  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    target.tvVerName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tvVerName'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_clean_cache, "field 'rlCleanCache' and method 'onClick'");
    target.rlCleanCache = Utils.castView(view, R.id.rl_clean_cache, "field 'rlCleanCache'", RelativeLayout.class);
    rlCleanCacheView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap runs
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_modify_pwd, "method 'modifyPwdClick'");
    rlModifyPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyPwdClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_out, "method 'logoutClick'");
    btnLoginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cancellation, "method 'onViewClicked'");
    rlCancellationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // unbind may run only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVerName = null;
    target.tvTitle = null;
    target.rlCleanCache = null;

    // Listeners are cleared so the views no longer reach back into the activity through these
    // handlers.
    rlCleanCacheView.setOnClickListener(null);
    rlCleanCacheView = null;
    rlModifyPwdView.setOnClickListener(null);
    rlModifyPwdView = null;
    btnLoginOutView.setOnClickListener(null);
    btnLoginOutView = null;
    rlCancellationView.setOnClickListener(null);
    rlCancellationView = null;
  }
}
