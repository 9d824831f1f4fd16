/*
 * Fills a share grid item's icon and name fields from the item view, and clears them on unbind.
 * Each lookup fails at construction if the layout lacks iv_icon or tv_name. A second unbind call
 * throws because target is already null.
 */
package cn.com.solvovex.unicornaged.ui.shareapp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class ShareAdapter$VH_ViewBinding implements Unbinder {
  private ShareAdapter.VH target;

  public ShareAdapter$VH_ViewBinding(ShareAdapter.VH target, View source) {
    this.target = target;

    target.iconIv = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iconIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ShareAdapter.VH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconIv = null;
    target.nameTv = null;
  }
}
