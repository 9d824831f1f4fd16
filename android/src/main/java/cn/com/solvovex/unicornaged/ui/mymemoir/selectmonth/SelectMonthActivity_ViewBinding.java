/*
 * Looks up SelectMonthActivity's views (a year list, twelve month text views, a title, a center
 * layout, and cancel and save buttons) and stores them in the activity's fields. It sends clicks
 * on the fourteen clickable views to the activity's single onViewClicked method. Every lookup is
 * required, so a missing id or wrong view type fails when the binding is constructed rather than
 * later at use. The binding holds the activity in target from construction until unbind(), which
 * clears the activity's view fields and then detaches listeners through the kept view fields.
 * unbind() may be called only once per binding.
 */
package cn.com.solvovex.unicornaged.ui.mymemoir.selectmonth;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

/**
 * Binds the views and click handlers of SelectMonthActivity, and unbind() reverses it. Each
 * clickable view is also kept in its own field so unbind() can still reach it after the activity's
 * fields are nulled.
 */
public class SelectMonthActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind(). A null value is how unbind() detects that the
   * bindings were already cleared.
   */
  private SelectMonthActivity target;

  /**
   * This and the thirteen fields below each hold one clickable view only so unbind() can remove
   * its listener. Views bound without a listener, such as tvTitle, get no such field.
   */
  private View viewOneMonth;

  private View viewTwoMonth;

  private View viewThreeMonth;

  private View viewFourMonth;

  private View viewFiveMonth;

  private View viewSixMonth;

  private View viewSevenMonth;

  private View viewEightMonth;

  private View viewNineMonth;

  private View viewTenMonth;

  private View viewElevenMonth;

  private View viewTwelveMonth;

  private View viewCancel;

  private View viewSave;

  public SelectMonthActivity_ViewBinding(SelectMonthActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set when this runs, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source can be any root view whose subtree holds all the listed ids. The one-argument
   * constructor passes the decor view.
   */
  public SelectMonthActivity_ViewBinding(final SelectMonthActivity target, View source) {
    this.target = target;

    // Reused as a scratch reference for each clickable view in turn. It carries the same view from
    // the untyped lookup to the typed cast, the kept field and the listener.
    View view;
    // Required lookups throw if the id is missing from the layout or the view has a different
    // type, so a layout change surfaces here at bind time.
    target.rvYear = Utils.findRequiredViewAsType(source, R.id.rv_year, "field 'rvYear'", RecyclerView.class);
    // A clickable view is found untyped first and then cast in a separate step, because the same
    // view is stored both as a typed activity field and as a plain View kept for unbind(). The
    // quoted description only appears in the error raised when the lookup fails.
    view = Utils.findRequiredView(source, R.id.tv_one_month, "field 'tvOneMonth' and method 'onViewClicked'");
    // Casting fails with an error naming this field if the view under tv_one_month is not a
    // TextView.
    target.tvOneMonth = Utils.castView(view, R.id.tv_one_month, "field 'tvOneMonth'", TextView.class);
    viewOneMonth = view;
    // All twelve month views and the cancel and save buttons share onViewClicked, so that method
    // has to tell them apart by the clicked view's id. The debouncing listener drops rapid repeat
    // taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed through unchanged, so onViewClicked receives the month view
        // itself and can read its id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_two_month, "field 'tvTwoMonth' and method 'onViewClicked'");
    target.tvTwoMonth = Utils.castView(view, R.id.tv_two_month, "field 'tvTwoMonth'", TextView.class);
    viewTwoMonth = view;
    // Each clickable view gets its own anonymous listener instance, and each instance captures
    // target. In ButterKnife the debounce flag is shared by all DebouncingOnClickListener
    // instances, so a tap on one month also briefly blocks taps on the others and on the buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_three_month, "field 'tvThreeMonth' and method 'onViewClicked'");
    target.tvThreeMonth = Utils.castView(view, R.id.tv_three_month, "field 'tvThreeMonth'", TextView.class);
    viewThreeMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_four_month, "field 'tvFourMonth' and method 'onViewClicked'");
    target.tvFourMonth = Utils.castView(view, R.id.tv_four_month, "field 'tvFourMonth'", TextView.class);
    viewFourMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_five_month, "field 'tvFiveMonth' and method 'onViewClicked'");
    target.tvFiveMonth = Utils.castView(view, R.id.tv_five_month, "field 'tvFiveMonth'", TextView.class);
    viewFiveMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_six_month, "field 'tvSixMonth' and method 'onViewClicked'");
    target.tvSixMonth = Utils.castView(view, R.id.tv_six_month, "field 'tvSixMonth'", TextView.class);
    viewSixMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_seven_month, "field 'tvSevenMonth' and method 'onViewClicked'");
    target.tvSevenMonth = Utils.castView(view, R.id.tv_seven_month, "field 'tvSevenMonth'", TextView.class);
    viewSevenMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_eight_month, "field 'tvEightMonth' and method 'onViewClicked'");
    target.tvEightMonth = Utils.castView(view, R.id.tv_eight_month, "field 'tvEightMonth'", TextView.class);
    viewEightMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nine_month, "field 'tvNineMonth' and method 'onViewClicked'");
    target.tvNineMonth = Utils.castView(view, R.id.tv_nine_month, "field 'tvNineMonth'", TextView.class);
    viewNineMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ten_month, "field 'tvTenMonth' and method 'onViewClicked'");
    target.tvTenMonth = Utils.castView(view, R.id.tv_ten_month, "field 'tvTenMonth'", TextView.class);
    viewTenMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_eleven_month, "field 'tvElevenMonth' and method 'onViewClicked'");
    target.tvElevenMonth = Utils.castView(view, R.id.tv_eleven_month, "field 'tvElevenMonth'", TextView.class);
    viewElevenMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_twelve_month, "field 'tvTwelveMonth' and method 'onViewClicked'");
    target.tvTwelveMonth = Utils.castView(view, R.id.tv_twelve_month, "field 'tvTwelveMonth'", TextView.class);
    viewTwelveMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Cancel and save are cast to Button, not TextView, but they reach the same onViewClicked as
    // the month views.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onViewClicked'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The title and center layout take no click handler, so they are bound in one typed lookup and
    // need no kept view field or detaching in unbind().
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llCenter = Utils.findRequiredViewAsType(source, R.id.ll_center, "field 'llCenter'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Kept in a local variable so the activity's fields can still be cleared after this.target is
    // set to null.
    SelectMonthActivity target = this.target;
    // A second unbind() throws rather than silently doing nothing, because target is cleared below
    // on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before any other work means a second call fails at the check above even if
    // this call is interrupted partway through.
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbinding.
    target.rvYear = null;
    // Every field the constructor assigned on the activity is nulled here, including tvTitle and
    // llCenter, which have no listener.
    target.tvOneMonth = null;
    target.tvTwoMonth = null;
    target.tvThreeMonth = null;
    target.tvFourMonth = null;
    target.tvFiveMonth = null;
    target.tvSixMonth = null;
    target.tvSevenMonth = null;
    target.tvEightMonth = null;
    target.tvNineMonth = null;
    target.tvTenMonth = null;
    target.tvElevenMonth = null;
    target.tvTwelveMonth = null;
    target.btnCancel = null;
    target.btnSave = null;
    target.tvTitle = null;
    target.llCenter = null;

    // The anonymous listeners capture target, so detaching them removes the views' references back
    // to the activity. This uses the kept view fields because the target's fields were already
    // nulled above.
    viewOneMonth.setOnClickListener(null);
    // Each kept view has its listener detached first and is then nulled, so after unbind() the
    // binding itself holds no views either.
    viewOneMonth = null;
    viewTwoMonth.setOnClickListener(null);
    viewTwoMonth = null;
    viewThreeMonth.setOnClickListener(null);
    viewThreeMonth = null;
    viewFourMonth.setOnClickListener(null);
    viewFourMonth = null;
    viewFiveMonth.setOnClickListener(null);
    viewFiveMonth = null;
    viewSixMonth.setOnClickListener(null);
    viewSixMonth = null;
    viewSevenMonth.setOnClickListener(null);
    viewSevenMonth = null;
    viewEightMonth.setOnClickListener(null);
    viewEightMonth = null;
    viewNineMonth.setOnClickListener(null);
    viewNineMonth = null;
    viewTenMonth.setOnClickListener(null);
    viewTenMonth = null;
    viewElevenMonth.setOnClickListener(null);
    viewElevenMonth = null;
    viewTwelveMonth.setOnClickListener(null);
    viewTwelveMonth = null;
    // The two buttons are detached the same way as the months, through their kept fields rather
    // than btnCancel and btnSave, which are already null on the activity.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewSave.setOnClickListener(null);
    // After this the binding holds no activity and no views and cannot be reused. Binding the
    // views again requires constructing a new instance.
    viewSave = null;
  }
}
