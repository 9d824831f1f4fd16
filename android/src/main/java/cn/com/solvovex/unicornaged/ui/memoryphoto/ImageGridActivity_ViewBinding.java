/*
 * Binds ImageGridActivity's views and click handlers, and clears them again. The constructor looks
 * up each required view in the given root and assigns it to the activity's fields. It attaches
 * debounced listeners: the back icon calls onClick, and both the add text and the add button call
 * onAddClick. The three clickable views are kept so unbind can detach their listeners. unbind
 * nulls the activity's fields and may run only once.
 */
package cn.com.solvovex.unicornaged.ui.memoryphoto;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class ImageGridActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to reject a second call.
   */
  private ImageGridActivity target;

  private View leftView;

  private View addTVView;

  private View addPhotoView;

  @UiThread
  public ImageGridActivity_ViewBinding(ImageGridActivity target) {
    // Without an explicit root, the window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageGridActivity_ViewBinding(final ImageGridActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    // findRequiredView throws if the id is missing from the layout and castView throws if the view
    // has the wrong type; the description string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'leftIV' and method 'onClick'");
    target.leftIV = Utils.castView(view, R.id.iv_left, "field 'leftIV'", ImageView.class);
    leftView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks before forwarding to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'addTV' and method 'onAddClick'");
    target.addTV = Utils.castView(view, R.id.tv_add, "field 'addTV'", TextView.class);
    addTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick(p0);
      }
    });
    target.noPhotoLL = Utils.findRequiredViewAsType(source, R.id.ll_no_photo, "field 'noPhotoLL'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recycler, "field 'mRecyclerView'", RecyclerView.class);
    // Same handler as tv_add, so both views open the picker.
    view = Utils.findRequiredView(source, R.id.bt_add_photo, "field 'addPhotoBT' and method 'onAddClick'");
    target.addPhotoBT = Utils.castView(view, R.id.bt_add_photo, "field 'addPhotoBT'", Button.class);
    addPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageGridActivity target = this.target;
    // A second unbind throws rather than running again on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.leftIV = null;
    target.addTV = null;
    target.noPhotoLL = null;
    target.mRecyclerView = null;
    target.addPhotoBT = null;

    // Listeners are removed from the kept views so those views no longer reference the activity.
    leftView.setOnClickListener(null);
    leftView = null;
    addTVView.setOnClickListener(null);
    addTVView = null;
    addPhotoView.setOnClickListener(null);
    addPhotoView = null;
  }
}
