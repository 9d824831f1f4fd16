/*
 * Binds the two Button fields of TrtcSelectActivity and clears them again. The constructor looks
 * each button up by id under a root view, which defaults to the activity's decor view. unbind sets
 * both fields to null.
 */
package cn.com.solvovex.unicornaged.ui.trtc;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class TrtcSelectActivity_ViewBinding implements Unbinder {
  private TrtcSelectActivity target;

  public TrtcSelectActivity_ViewBinding(TrtcSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TrtcSelectActivity_ViewBinding(TrtcSelectActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has the wrong type, so the layout must
    // contain both buttons.
    target.btnVoice = Utils.findRequiredViewAsType(source, R.id.btn_voice, "field 'btnVoice'", Button.class);
    target.btnVedio = Utils.findRequiredViewAsType(source, R.id.btn_vedio, "field 'btnVedio'", Button.class);
  }

  @Override
  public void unbind() {
    TrtcSelectActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnVoice = null;
    target.btnVedio = null;
  }
}
