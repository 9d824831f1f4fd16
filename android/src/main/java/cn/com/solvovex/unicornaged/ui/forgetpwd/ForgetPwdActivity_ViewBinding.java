/*
 * Connects ForgetPwdActivity's three view fields to layout views by id. Clicks on the get-code and
 * next views are routed to getAuthCode and onCheckAuthCodeClick, and unbind reverses both the
 * fields and the listeners.
 */
package cn.com.solvovex.unicornaged.ui.forgetpwd;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  private View getAuthCodeView;
  private View btnNextView;

  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity activity) {
    // Ids are looked up under the window's decor view.
    this(activity, activity.getWindow().getDecorView());
  }

  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etAuthCode = Utils.findRequiredViewAsType(source, R.id.et_auth_code, "field 'etAuthCode'", EditText.class);
    // One lookup serves both the field and the click handler, and castView then requires a
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_get_auth_code, "field 'btnGetAuthCode' and method 'getAuthCode'");
    target.btnGetAuthCode = Utils.castView(view, R.id.tv_get_auth_code, "field 'btnGetAuthCode'", TextView.class);
    getAuthCodeView = view;
    // The debouncing listener suppresses rapid repeat taps before calling into the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getAuthCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onCheckAuthCodeClick'");
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckAuthCodeClick();
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // A second unbind throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etAuthCode = null;
    target.btnGetAuthCode = null;

    // Removing the listeners drops the anonymous classes' hold on the activity.
    getAuthCodeView.setOnClickListener(null);
    getAuthCodeView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
