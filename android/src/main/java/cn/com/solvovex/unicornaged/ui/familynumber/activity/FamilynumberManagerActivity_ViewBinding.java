/*
 * Connects views of a FamilynumberManagerActivity layout to its fields and sends clicks on the add
 * button, the right icon and the list layout to the activity's onViewClicked. Construction looks
 * up every view at once and attaches the listeners. unbind later clears those fields, detaches the
 * listeners, and may run only once per binding.
 */
package cn.com.solvovex.unicornaged.ui.familynumber.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class FamilynumberManagerActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private FamilynumberManagerActivity target;

  /**
   * Kept only so unbind can remove the click listener after the activity's field has been cleared.
   */
  private View btnAddView;

  private View ivRightView;

  private View layoutListView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  public FamilynumberManagerActivity_ViewBinding(FamilynumberManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FamilynumberManagerActivity_ViewBinding(final FamilynumberManagerActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field description if the id is absent or the view
    // has another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onViewClicked'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
    btnAddView = view;
    // The debouncing listener ignores a rapid repeat click, so a quick double tap does not trigger
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvRecycler = Utils.findRequiredViewAsType(source, R.id.rv_recycler, "field 'rvRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.layout_list, "field 'layoutList' and method 'onViewClicked'");
    target.layoutList = Utils.castView(view, R.id.layout_list, "field 'layoutList'", LinearLayout.class);
    layoutListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layoutNone = Utils.findRequiredViewAsType(source, R.id.layout_none, "field 'layoutNone'", RelativeLayout.class);
    target.layoutInfo = Utils.findRequiredViewAsType(source, R.id.layout_info, "field 'layoutInfo'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FamilynumberManagerActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnAdd = null;
    target.ivRight = null;
    target.rvRecycler = null;
    target.layoutList = null;
    target.layoutNone = null;
    target.layoutInfo = null;

    // Listeners are removed through the saved views because the activity's fields were already
    // nulled above.
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    layoutListView.setOnClickListener(null);
    layoutListView = null;
  }
}
