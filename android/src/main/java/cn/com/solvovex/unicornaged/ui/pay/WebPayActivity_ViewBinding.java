/*
 * Assigns the WebView field of WebPayActivity from its layout and clears it on unbind. The lookup
 * is required, so a missing id or a non-WebView view fails at bind time, and a second unbind
 * throws.
 */
package cn.com.solvovex.unicornaged.ui.pay;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class WebPayActivity_ViewBinding implements Unbinder {
  private WebPayActivity target;

  public WebPayActivity_ViewBinding(WebPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebPayActivity_ViewBinding(WebPayActivity target, View source) {
    this.target = target;

    target.wvIbankView = Utils.findRequiredViewAsType(source, R.id.wv_ibank_view, "field 'wvIbankView'", WebView.class);
  }

  @Override
  public void unbind() {
    WebPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvIbankView = null;
  }
}
