/*
 * Binds the views of a DbRecordActivity layout into that activity's fields, and later clears them.
 * The one-argument constructor searches the whole window from its decor view, and the two-argument
 * constructor searches under any root view it is given. Each lookup uses Butter Knife's
 * findRequiredViewAsType, which throws if the id is absent or the view has another class. unbind
 * may be called only once, after construction.
 */
package cn.com.solvovex.unicornaged.ui.dbquery;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.loading.StateView;

public class DbRecordActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind sets it to null; that null is what makes a second unbind
   * fail.
   */
  private DbRecordActivity target;

  @UiThread
  public DbRecordActivity_ViewBinding(DbRecordActivity target) {
    // The activity's content view must already be inflated, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DbRecordActivity_ViewBinding(DbRecordActivity target, View source) {
    this.target = target;

    // The quoted text names the field only for the exception message raised when R.id.iv_left is
    // missing or is not an ImageView.
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvLeft2 = Utils.findRequiredViewAsType(source, R.id.tv_left2, "field 'tvLeft2'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight1 = Utils.findRequiredViewAsType(source, R.id.iv_right1, "field 'ivRight1'", ImageView.class);
    target.ivRight2 = Utils.findRequiredViewAsType(source, R.id.iv_right2, "field 'ivRight2'", ImageView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.loadingRight = Utils.findRequiredViewAsType(source, R.id.loading_right, "field 'loadingRight'", StateView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSfzhm = Utils.findRequiredViewAsType(source, R.id.tv_sfzhm, "field 'tvSfzhm'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.rvRecord = Utils.findRequiredViewAsType(source, R.id.rv_record, "field 'rvRecord'", RecyclerView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.llState = Utils.findRequiredViewAsType(source, R.id.ll_state, "field 'llState'", LinearLayout.class);
    target.llDetail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'llDetail'", LinearLayout.class);
    target.tvOpen = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'tvOpen'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DbRecordActivity target = this.target;
    // Guards against a double unbind, which would otherwise null fields on an activity that may
    // already be rebound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference means the activity no longer holds views from the layout it
    // was bound to.
    target.ivLeft = null;
    target.tvLeft = null;
    target.tvLeft2 = null;
    target.tvTitle = null;
    target.ivRight1 = null;
    target.ivRight2 = null;
    target.ivRight = null;
    target.loadingRight = null;
    target.tvRight = null;
    target.tvName = null;
    target.tvSfzhm = null;
    target.tvTime = null;
    target.rvRecord = null;
    target.tvState = null;
    target.llState = null;
    target.llDetail = null;
    target.tvOpen = null;
  }
}
