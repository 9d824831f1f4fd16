/*
 * Copies four views of an EditLxglImageActivity from its layout into the activity's fields, and
 * sets those fields back to null on unbind.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.submitaudit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class EditLxglImageActivity_ViewBinding implements Unbinder {
  private EditLxglImageActivity target;

  /**
   * Uses the window's decor view as the lookup root, so it must run after the activity has set its
   * content view, or the required lookups fail.
   */
  public EditLxglImageActivity_ViewBinding(EditLxglImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing or the view has another type, and the quoted field
   * name appears in that error message.
   */
  public EditLxglImageActivity_ViewBinding(EditLxglImageActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvImage'", RecyclerView.class);
    target.ivPhotoAdd = Utils.findRequiredViewAsType(source, R.id.iv_photo_add, "field 'ivPhotoAdd'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
  }

  @Override
  public void unbind() {
    EditLxglImageActivity target = this.target;
    // A second unbind call fails fast instead of clearing fields of an activity that has already
    // been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvImage = null;
    target.ivPhotoAdd = null;
    target.tvRight = null;
  }
}
