/*
 * Connects ModifyPhoneActivity to its layout. The constructor finds the phone, code, code-button
 * and title views by id, assigns them to the activity's fields and attaches click listeners that
 * call getAuthCode and onModifyPhoneClick. unbind reverses this by clearing the fields and the
 * listeners.
 */
package cn.com.solvovex.unicornaged.ui.modifyphone;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class ModifyPhoneActivity_ViewBinding implements Unbinder {
  private ModifyPhoneActivity target;

  private View getAuthCodeView;

  private View okView;

  public ModifyPhoneActivity_ViewBinding(ModifyPhoneActivity target) {
    // The one-argument form binds against the activity window's decor view, so the layout must
    // already be set when it runs.
    this(target, target.getWindow().getDecorView());
  }

  public ModifyPhoneActivity_ViewBinding(final ModifyPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etAuthCode = Utils.findRequiredViewAsType(source, R.id.et_auth_code, "field 'etAuthCode'", EditText.class);
    // The code button is looked up once and used both as a field and as a click target. The view
    // is also kept so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_get_auth_code, "field 'btnGetAuthCode' and method 'getAuthCode'");
    target.btnGetAuthCode = Utils.castView(view, R.id.tv_get_auth_code, "field 'btnGetAuthCode'", TextView.class);
    getAuthCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getAuthCode();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The confirm button has no field in the activity; only its view is kept, for unbind.
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onModifyPhoneClick'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModifyPhoneClick();
      }
    });
  }

  @Override
  public void unbind() {
    ModifyPhoneActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etAuthCode = null;
    target.btnGetAuthCode = null;
    target.tvTitle = null;

    getAuthCodeView.setOnClickListener(null);
    getAuthCodeView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
