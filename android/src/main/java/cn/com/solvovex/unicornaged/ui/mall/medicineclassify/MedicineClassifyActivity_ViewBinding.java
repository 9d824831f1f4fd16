/*
 * Fills MedicineClassifyActivity's frameContent field with the view whose id is frame_content,
 * searching the decor view by default. unbind nulls both the field and the target.
 */
package cn.com.solvovex.unicornaged.ui.mall.medicineclassify;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class MedicineClassifyActivity_ViewBinding implements Unbinder {
  private MedicineClassifyActivity target;

  @UiThread
  public MedicineClassifyActivity_ViewBinding(MedicineClassifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MedicineClassifyActivity_ViewBinding(MedicineClassifyActivity target, View source) {
    this.target = target;

    // Throws with this field description if the view is absent or not a FrameLayout.
    target.frameContent = Utils.findRequiredViewAsType(source, R.id.frame_content, "field 'frameContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedicineClassifyActivity target = this.target;
    // A repeated unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameContent = null;
  }
}
