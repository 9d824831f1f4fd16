/*
 * Connects SplashActivity's three view fields to the views with matching ids and clears them again
 * on unbind. The one-argument constructor searches from the window's decor view. Each lookup
 * throws if a view is missing or of another type. unbind can run only once; a second call throws
 * IllegalStateException.
 */
package cn.com.solvovex.unicornaged.ui.splash;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.btnSkip = Utils.findRequiredViewAsType(source, R.id.btn_skip, "field 'btnSkip'", Button.class);
    target.rlAdv = Utils.findRequiredViewAsType(source, R.id.rl_adv, "field 'rlAdv'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated unbind fail at the check above instead of nulling
    // fields again.
    this.target = null;

    target.iv = null;
    target.btnSkip = null;
    target.rlAdv = null;
  }
}
