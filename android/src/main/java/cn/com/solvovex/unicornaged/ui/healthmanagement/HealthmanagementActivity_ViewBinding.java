/*
 * Connects HealthmanagementActivity to its layout in the ButterKnife style. The constructor finds
 * each view by id under a root view, casts it into the matching activity field, and gives fifteen
 * clickable views a DebouncingOnClickListener that forwards to onViewClicked. Each clickable view
 * is also kept in a field of its own, so that unbind can detach its listener. unbind then clears
 * the activity fields and every listener, and may succeed only once per binding.
 */
package cn.com.solvovex.unicornaged.ui.healthmanagement;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

/**
 * Holds the activity only until unbind; a null target marks the binding as cleared.
 */
public class HealthmanagementActivity_ViewBinding implements Unbinder {
  private HealthmanagementActivity target;

  /**
   * Clickable views kept only for unbind. tvRightView is also stored in target.tvRight; the other
   * views have no field on the activity.
   */
  private View tvRightView;
  private View layoutBloodView;
  private View layoutHeartView;
  private View ivHeartStartLeftView;
  private View ivHeartStartRightView;
  private View ivHeartEndLeftView;
  private View ivHeartEndRightView;
  private View ivLbloodStartLeftView;
  private View ivLbloodStartRightView;
  private View ivLbloodEndLeftView;
  private View ivLbloodEndRightView;
  private View ivHbloodStartLeftView;
  private View ivHbloodStartRightView;
  private View ivHbloodEndLeftView;
  private View ivHbloodEndRightView;

