/*
 * ButterKnife binding for SharePdfActivity. Construction looks up tv_start and tv_share in the
 * given view, or in the window's decor view by default, and assigns them to the activity's fields;
 * unbind clears them again.
 */
package cn.com.solvovex.unicornaged.ui.sharepdf;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class SharePdfActivity_ViewBinding implements Unbinder {
  private SharePdfActivity target;

  @UiThread
  public SharePdfActivity_ViewBinding(SharePdfActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SharePdfActivity_ViewBinding(SharePdfActivity target, View source) {
    this.target = target;

    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SharePdfActivity target = this.target;
    // A second unbind finds target already null and fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStart = null;
    target.tvShare = null;
  }
}
