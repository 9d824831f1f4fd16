/*
 * Looks up the login screen's views by id inside a root view, stores them in the activity's fields
 * and attaches click handlers that call the activity's methods. The constructor does all of the
 * binding in one pass, and unbind undoes it once, clearing the fields and detaching the six
 * listeners. A view that has a click handler is also kept in this class, because its listener must
 * be removed later; views that only fill a field are not kept here.
 */
package cn.com.solvovex.unicornaged.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  private LoginActivity target;

  /**
   * Each of these six fields keeps one clickable view so unbind can remove its listener. The
   * listeners capture target, so leaving them in place would keep the activity reachable from its
   * views.
   */
  private View view7f09074d;

  private View view7f090837;

  private View view7f0907b1;

  private View view7f0907b7;

  private View view7f0900bd;

  private View view7f09083a;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the whole window with the decor view as the root, so the activity's layout must
    // already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the quoted field and method if the id
    // is absent, and castView does the same when the view is not a TextView. The strings are used
    // only in those messages.
    view = Utils.findRequiredView(source, R.id.tv_acount_login, "field 'tvAccountLoginTitle' and method 'accountLoginClick'");
    target.tvAccountLoginTitle = Utils.castView(view, R.id.tv_acount_login, "field 'tvAccountLoginTitle'", TextView.class);
    view7f09074d = view;
    // DebouncingOnClickListener ignores a click that arrives before it re-enables itself, so a
    // quick double tap calls accountLoginClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.accountLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_quick_login, "field 'tvQuickLoginTitle' and method 'quickLoginClick'");
    target.tvQuickLoginTitle = Utils.castView(view, R.id.tv_quick_login, "field 'tvQuickLoginTitle'", TextView.class);
    view7f090837 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.quickLoginClick();
      }
    });
    // The two underline views are bound as plain View, so no cast is done and any view type is
    // accepted.
    target.lineAccountLoginTitle = Utils.findRequiredView(source, R.id.line_acount_login, "field 'lineAccountLoginTitle'");
    target.lineQuickLoginTitle = Utils.findRequiredView(source, R.id.line_quick_login, "field 'lineQuickLoginTitle'");
    target.lyAccountName = Utils.findRequiredViewAsType(source, R.id.layout_account, "field 'lyAccountName'", LinearLayout.class);
    target.etAccountName = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccountName'", EditText.class);
    target.rlQuickPhone = Utils.findRequiredViewAsType(source, R.id.rl_quick_phone, "field 'rlQuickPhone'", RelativeLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.lyPassword = Utils.findRequiredViewAsType(source, R.id.layout_password, "field 'lyPassword'", LinearLayout.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.rlAuthCode = Utils.findRequiredViewAsType(source, R.id.rl_auth_code, "field 'rlAuthCode'", RelativeLayout.class);
    target.etAuthCode = Utils.findRequiredViewAsType(source, R.id.et_auth_code, "field 'etAuthCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_auth_code, "field 'btnGetAuthCode' and method 'getAuthCode'");
    target.btnGetAuthCode = Utils.castView(view, R.id.tv_get_auth_code, "field 'btnGetAuthCode'", TextView.class);
    view7f0907b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getAuthCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onLoginClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    view7f0900bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginClick();
      }
    });
    // The register and forgot-password views have no field in the activity. Only their listener is
    // attached, and the view is kept here solely so unbind can remove it.
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'registerClick'");
    view7f09083a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.registerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_psd, "method 'forgetPwdClick'");
    view7f0907b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forgetPwdClick();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // target is cleared before anything else, so a repeated call fails here instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference the constructor placed in the activity, including those that are
    // also held in this class's view fields.
    target.tvAccountLoginTitle = null;
    target.tvQuickLoginTitle = null;
    target.lineAccountLoginTitle = null;
    target.lineQuickLoginTitle = null;
    target.lyAccountName = null;
    target.etAccountName = null;
    target.rlQuickPhone = null;
    target.etPhone = null;
    target.lyPassword = null;
    target.etPassword = null;
    target.rlAuthCode = null;
    target.etAuthCode = null;
    target.btnGetAuthCode = null;
    target.btnLogin = null;

    // Removing each listener releases the anonymous class that captured target; the stored view is
    // released after it.
    view7f09074d.setOnClickListener(null);
    view7f09074d = null;
    view7f090837.setOnClickListener(null);
    view7f090837 = null;
    view7f0907b7.setOnClickListener(null);
    view7f0907b7 = null;
    view7f0900bd.setOnClickListener(null);
    view7f0900bd = null;
    view7f09083a.setOnClickListener(null);
    view7f09083a = null;
    view7f0907b1.setOnClickListener(null);
    view7f0907b1 = null;
  }
}
