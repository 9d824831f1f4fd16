/*
 * Finds the back layout and close button in the activity's view tree and attaches click listeners
 * that call onBackClick and onCloseClick; unbind detaches them again.
 */
package cn.com.solvovex.mhsc.bacchus.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class NewPageActivity_ViewBinding implements Unbinder {
  private NewPageActivity target;

  private View layoutBackView;

  private View tvCloseView;

  public NewPageActivity_ViewBinding(NewPageActivity target) {
    // Uses the window's decor view as the root, so lookups cover the whole activity content.
    this(target, target.getWindow().getDecorView());
  }

  public NewPageActivity_ViewBinding(final NewPageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the description string names the method that
    // needed the view, for the error message.
    view = Utils.findRequiredView(source, R.id.layout_back, "method 'onBackClick'");
    layoutBackView = view;
    // The debouncing listener ignores repeat clicks that arrive before the previous one has been
    // handled, so a quick double tap calls the target once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'onCloseClick'");
    tvCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Target is nulled to mark the bindings as cleared, so a second unbind throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    layoutBackView.setOnClickListener(null);
    layoutBackView = null;
    tvCloseView.setOnClickListener(null);
    tvCloseView = null;
  }
}
