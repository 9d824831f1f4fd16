/*
 * Butter Knife binding for JbQueryActivity. It finds the required tv_title TextView in the given
 * root and stores it in tvTitle, and unbind clears it again.
 */
package cn.com.solvovex.unicornaged.ui.jbquery;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class JbQueryActivity_ViewBinding implements Unbinder {
  private JbQueryActivity target;

  public JbQueryActivity_ViewBinding(JbQueryActivity target) {
    // With no explicit root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public JbQueryActivity_ViewBinding(JbQueryActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    JbQueryActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
