/*
 * Wires FeedbackActivity's views by id. The constructor fills etQuestion, etQuestionDesc and
 * tvTitle and gives the submit button a debouncing click listener that calls submitFeedBack, and
 * unbind reverses this once.
 */
package cn.com.solvovex.unicornaged.ui.feedback;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View view2131296473;

  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Looks views up in the activity's decor view, so the layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type.
    target.etQuestion = Utils.findRequiredViewAsType(source, R.id.et_question, "field 'etQuestion'", EditText.class);
    target.etQuestionDesc = Utils.findRequiredViewAsType(source, R.id.et_question_desc, "field 'etQuestionDesc'", EditText.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'submitFeedBack'");
    // The button is kept so unbind can remove its listener.
    view2131296473 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitFeedBack();
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind call fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etQuestion = null;
    target.etQuestionDesc = null;
    target.tvTitle = null;

    view2131296473.setOnClickListener(null);
    view2131296473 = null;
  }
}
