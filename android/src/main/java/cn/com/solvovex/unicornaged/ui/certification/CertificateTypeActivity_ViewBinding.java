/*
 * Connects CertificateTypeActivity's annotated fields and click handlers to its layout: the
 * constructor looks up each view by id, casts it to the field's type and attaches click listeners
 * that call onNextClick or onViewClicked, and unbind reverses all of it. It must run after
 * setContentView, because every lookup is required and throws when the id is absent.
 */
package cn.com.solvovex.unicornaged.ui.certification;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class CertificateTypeActivity_ViewBinding implements Unbinder {
  private CertificateTypeActivity target;

  /**
   * Views that hold listeners are kept so unbind can remove those listeners after the target's
   * fields are cleared.
   */
  private View btnCommitClickView;
  private View rlZfbClickView;
  private View rlSolvovexClickView;

  public CertificateTypeActivity_ViewBinding(CertificateTypeActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  public CertificateTypeActivity_ViewBinding(final CertificateTypeActivity target, View source) {
    this.target = target;

    View view;
    target.tvPersonInfo = Utils.findRequiredViewAsType(source, R.id.tv_person_info, "field 'tvPersonInfo'", TextView.class);
    target.tvFaceCert = Utils.findRequiredViewAsType(source, R.id.tv_face_cert, "field 'tvFaceCert'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    // The description names both the field and the click method so that a missing view's error
    // points at both.
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btNext' and method 'onNextClick'");
    target.btNext = Utils.castView(view, R.id.btn_commit, "field 'btNext'", Button.class);
    btnCommitClickView = view;
    // ButterKnife's debouncing listener drops further clicks until the main thread has handled the
    // first, so a rapid double tap calls onNextClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.cbZfb = Utils.findRequiredViewAsType(source, R.id.cb_zfb, "field 'cbZfb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.rl_zfb, "field 'rlZfb' and method 'onViewClicked'");
    target.rlZfb = Utils.castView(view, R.id.rl_zfb, "field 'rlZfb'", RelativeLayout.class);
    rlZfbClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSolvovex = Utils.findRequiredViewAsType(source, R.id.tv_solvovex, "field 'tvSolvovex'", TextView.class);
    target.cbSolvovex = Utils.findRequiredViewAsType(source, R.id.cb_solvovex, "field 'cbSolvovex'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.rl_solvovex, "field 'rlSolvovex' and method 'onViewClicked'");
    target.rlSolvovex = Utils.castView(view, R.id.rl_solvovex, "field 'rlSolvovex'", RelativeLayout.class);
    rlSolvovexClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CertificateTypeActivity target = this.target;
    // Unbinding is one-shot: the target reference is cleared first, so a second call throws
    // instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPersonInfo = null;
    target.tvFaceCert = null;
    target.tvTips = null;
    target.btNext = null;
    target.titleTv = null;
    target.cbZfb = null;
    target.rlZfb = null;
    target.tvSolvovex = null;
    target.cbSolvovex = null;
    target.rlSolvovex = null;

    // Removing the listeners stops taps on still-attached views from reaching the activity after
    // unbinding.
    btnCommitClickView.setOnClickListener(null);
    btnCommitClickView = null;
    rlZfbClickView.setOnClickListener(null);
    rlZfbClickView = null;
    rlSolvovexClickView.setOnClickListener(null);
    rlSolvovexClickView = null;
  }
}