  /**
   * Uses the window's decor view as the root, so each id is searched for across the activity's
   * whole view tree.
   */
  public HealthmanagementActivity_ViewBinding(HealthmanagementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType throws, quoting the given description, when an id is missing or the
   * view has the wrong class. A layout change that drops or retypes one of these views therefore
   * fails here, when the activity binds.
   */
  public HealthmanagementActivity_ViewBinding(final HealthmanagementActivity target, View source) {
    this.target = target;

    // Reused for each clickable view in turn.
    View view;
    // Assigning straight into target's fields works because they are package-private and this
    // class is in the same package.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layoutLowp = Utils.findRequiredViewAsType(source, R.id.layout_lowp, "field 'layoutLowp'", LinearLayout.class);
    target.layoutHighp = Utils.findRequiredViewAsType(source, R.id.layout_highp, "field 'layoutHighp'", LinearLayout.class);
    target.etHeartStart = Utils.findRequiredViewAsType(source, R.id.et_heart_start, "field 'etHeartStart'", EditText.class);
    target.etHeartEnd = Utils.findRequiredViewAsType(source, R.id.et_heart_end, "field 'etHeartEnd'", EditText.class);
    target.layoutBloodSetting = Utils.findRequiredViewAsType(source, R.id.layout_blood_setting, "field 'layoutBloodSetting'", LinearLayout.class);
    target.layoutHeartSetting = Utils.findRequiredViewAsType(source, R.id.layout_heart_setting, "field 'layoutHeartSetting'", LinearLayout.class);
    target.tvHeart = Utils.findRequiredViewAsType(source, R.id.tv_heart, "field 'tvHeart'", TextView.class);
    target.etLbloodStart = Utils.findRequiredViewAsType(source, R.id.et_lblood_start, "field 'etLbloodStart'", EditText.class);
    target.etLbloodEnd = Utils.findRequiredViewAsType(source, R.id.et_lblood_end, "field 'etLbloodEnd'", EditText.class);
    target.etHbloodStart = Utils.findRequiredViewAsType(source, R.id.et_hblood_start, "field 'etHbloodStart'", EditText.class);
    target.etHbloodEnd = Utils.findRequiredViewAsType(source, R.id.et_hblood_end, "field 'etHbloodEnd'", EditText.class);
    target.tvBloodLow = Utils.findRequiredViewAsType(source, R.id.tv_blood_low, "field 'tvBloodLow'", TextView.class);
    target.tvBloodHigh = Utils.findRequiredViewAsType(source, R.id.tv_blood_high, "field 'tvBloodHigh'", TextView.class);
    // tv_right is both a field and a click target, so it is found untyped first, then cast for the
    // field, and the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive before its posted re-enable
    // runs, so a quick double tap on save calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The row views only need a listener, so there is no cast and no activity field.
    view = Utils.findRequiredView(source, R.id.layout_blood, "method 'onViewClicked'");
    layoutBloodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_heart, "method 'onViewClicked'");
    layoutHeartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // All twelve arrow buttons are wired the same way; onViewClicked tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.iv_heart_start_left, "method 'onViewClicked'");
    ivHeartStartLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_heart_start_right, "method 'onViewClicked'");
    ivHeartStartRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_heart_end_left, "method 'onViewClicked'");
    ivHeartEndLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_heart_end_right, "method 'onViewClicked'");
    ivHeartEndRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_lblood_start_left, "method 'onViewClicked'");
    ivLbloodStartLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_lblood_start_right, "method 'onViewClicked'");
    ivLbloodStartRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_lblood_end_left, "method 'onViewClicked'");
    ivLbloodEndLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_lblood_end_right, "method 'onViewClicked'");
    ivLbloodEndRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_hblood_start_left, "method 'onViewClicked'");
    ivHbloodStartLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_hblood_start_right, "method 'onViewClicked'");
    ivHbloodStartRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_hblood_end_left, "method 'onViewClicked'");
    ivHbloodEndLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Last of the fifteen click bindings, matching the @OnClick list on onViewClicked.
    view = Utils.findRequiredView(source, R.id.iv_hblood_end_right, "method 'onViewClicked'");
    ivHbloodEndRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears everything the constructor set up, so neither the views nor the activity keep
   * references to each other through this binding.
   */
  @Override
  public void unbind() {
    HealthmanagementActivity target = this.target;
    // A second call finds target null and throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the check above rejects any later call.
    this.target = null;

    // Drops the activity's references to the bound views.
    target.tvTitle = null;
    target.layoutLowp = null;
    target.layoutHighp = null;
    target.etHeartStart = null;
    target.etHeartEnd = null;
    target.layoutBloodSetting = null;
    target.layoutHeartSetting = null;
    target.tvHeart = null;
    target.etLbloodStart = null;
    target.etLbloodEnd = null;
    target.etHbloodStart = null;
    target.etHbloodEnd = null;
    target.tvBloodLow = null;
    target.tvBloodHigh = null;
    target.tvRight = null;

    // Removing each listener cuts the link from the view to its anonymous listener, which captures
    // target; the stored view reference is dropped afterwards.
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    layoutBloodView.setOnClickListener(null);
    layoutBloodView = null;
    layoutHeartView.setOnClickListener(null);
    layoutHeartView = null;
    ivHeartStartLeftView.setOnClickListener(null);
    ivHeartStartLeftView = null;
    ivHeartStartRightView.setOnClickListener(null);
    ivHeartStartRightView = null;
    ivHeartEndLeftView.setOnClickListener(null);
    ivHeartEndLeftView = null;
    ivHeartEndRightView.setOnClickListener(null);
    ivHeartEndRightView = null;
    ivLbloodStartLeftView.setOnClickListener(null);
    ivLbloodStartLeftView = null;
    ivLbloodStartRightView.setOnClickListener(null);
    ivLbloodStartRightView = null;
    ivLbloodEndLeftView.setOnClickListener(null);
    ivLbloodEndLeftView = null;
    ivLbloodEndRightView.setOnClickListener(null);
    ivLbloodEndRightView = null;
    ivHbloodStartLeftView.setOnClickListener(null);
    ivHbloodStartLeftView = null;
    ivHbloodStartRightView.setOnClickListener(null);
    ivHbloodStartRightView = null;
    ivHbloodEndLeftView.setOnClickListener(null);
    ivHbloodEndLeftView = null;
    ivHbloodEndRightView.setOnClickListener(null);
    ivHbloodEndRightView = null;
  }
}
