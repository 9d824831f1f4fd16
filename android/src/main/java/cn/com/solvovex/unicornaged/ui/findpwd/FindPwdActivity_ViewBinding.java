/*
 * Wires FindPwdActivity's password field and gives the OK button a debouncing click listener that
 * calls findPwdClick. unbind clears both and may run only once.
 */
package cn.com.solvovex.unicornaged.ui.findpwd;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class FindPwdActivity_ViewBinding implements Unbinder {
  private FindPwdActivity target;

  private View view2131296453;

  public FindPwdActivity_ViewBinding(FindPwdActivity target) {
    // Uses the activity's decor view as the root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public FindPwdActivity_ViewBinding(final FindPwdActivity target, View source) {
    this.target = target;

    View view;
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'findPwdClick'");
    // Kept so unbind can detach the listener later.
    view2131296453 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.findPwdClick();
      }
    });
  }

  @Override
  public void unbind() {
    FindPwdActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPassword = null;

    view2131296453.setOnClickListener(null);
    view2131296453 = null;
  }
}
