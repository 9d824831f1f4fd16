/*
 * Wires QueryTxdbStateActivity's annotated fields to views found under a root view, and routes
 * clicks on its two buttons to onViewClicked. The one-argument constructor uses the window's decor
 * view as that root. The two-argument constructor performs every lookup, and each lookup throws if
 * its id is missing or the view has the wrong type. unbind undoes this once: it nulls each field,
 * detaches both listeners, and throws if it is called again.
 */
package cn.com.solvovex.unicornaged.ui.txdbstate;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class QueryTxdbStateActivity_ViewBinding implements Unbinder {
  /**
   * A null value here marks the bindings as already cleared.
   */
  private QueryTxdbStateActivity target;

  /**
   * These are kept so that unbind can detach the click listeners after the target's fields have
   * been nulled.
   */
  private View viewNextUpload;
  private View viewJjly;

  public QueryTxdbStateActivity_ViewBinding(QueryTxdbStateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QueryTxdbStateActivity_ViewBinding(final QueryTxdbStateActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the exception message if the view is not found.
    view = Utils.findRequiredView(source, R.id.btn_next_upload, "field 'btnNextUpload' and method 'onViewClicked'");
    target.btnNextUpload = Utils.castView(view, R.id.btn_next_upload, "field 'btnNextUpload'", Button.class);
    viewNextUpload = view;
    // DebouncingOnClickListener ignores repeat clicks until it re-enables itself, so a rapid
    // double tap produces a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llSubmit = Utils.findRequiredViewAsType(source, R.id.ll_submit, "field 'llSubmit'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvXmText = Utils.findRequiredViewAsType(source, R.id.tv_xm_text, "field 'tvXmText'", TextView.class);
    target.tvXm = Utils.findRequiredViewAsType(source, R.id.tv_xm, "field 'tvXm'", TextView.class);
    target.tvShzt = Utils.findRequiredViewAsType(source, R.id.tv_shzt, "field 'tvShzt'", TextView.class);
    target.tvShbzhText = Utils.findRequiredViewAsType(source, R.id.tv_shbzh_text, "field 'tvShbzhText'", TextView.class);
    target.tvShbzh = Utils.findRequiredViewAsType(source, R.id.tv_shbzh, "field 'tvShbzh'", TextView.class);
    target.tvTxdzText = Utils.findRequiredViewAsType(source, R.id.tv_txdz_text, "field 'tvTxdzText'", TextView.class);
    target.tvTxdz = Utils.findRequiredViewAsType(source, R.id.tv_txdz, "field 'tvTxdz'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_jjly, "field 'btnJjly' and method 'onViewClicked'");
    target.btnJjly = Utils.castView(view, R.id.btn_jjly, "field 'btnJjly'", Button.class);
    viewJjly = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llJjly = Utils.findRequiredViewAsType(source, R.id.ll_jjly, "field 'llJjly'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    QueryTxdbStateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call hits the check above.
    this.target = null;

    target.btnNextUpload = null;
    target.llSubmit = null;
    target.tvTitle = null;
    target.tvXmText = null;
    target.tvXm = null;
    target.tvShzt = null;
    target.tvShbzhText = null;
    target.tvShbzh = null;
    target.tvTxdzText = null;
    target.tvTxdz = null;
    target.btnJjly = null;
    target.llJjly = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the activity.
    viewNextUpload.setOnClickListener(null);
    viewNextUpload = null;
    viewJjly.setOnClickListener(null);
    viewJjly = null;
  }
}
