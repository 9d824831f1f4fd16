/*
 * Wires the views of the social-security screen into the fields of a SocialSecurityActivity, and
 * later clears them again. The constructor looks up each view id under a root view and stores the
 * result on the target. unbind() then drops those references and marks this binding as spent. The
 * two steps must run in that order, and unbind() may be called only once per instance.
 */
package cn.com.solvovex.unicornaged.ui.socialsecurity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.loading.StateView;
import cn.com.solvovex.unicornaged.ui.retiremanager.view.SingleLineZoomTextView;

public class SocialSecurityActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only between binding and unbind(); it is null afterwards, which is how a
   * second unbind() is detected.
   */
  private SocialSecurityActivity target;

  /**
   * Binds against the activity's window decor view, so the content view must already be set or the
   * required lookups below find nothing and throw.
   */
  public SocialSecurityActivity_ViewBinding(SocialSecurityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Looks up every id beneath source. findRequiredViewAsType throws if an id is absent or the view
   * is not of the stated class, so a layout that drops or retypes any of these views fails here
   * rather than at first use. The quoted field name only feeds that error message.
   */
  public SocialSecurityActivity_ViewBinding(SocialSecurityActivity target, View source) {
    this.target = target;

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
    // tvDepartment is bound as SingleLineZoomTextView, so the view in the layout must be that
    // class or a subclass of it.
    target.tvDepartment = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tvDepartment'", SingleLineZoomTextView.class);
    target.tvHospitalBalance = Utils.findRequiredViewAsType(source, R.id.tv_hospital_balance, "field 'tvHospitalBalance'", TextView.class);
    target.tvAgedBalance = Utils.findRequiredViewAsType(source, R.id.tv_aged_balance, "field 'tvAgedBalance'", TextView.class);
    target.ivSocial = Utils.findRequiredViewAsType(source, R.id.iv_social, "field 'ivSocial'", ImageView.class);
    target.rlSocial = Utils.findRequiredViewAsType(source, R.id.rl_social, "field 'rlSocial'", RelativeLayout.class);
    target.ivAged = Utils.findRequiredViewAsType(source, R.id.iv_aged, "field 'ivAged'", ImageView.class);
    target.ivHospital = Utils.findRequiredViewAsType(source, R.id.iv_hospital, "field 'ivHospital'", ImageView.class);
    target.ivInjury = Utils.findRequiredViewAsType(source, R.id.iv_injury, "field 'ivInjury'", ImageView.class);
    target.ivUnemployment = Utils.findRequiredViewAsType(source, R.id.iv_unemployment, "field 'ivUnemployment'", ImageView.class);
    target.rlAged = Utils.findRequiredViewAsType(source, R.id.rl_aged, "field 'rlAged'", RelativeLayout.class);
    target.rlHospital = Utils.findRequiredViewAsType(source, R.id.rl_hospital, "field 'rlHospital'", RelativeLayout.class);
    target.rlInjury = Utils.findRequiredViewAsType(source, R.id.rl_injury, "field 'rlInjury'", RelativeLayout.class);
    target.rlUnemployment = Utils.findRequiredViewAsType(source, R.id.rl_unemployment, "field 'rlUnemployment'", RelativeLayout.class);
    target.ivBorn = Utils.findRequiredViewAsType(source, R.id.iv_born, "field 'ivBorn'", ImageView.class);
    target.rlBorn = Utils.findRequiredViewAsType(source, R.id.rl_born, "field 'rlBorn'", RelativeLayout.class);
    target.tvSic = Utils.findRequiredViewAsType(source, R.id.tv_sic, "field 'tvSic'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local and clears the field before nulling the views, so a second call
    // hits the null check and throws instead of touching the activity again.
    SocialSecurityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the views be collected even while the activity object is
    // still referenced; after this, any read of these fields on the activity gives null.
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
    target.tvDepartment = null;
    target.tvHospitalBalance = null;
    target.tvAgedBalance = null;
    target.ivSocial = null;
    target.rlSocial = null;
    target.ivAged = null;
    target.ivHospital = null;
    target.ivInjury = null;
    target.ivUnemployment = null;
    target.rlAged = null;
    target.rlHospital = null;
    target.rlInjury = null;
    target.rlUnemployment = null;
    target.ivBorn = null;
    target.rlBorn = null;
    target.tvSic = null;
  }
}
