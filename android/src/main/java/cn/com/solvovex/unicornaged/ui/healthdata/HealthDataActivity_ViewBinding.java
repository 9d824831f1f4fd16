/*
 * Connects HealthDataActivity's tabLayout, contentVp, tvTitle and ivRight fields to their views by
 * id, and clears them again in unbind. Each lookup uses findRequiredViewAsType, which throws if a
 * view is missing or has the wrong type.
 */
package cn.com.solvovex.unicornaged.ui.healthdata;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

import com.google.android.material.tabs.TabLayout;

public class HealthDataActivity_ViewBinding implements Unbinder {
  private HealthDataActivity target;

  public HealthDataActivity_ViewBinding(HealthDataActivity target) {
    // Searches the window's decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public HealthDataActivity_ViewBinding(HealthDataActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.contentVp = Utils.findRequiredViewAsType(source, R.id.content_vp, "field 'contentVp'", ViewPager.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
  }

  @Override
  public void unbind() {
    HealthDataActivity target = this.target;
    // A second unbind throws, because the target reference is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.contentVp = null;
    target.tvTitle = null;
    target.ivRight = null;
  }
}
