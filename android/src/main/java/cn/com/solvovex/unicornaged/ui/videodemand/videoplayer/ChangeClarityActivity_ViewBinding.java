/*
 * Butter Knife binding that finds the title TextView under the given root and assigns it to
 * ChangeClarityActivity's tvTitle field. The one-argument constructor searches the whole window
 * through its decor view. unbind nulls the field and may run only once, because a second call
 * finds target already null and throws.
 */
package cn.com.solvovex.unicornaged.ui.videodemand.videoplayer;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class ChangeClarityActivity_ViewBinding implements Unbinder {
  private ChangeClarityActivity target;

  public ChangeClarityActivity_ViewBinding(ChangeClarityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangeClarityActivity_ViewBinding(ChangeClarityActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangeClarityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
