/*
 * Copies fourteen views of a SubmitAuditDataActivity from its layout into the activity's fields,
 * and sets them back to null on unbind. Binding runs once, in the constructor. The Unbinder is
 * then kept until unbind, which may run only once.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.submitaudit;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.utils.view.FlowChartView;

public class SubmitAuditDataActivity_ViewBinding implements Unbinder {
  private SubmitAuditDataActivity target;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set when this constructor runs.
   */
  public SubmitAuditDataActivity_ViewBinding(SubmitAuditDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in field order and stop at the first failure: a missing id or a wrong view type
   * throws, naming the quoted field, and leaves any later fields unset.
   */
  public SubmitAuditDataActivity_ViewBinding(SubmitAuditDataActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llLct = Utils.findRequiredViewAsType(source, R.id.ll_lct, "field 'llLct'", LinearLayout.class);
    target.rvInfo = Utils.findRequiredViewAsType(source, R.id.rv_info, "field 'rvInfo'", RecyclerView.class);
    target.btnNextUpload = Utils.findRequiredViewAsType(source, R.id.btn_next_upload, "field 'btnNextUpload'", Button.class);
    // The three FlowChartView fields are looked up like any other view, so their layout ids must
    // resolve to that custom class or the cast check fails.
    target.fcvLct1 = Utils.findRequiredViewAsType(source, R.id.fcv_lct1, "field 'fcvLct1'", FlowChartView.class);
    target.fcvLct2 = Utils.findRequiredViewAsType(source, R.id.fcv_lct2, "field 'fcvLct2'", FlowChartView.class);
    target.fcvLct3 = Utils.findRequiredViewAsType(source, R.id.fcv_lct3, "field 'fcvLct3'", FlowChartView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvLtxlb = Utils.findRequiredViewAsType(source, R.id.tv_ltxlb, "field 'tvLtxlb'", TextView.class);
    target.btnRefuse = Utils.findRequiredViewAsType(source, R.id.btn_refuse, "field 'btnRefuse'", Button.class);
    target.btnAgree = Utils.findRequiredViewAsType(source, R.id.btn_agree, "field 'btnAgree'", Button.class);
    target.llIdea = Utils.findRequiredViewAsType(source, R.id.ll_idea, "field 'llIdea'", LinearLayout.class);
    target.btnSaveInfo = Utils.findRequiredViewAsType(source, R.id.btn_save_info, "field 'btnSaveInfo'", Button.class);
    target.llSubmit = Utils.findRequiredViewAsType(source, R.id.ll_submit, "field 'llSubmit'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SubmitAuditDataActivity target = this.target;
    // Clearing twice throws, because target is set to null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity no longer holds references to views after unbind; any code
    // that touches them later gets a NullPointerException.
    target.tvTitle = null;
    target.llLct = null;
    target.rvInfo = null;
    target.btnNextUpload = null;
    target.fcvLct1 = null;
    target.fcvLct2 = null;
    target.fcvLct3 = null;
    target.tvName = null;
    target.tvLtxlb = null;
    target.btnRefuse = null;
    target.btnAgree = null;
    target.llIdea = null;
    target.btnSaveInfo = null;
    target.llSubmit = null;
  }
}
