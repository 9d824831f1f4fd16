/*
 * Binds MeFragment's layout to the fragment and undoes that binding in the shape the ButterKnife
 * library uses. The constructor looks up each required view by id under the given root, casts it
 * to the declared type, and assigns it to a field on the fragment. For clickable views it also
 * keeps its own reference and attaches a debouncing listener that forwards the click to a fragment
 * method. unbind() reverses all of this once: it nulls the fragment's view fields, detaches every
 * listener, and drops its own references.
 */
package cn.com.solvovex.unicornaged.ui.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

/**
 * Each instance serves exactly one fragment for one bind/unbind cycle, because unbind() clears the
 * target and refuses to run a second time.
 */
public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() uses null here as the sign that bindings
   * are already cleared.
   */
  private MeFragment target;

  /**
   * The views that received click listeners are held here so that unbind() can detach the
   * listeners after the fragment's own fields have been nulled.
   */
  private View loginClickView;
  private View certificationClickView;
  private View serviceClickView;
  private View integralClickView;
  private View settingClickView;
  private View helpClickView;
  private View feedbackClickView;
  private View shareClickView;
  private View mineClickView;
  private View picClickView;
  private View sportClickView;
  private View packageClickView;
  private View bloodPreClickView;
  private View heartRateClickView;
  /**
   * Only reference to the rl_lxwm view, since it is bound for its click alone and has no field on
   * the fragment.
   */
  private View lxwmClickView;

  /**
   * source is the inflated root that every lookup searches, so the fragment's layout must already
   * be inflated. Any missing id or wrong view type throws during construction, leaving the
   * fragment partly bound.
   */
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // The description string is used only to build the error message if the id is absent. It names
    // both the field and the click method so a failure points at both.
    view = Utils.findRequiredView(source, R.id.rl_login, "field 'rlLogin' and method 'onLoginlick'");
    target.rlLogin = Utils.castView(view, R.id.rl_login, "field 'rlLogin'", RelativeLayout.class);
    loginClickView = view;
    // The anonymous listener captures target, so the view keeps the fragment reachable until the
    // listener is removed in unbind(). The debouncing base class drops a click that arrives before
    // the library re-enables clicks on the main thread, which blocks double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginlick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_certification, "field 'rlCertification' and method 'onCertificationClick'");
    target.rlCertification = Utils.castView(view, R.id.rl_certification, "field 'rlCertification'", RelativeLayout.class);
    certificationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCertificationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_service, "field 'rlService' and method 'go2ServiceActivity'");
    target.rlService = Utils.castView(view, R.id.rl_service, "field 'rlService'", RelativeLayout.class);
    serviceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.go2ServiceActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_integral, "field 'rlIntegral' and method 'go2IntefgralActivity'");
    target.rlIntegral = Utils.castView(view, R.id.rl_integral, "field 'rlIntegral'", RelativeLayout.class);
    integralClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.go2IntefgralActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting, "field 'tvSetting' and method 'go2SeetingActivity'");
    target.tvSetting = Utils.castView(view, R.id.tv_setting, "field 'tvSetting'", TextView.class);
    settingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.go2SeetingActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_help, "field 'rlHelp' and method 'go2HelpActivity'");
    target.rlHelp = Utils.castView(view, R.id.rl_help, "field 'rlHelp'", RelativeLayout.class);
    helpClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.go2HelpActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_feedback, "field 'rlFeedBack' and method 'go2FeedbackActivity'");
    target.rlFeedBack = Utils.castView(view, R.id.rl_feedback, "field 'rlFeedBack'", RelativeLayout.class);
    feedbackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.go2FeedbackActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_share, "field 'rlShare' and method 'onShareAppClick'");
    target.rlShare = Utils.castView(view, R.id.rl_share, "field 'rlShare'", RelativeLayout.class);
    shareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareAppClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine, "field 'rlMine' and method 'onMyInfoClick'");
    target.rlMine = Utils.castView(view, R.id.rl_mine, "field 'rlMine'", RelativeLayout.class);
    mineClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyInfoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pic, "field 'ivPic' and method 'ShowLargeImage'");
    target.ivPic = Utils.castView(view, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    picClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ShowLargeImage();
      }
    });
    // These four views are looked up and cast in one call because they need no click listener and
    // so no separate stored reference.
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.ivCertFlag = Utils.findRequiredViewAsType(source, R.id.iv_cert_flag, "field 'ivCertFlag'", ImageView.class);
    target.ivVipFlag = Utils.findRequiredViewAsType(source, R.id.iv_vip_flag, "field 'ivVipFlag'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_sport, "field 'rlSport' and method 'onMySportClick'");
    // rl_sport is cast to LinearLayout, unlike the RelativeLayout rows above. If the layout
    // declares another type, castView throws with the "field 'rlSport'" message.
    target.rlSport = Utils.castView(view, R.id.rl_sport, "field 'rlSport'", LinearLayout.class);
    sportClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMySportClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_package, "field 'rlPackage' and method 'onSelectPackageClick'");
    target.rlPackage = Utils.castView(view, R.id.rl_package, "field 'rlPackage'", RelativeLayout.class);
    packageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectPackageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_blood_pre, "field 'rlBloodPre' and method 'onBloodInfoClick'");
    target.rlBloodPre = Utils.castView(view, R.id.rl_blood_pre, "field 'rlBloodPre'", LinearLayout.class);
    bloodPreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBloodInfoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_heart_rate, "field 'rlHeartRate' and method 'onHeartRateClick'");
    target.rlHeartRate = Utils.castView(view, R.id.rl_heart_rate, "field 'rlHeartRate'", LinearLayout.class);
    heartRateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHeartRateClick();
      }
    });
    // The layout id ly_static_data is bound to a field named lyStatistic. The message reports the
    // field name, while the lookup uses the id.
    target.lyStatistic = Utils.findRequiredViewAsType(source, R.id.ly_static_data, "field 'lyStatistic'", LinearLayout.class);
    // The message mentions only the method because this view is not assigned to any fragment
    // field.
    view = Utils.findRequiredView(source, R.id.rl_lxwm, "method 'onLxwmlick'");
    lxwmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLxwmlick();
      }
    });
  }

  @Override
  public void unbind() {
    MeFragment target = this.target;
    // A second call finds target already null and throws instead of silently repeating. For
    // example, calling unbind() twice in a row fails on the second call with "Bindings already
    // cleared."
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before any other work, using the local copy for the rest of the method.
    // An exception thrown further down still leaves this binder marked as cleared.
    this.target = null;

    // Nulling the fragment's fields drops its references to views in a hierarchy that is going
    // away. Only fields set in the constructor are cleared; rl_lxwm has none.
    target.rlLogin = null;
    target.rlCertification = null;
    target.rlService = null;
    target.rlIntegral = null;
    target.tvSetting = null;
    target.rlHelp = null;
    target.rlFeedBack = null;
    target.rlShare = null;
    target.rlMine = null;
    target.ivPic = null;
    target.tvNick = null;
    target.tvPhone = null;
    target.ivCertFlag = null;
    target.ivVipFlag = null;
    target.rlSport = null;
    target.rlPackage = null;
    target.rlBloodPre = null;
    target.rlHeartRate = null;
    target.lyStatistic = null;

    // Removing each listener breaks the view-to-fragment reference held by the captured target.
    // Every stored click view is non-null here because the constructor sets all fifteen before
    // returning.
    loginClickView.setOnClickListener(null);
    loginClickView = null;
    certificationClickView.setOnClickListener(null);
    certificationClickView = null;
    serviceClickView.setOnClickListener(null);
    serviceClickView = null;
    integralClickView.setOnClickListener(null);
    integralClickView = null;
    settingClickView.setOnClickListener(null);
    settingClickView = null;
    helpClickView.setOnClickListener(null);
    helpClickView = null;
    feedbackClickView.setOnClickListener(null);
    feedbackClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;
    mineClickView.setOnClickListener(null);
    mineClickView = null;
    picClickView.setOnClickListener(null);
    picClickView = null;
    sportClickView.setOnClickListener(null);
    sportClickView = null;
    packageClickView.setOnClickListener(null);
    packageClickView = null;
    bloodPreClickView.setOnClickListener(null);
    bloodPreClickView = null;
    heartRateClickView.setOnClickListener(null);
    heartRateClickView = null;
    // The last click view has no fragment field to clear, so detaching its listener here is the
    // only cleanup it gets.
    lxwmClickView.setOnClickListener(null);
    lxwmClickView = null;
  }
}
