/*
 * Butter Knife binding that assigns WeexActivity's layout_weex_container FrameLayout to
 * containerLayout and clears it again on unbind. The one-argument constructor looks the view up
 * from the activity's decor view.
 */
package cn.com.solvovex.unicornaged.weex;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class WeexActivity_ViewBinding implements Unbinder {
  private WeexActivity target;

  public WeexActivity_ViewBinding(WeexActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WeexActivity_ViewBinding(WeexActivity target, View source) {
    this.target = target;

    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.layout_weex_container, "field 'containerLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    WeexActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerLayout = null;
  }
}
