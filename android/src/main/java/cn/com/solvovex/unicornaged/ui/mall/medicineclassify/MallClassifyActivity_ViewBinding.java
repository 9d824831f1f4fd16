/*
 * Fills MallClassifyActivity's frameClassifyContent field with the view whose id is
 * frame_classify_content, searching the window's decor view unless another root is given. unbind
 * nulls the field and the target so the activity is not held.
 */
package cn.com.solvovex.unicornaged.ui.mall.medicineclassify;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class MallClassifyActivity_ViewBinding implements Unbinder {
  private MallClassifyActivity target;

  @UiThread
  public MallClassifyActivity_ViewBinding(MallClassifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MallClassifyActivity_ViewBinding(MallClassifyActivity target, View source) {
    this.target = target;

    // The field description appears in the exception thrown when the view is missing or is not a
    // FrameLayout.
    target.frameClassifyContent = Utils.findRequiredViewAsType(source, R.id.frame_classify_content, "field 'frameClassifyContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MallClassifyActivity target = this.target;
    // Unbinding twice fails here because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameClassifyContent = null;
  }
}
