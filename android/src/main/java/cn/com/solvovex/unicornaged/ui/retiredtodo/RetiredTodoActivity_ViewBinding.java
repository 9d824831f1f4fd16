/*
 * Binds RetiredTodoActivity's annotated fields and click handlers to views found under a root
 * view, and undoes this in unbind. The constructor looks up each view with ButterKnife's
 * findRequiredView helpers, which throw when no view has that id. It wraps the clicks in
 * DebouncingOnClickListener instances that call agreementClick, commitTodo and onViewClicked. The
 * three clickable views are kept in fields so that unbind can remove their listeners. unbind also
 * nulls the activity's fields and may be called only once.
 */
package cn.com.solvovex.unicornaged.ui.retiredtodo;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class RetiredTodoActivity_ViewBinding implements Unbinder {
  private RetiredTodoActivity target;

  private View view7f0900af;

  private View view7f0908f2;

  private View view7f0908fc;

  public RetiredTodoActivity_ViewBinding(RetiredTodoActivity target) {
    // The one-argument form searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public RetiredTodoActivity_ViewBinding(final RetiredTodoActivity target, View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etIdCard = Utils.findRequiredViewAsType(source, R.id.et_id_card, "field 'etIdCard'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.check, "field 'check'", CheckBox.class);
    // xieyi is both a bound field and a click target, so the same view is cast into the field and
    // then given a listener.
    view = Utils.findRequiredView(source, R.id.xieyi, "field 'xieyi' and method 'agreementClick'");
    target.xieyi = Utils.castView(view, R.id.xieyi, "field 'xieyi'", TextView.class);
    view7f0908f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.agreementClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_coomit, "method 'commitTodo'");
    view7f0900af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.commitTodo();
      }
    });
    view = Utils.findRequiredView(source, R.id.yszc, "method 'onViewClicked'");
    view7f0908fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RetiredTodoActivity target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etIdCard = null;
    target.etPhone = null;
    target.etAddress = null;
    target.check = null;
    target.xieyi = null;

    view7f0908f2.setOnClickListener(null);
    view7f0908f2 = null;
    view7f0900af.setOnClickListener(null);
    view7f0900af = null;
    view7f0908fc.setOnClickListener(null);
    view7f0908fc = null;
  }
}
