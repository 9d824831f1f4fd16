/*
 * Binds the result screen's views from the layout into the fields of CertificateResultActivity,
 * and routes clicks on the re-certify button and the go-home text to onReCertClick and
 * onToMainClick. unbind undoes this by nulling the fields and detaching both listeners, and it may
 * be called only once for each binding.
 */
package cn.com.solvovex.unicornaged.ui.certification;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class CertificateResultActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null once unbind has run, which is how a repeated unbind is detected.
     */
    private CertificateResultActivity target;

    /**
     * Keeps a clickable view so unbind can clear its listener without looking it up again.
     */
    private View view2131296460;
    private View view2131298438;

    public CertificateResultActivity_ViewBinding(CertificateResultActivity target) {
        // Searches from the window's decor view, so setContentView must have run first, or the
        // required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    public CertificateResultActivity_ViewBinding(final CertificateResultActivity target, View source) {
        this.target = target;

        View view;
        target.ivResultIcon = Utils.findRequiredViewAsType(source, R.id.iv_result_icon, "field 'ivResultIcon'", ImageView.class);
        target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
        target.tvSuccessTip = Utils.findRequiredViewAsType(source, R.id.tv_success_tip, "field 'tvSuccessTip'", TextView.class);
        target.tvFailTip = Utils.findRequiredViewAsType(source, R.id.tv_fail_tip, "field 'tvFailTip'", TextView.class);
        // Found once and used both as the btReCert field and as the click target.
        view = Utils.findRequiredView(source, R.id.btn_reCert, "field 'btReCert' and method 'onReCertClick'");
        target.btReCert = Utils.castView(view, R.id.btn_reCert, "field 'btReCert'", Button.class);
        view2131296460 = view;
        // The debounced listener ignores rapid repeat taps and holds on to target until unbind
        // removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReCertClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_to_main, "field 'tvToMain' and method 'onToMainClick'");
        target.tvToMain = Utils.castView(view, R.id.tv_to_main, "field 'tvToMain'", TextView.class);
        view2131298438 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onToMainClick();
            }
        });
        target.llFail = Utils.findRequiredViewAsType(source, R.id.ll_fail, "field 'llFail'", LinearLayout.class);
        target.llFailTip = Utils.findRequiredViewAsType(source, R.id.ll_fail_tip, "field 'llFailTip'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CertificateResultActivity target = this.target;
        // Throws on a second call rather than clearing state that is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivResultIcon = null;
        target.tvResult = null;
        target.tvSuccessTip = null;
        target.tvFailTip = null;
        target.btReCert = null;
        target.tvToMain = null;
        target.llFail = null;
        target.llFailTip = null;

        // Listener removal comes last because it needs the stored views, which are then dropped.
        view2131296460.setOnClickListener(null);
        view2131296460 = null;
        view2131298438.setOnClickListener(null);
        view2131298438 = null;
    }
}
