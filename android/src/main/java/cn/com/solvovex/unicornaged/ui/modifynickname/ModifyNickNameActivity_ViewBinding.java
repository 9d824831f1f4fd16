/*
 * Binds the nickname screen's views. It looks up the text field, the title and the commit button
 * in a source view, stores the first two in the activity's fields and routes commit clicks to
 * onCommitClick; unbind undoes all of it.
 */
package cn.com.solvovex.unicornaged.ui.modifynickname;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class ModifyNickNameActivity_ViewBinding implements Unbinder {
  private ModifyNickNameActivity target;

  private View commitView;

  public ModifyNickNameActivity_ViewBinding(ModifyNickNameActivity target) {
    // Uses the window's decor view, so lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public ModifyNickNameActivity_ViewBinding(final ModifyNickNameActivity target, View source) {
    this.target = target;

    View view;
    target.nickNameEt = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'nickNameEt'", EditText.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'onCommitClick'");
    commitView = view;
    // The debouncing listener keeps rapid repeat taps from each triggering a commit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommitClick();
      }
    });
  }

  @Override
  public void unbind() {
    ModifyNickNameActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nickNameEt = null;
    target.titleTv = null;

    commitView.setOnClickListener(null);
    commitView = null;
  }
}
