/*
 * Wires the back icon in WebPayActivity's layout to onBackClick and detaches it on unbind. The
 * one-argument constructor searches the window's decor view. The listener is a debouncing one, so
 * a burst of quick taps triggers once. unbind clears both fields, and a second call throws
 * IllegalStateException.
 */
package cn.com.solvovex.mhsc.bacchus.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class WebPayActivity_ViewBinding implements Unbinder {
  private WebPayActivity target;

  private View backView;

  public WebPayActivity_ViewBinding(WebPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebPayActivity_ViewBinding(final WebPayActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    WebPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
