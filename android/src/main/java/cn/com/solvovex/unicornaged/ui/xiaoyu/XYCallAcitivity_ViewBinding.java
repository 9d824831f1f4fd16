/*
 * Fills the five annotated view fields of an XYCallAcitivity from views found by id under a source
 * view, and unbind clears them again. The one-argument constructor uses the activity window's
 * decor view as the source. Utils.findRequiredViewAsType throws, naming the field in its message,
 * when a view is missing or of the wrong type.
 */
package cn.com.solvovex.unicornaged.ui.xiaoyu;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class XYCallAcitivity_ViewBinding implements Unbinder {
  private XYCallAcitivity target;

  public XYCallAcitivity_ViewBinding(XYCallAcitivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public XYCallAcitivity_ViewBinding(XYCallAcitivity target, View source) {
    this.target = target;

    target.bgTurn = Utils.findRequiredViewAsType(source, R.id.bg_turn, "field 'bgTurn'", ImageView.class);
    target.tvCallNumber = Utils.findRequiredViewAsType(source, R.id.tv_call_name, "field 'tvCallNumber'", TextView.class);
    target.tvCallTips = Utils.findRequiredViewAsType(source, R.id.tv_call_tips, "field 'tvCallTips'", TextView.class);
    target.btCallDrop = Utils.findRequiredViewAsType(source, R.id.bt_call_drop, "field 'btCallDrop'", ImageButton.class);
    target.btCallAccept = Utils.findRequiredViewAsType(source, R.id.bt_call_accept, "field 'btCallAccept'", ImageButton.class);
  }

  @Override
  public void unbind() {
    XYCallAcitivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views, so they are no longer held
    // through those fields.
    target.bgTurn = null;
    target.tvCallNumber = null;
    target.tvCallTips = null;
    target.btCallDrop = null;
    target.btCallAccept = null;
  }
}
