/*
 * Finds the title text view and the event RecyclerView by id in the activity's layout and assigns
 * them to its fields, failing if either is missing. unbind sets them back to null. The
 * one-argument constructor searches the window's decor view.
 */
package cn.com.solvovex.unicornaged.ui.hotevent;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class HotEventActivity_ViewBinding implements Unbinder {
  private HotEventActivity target;

  public HotEventActivity_ViewBinding(HotEventActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HotEventActivity_ViewBinding(HotEventActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvEvent = Utils.findRequiredViewAsType(source, R.id.rv_event, "field 'rvEvent'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HotEventActivity target = this.target;
    // Once unbound, target is null, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvEvent = null;
  }
}
