/*
 * Binds a DbQueryActivity's view fields to views found by resource id under a root view, and later
 * clears them again. It also makes the query icon call the activity's onViewClicked through a
 * debounced click listener. Each lookup is required, so the layout must be set before binding, or
 * a missing id or wrong view type fails at once. unbind clears every field and the one listener,
 * and may run only once per binding.
 */
package cn.com.solvovex.unicornaged.ui.dbquery;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class DbQueryActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here is how a second unbind call is detected.
   */
  private DbQueryActivity target;

  /**
   * Kept only so unbind can remove the click listener from this same view without looking it up
   * again.
   */
  private View view7f09024b;

  /**
   * Searches from the window's decor view, so the activity must already have called
   * setContentView.
   */
  public DbQueryActivity_ViewBinding(DbQueryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DbQueryActivity_ViewBinding(final DbQueryActivity target, View source) {
    this.target = target;

    View view;
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    // Fetched as a plain View first because the same object serves both as the cast field and as
    // the listener's host.
    view = Utils.findRequiredView(source, R.id.icon_query, "field 'iconQuery' and method 'onViewClicked'");
    target.iconQuery = Utils.castView(view, R.id.icon_query, "field 'iconQuery'", ImageView.class);
    view7f09024b = view;
    // ButterKnife's debouncing listener absorbs rapid repeat taps, so one burst of taps leads to a
    // single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.etQuery = Utils.findRequiredViewAsType(source, R.id.et_query, "field 'etQuery'", EditText.class);
    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.ivRightSearch = Utils.findRequiredViewAsType(source, R.id.iv_right_search, "field 'ivRightSearch'", ImageView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.dr = Utils.findRequiredViewAsType(source, R.id.dr, "field 'dr'", DrawerLayout.class);
    target.llHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'llHead'", LinearLayout.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvSuccess = Utils.findRequiredViewAsType(source, R.id.tv_success, "field 'tvSuccess'", TextView.class);
    target.tvFail = Utils.findRequiredViewAsType(source, R.id.tv_fail, "field 'tvFail'", TextView.class);
    target.btnReset = Utils.findRequiredViewAsType(source, R.id.btn_reset, "field 'btnReset'", TextView.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    DbQueryActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind sees the binding as finished.
    this.target = null;

    target.ivLeft = null;
    target.iconQuery = null;
    target.etQuery = null;
    target.ivMenu = null;
    target.llSearch = null;
    target.ivRight = null;
    target.ivRightSearch = null;
    target.rvList = null;
    target.dr = null;
    target.llHead = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvSuccess = null;
    target.tvFail = null;
    target.btnReset = null;
    target.btnConfirm = null;
    target.tvTitle = null;

    // Removing the listener drops the anonymous listener's reference to the activity captured in
    // the constructor.
    view7f09024b.setOnClickListener(null);
    view7f09024b = null;
  }
}
