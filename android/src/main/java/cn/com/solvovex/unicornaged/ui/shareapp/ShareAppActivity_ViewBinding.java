/*
 * Fills ShareAppActivity's title, QR image and share grid fields from its layout, by default
 * searching the activity's decor view, and nulls them on unbind. A missing id fails at bind time,
 * with the quoted field name in the error. unbind may run only once; a second call throws because
 * target is already cleared.
 */
package cn.com.solvovex.unicornaged.ui.shareapp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class ShareAppActivity_ViewBinding implements Unbinder {
  private ShareAppActivity target;

  public ShareAppActivity_ViewBinding(ShareAppActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShareAppActivity_ViewBinding(ShareAppActivity target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    target.rvShare = Utils.findRequiredViewAsType(source, R.id.rv_share, "field 'rvShare'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ShareAppActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.ivQrCode = null;
    target.rvShare = null;
  }
}
