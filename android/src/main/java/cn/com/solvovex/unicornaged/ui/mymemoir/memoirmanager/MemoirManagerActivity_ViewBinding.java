/*
 * Connects MemoirManagerActivity's two annotated fields to views in its layout and clears them
 * again. The one-argument constructor searches the activity's window decor view, while the
 * two-argument one searches any view it is given. Each lookup throws if the id is missing or the
 * view has the wrong type. unbind sets the fields to null and throws if it is called a second
 * time.
 */
package cn.com.solvovex.unicornaged.ui.mymemoir.memoirmanager;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class MemoirManagerActivity_ViewBinding implements Unbinder {
  private MemoirManagerActivity target;

  public MemoirManagerActivity_ViewBinding(MemoirManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MemoirManagerActivity_ViewBinding(MemoirManagerActivity target, View source) {
    this.target = target;

    target.rvDiaryList = Utils.findRequiredViewAsType(source, R.id.rv_diary_list, "field 'rvDiaryList'", RecyclerView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
  }

  @Override
  public void unbind() {
    MemoirManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDiaryList = null;
    target.tvRight = null;
  }
}
