/*
 * Connects FuneralSubsidyActivity's view fields to the views in its layout, and clears them again
 * later. ButterKnife.bind(this) in the activity creates this binding. The constructor looks up
 * each id under a root view, checks its type and assigns it to the matching field. unbind nulls
 * the same fields and drops the activity reference. Both lists must stay in step with the
 * activity's @BindView fields, or a field is left unbound or left uncleared.
 */
package cn.com.solvovex.unicornaged.ui.communityservice.funeralsubsidy;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class FuneralSubsidyActivity_ViewBinding implements Unbinder {
  private FuneralSubsidyActivity target;

  @UiThread
  public FuneralSubsidyActivity_ViewBinding(FuneralSubsidyActivity target) {
    // Uses the window's decor view as the root, so the lookups cover the content set by
    // setContentView. It must therefore run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FuneralSubsidyActivity_ViewBinding(FuneralSubsidyActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found under source or the view is not of the
    // given class. The quoted description names the field in that error.
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.rvZxqs = Utils.findRequiredViewAsType(source, R.id.rv_zxqs, "field 'rvZxqs'", RecyclerView.class);
    target.llTxryTitle = Utils.findRequiredViewAsType(source, R.id.ll_txry_title, "field 'llTxryTitle'", LinearLayout.class);
    target.llTxry = Utils.findRequiredViewAsType(source, R.id.ll_txry, "field 'llTxry'", LinearLayout.class);
    target.llZxqsTitle = Utils.findRequiredViewAsType(source, R.id.ll_zxqs_title, "field 'llZxqsTitle'", LinearLayout.class);
    target.llZxqs = Utils.findRequiredViewAsType(source, R.id.ll_zxqs, "field 'llZxqs'", LinearLayout.class);
    target.llYhzhTitle = Utils.findRequiredViewAsType(source, R.id.ll_yhzh_title, "field 'llYhzhTitle'", LinearLayout.class);
    target.llYhzh = Utils.findRequiredViewAsType(source, R.id.ll_yhzh, "field 'llYhzh'", LinearLayout.class);
    target.llPzA = Utils.findRequiredViewAsType(source, R.id.ll_pz_a, "field 'llPzA'", LinearLayout.class);
    target.ivSfzA = Utils.findRequiredViewAsType(source, R.id.iv_sfz_a, "field 'ivSfzA'", ImageView.class);
    target.llPzB = Utils.findRequiredViewAsType(source, R.id.ll_pz_b, "field 'llPzB'", LinearLayout.class);
    target.ivSfzB = Utils.findRequiredViewAsType(source, R.id.iv_sfz_b, "field 'ivSfzB'", ImageView.class);
    target.btnNextUpload = Utils.findRequiredViewAsType(source, R.id.btn_next_upload, "field 'btnNextUpload'", Button.class);
    target.ivCheckAgreement = Utils.findRequiredViewAsType(source, R.id.iv_check_agreement, "field 'ivCheckAgreement'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FuneralSubsidyActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes the check above catch any later call.
    this.target = null;

    // Nulling the fields lets the views be released while the activity object may still be
    // referenced. Code that touches these fields after unbind gets null.
    target.ivLeft = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.rvZxqs = null;
    target.llTxryTitle = null;
    target.llTxry = null;
    target.llZxqsTitle = null;
    target.llZxqs = null;
    target.llYhzhTitle = null;
    target.llYhzh = null;
    target.llPzA = null;
    target.ivSfzA = null;
    target.llPzB = null;
    target.ivSfzB = null;
    target.btnNextUpload = null;
    target.ivCheckAgreement = null;
  }
}
