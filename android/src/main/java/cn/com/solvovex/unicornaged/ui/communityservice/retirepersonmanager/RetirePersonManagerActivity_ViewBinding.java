/*
 * Wires the retire-person list screen's swipe list, title and two header images to the activity's
 * fields by id, and nulls them on unbind; a missing or wrongly typed view in the layout fails the
 * lookup when the binding is built.
 */
package cn.com.solvovex.unicornaged.ui.communityservice.retirepersonmanager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class RetirePersonManagerActivity_ViewBinding implements Unbinder {
  private RetirePersonManagerActivity target;

  public RetirePersonManagerActivity_ViewBinding(RetirePersonManagerActivity target) {
    // Resolves views from the decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public RetirePersonManagerActivity_ViewBinding(RetirePersonManagerActivity target, View source) {
    this.target = target;

    target.rvRetirePerson = Utils.findRequiredViewAsType(source, R.id.rv_retire_person, "field 'rvRetirePerson'", SwipeRecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
  }

  @Override
  public void unbind() {
    RetirePersonManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind hits the guard above and
    // throws.
    this.target = null;

    target.rvRetirePerson = null;
    target.tvTitle = null;
    target.ivLeft = null;
    target.ivRight = null;
  }
}
