/*
 * Looks up the main screen's fragment container, tab labels and frames, tab bar, pager and radio
 * group by id and stores them in MainActivity's fields. unbind clears those fields again. No click
 * listeners are attached, so this class keeps no views of its own and unbind has only the
 * activity's fields to reset.
 */
package cn.com.solvovex.unicornaged.ui.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing or the view has another type,
    // so the layout must contain all ten views.
    target.flFragment = Utils.findRequiredViewAsType(source, R.id.fl_fragment, "field 'flFragment'", FrameLayout.class);
    target.lifeNum = Utils.findRequiredViewAsType(source, R.id.life_num, "field 'lifeNum'", TextView.class);
    target.flLife = Utils.findRequiredViewAsType(source, R.id.fl_life, "field 'flLife'", FrameLayout.class);
    target.mapNum = Utils.findRequiredViewAsType(source, R.id.map_num, "field 'mapNum'", TextView.class);
    target.flMap = Utils.findRequiredViewAsType(source, R.id.fl_map, "field 'flMap'", FrameLayout.class);
    target.myNum = Utils.findRequiredViewAsType(source, R.id.my_num, "field 'myNum'", TextView.class);
    target.flMy = Utils.findRequiredViewAsType(source, R.id.fl_my, "field 'flMy'", FrameLayout.class);
    target.llTabs = Utils.findRequiredViewAsType(source, R.id.ll_tabs, "field 'llTabs'", LinearLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.tabsRg = Utils.findRequiredViewAsType(source, R.id.rg_tabs, "field 'tabsRg'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws here, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flFragment = null;
    target.lifeNum = null;
    target.flLife = null;
    target.mapNum = null;
    target.flMap = null;
    target.myNum = null;
    target.flMy = null;
    target.llTabs = null;
    target.vp = null;
    target.tabsRg = null;
  }
}
