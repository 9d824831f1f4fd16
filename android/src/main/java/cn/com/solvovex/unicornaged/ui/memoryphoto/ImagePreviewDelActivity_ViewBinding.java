/*
 * Binds ImagePreviewDelActivity's title, back icon, delete icon and pager, and clears them again.
 * Debounced listeners send the back icon to onBackClick and the delete icon to onDeleteClick.
 * unbind, allowed only once, nulls those fields and removes both listeners.
 */
package cn.com.solvovex.unicornaged.ui.memoryphoto;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class ImagePreviewDelActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it and throws if it is already null.
   */
  private ImagePreviewDelActivity target;

  private View leftView;

  private View deleteView;

  @UiThread
  public ImagePreviewDelActivity_ViewBinding(ImagePreviewDelActivity target) {
    // Searches the window's decor view, so the activity's layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImagePreviewDelActivity_ViewBinding(final ImagePreviewDelActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    // Throws if iv_left is absent or is not an ImageView, and the message names the field and
    // method.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'leftIV' and method 'onBackClick'");
    target.leftIV = Utils.castView(view, R.id.iv_left, "field 'leftIV'", ImageView.class);
    leftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'deleteIV' and method 'onDeleteClick'");
    target.deleteIV = Utils.castView(view, R.id.iv_delete, "field 'deleteIV'", ImageView.class);
    deleteView = view;
    // Repeat taps are debounced, so a quick double tap does not open two confirm dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick(p0);
      }
    });
    // The pager has no click handler, so no reference to it is kept for unbind.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_photo, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImagePreviewDelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.leftIV = null;
    target.deleteIV = null;
    target.mViewPager = null;

    // Detaching the listeners drops their references to the activity.
    leftView.setOnClickListener(null);
    leftView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
