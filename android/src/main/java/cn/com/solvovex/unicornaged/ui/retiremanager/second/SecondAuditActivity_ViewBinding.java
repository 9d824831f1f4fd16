/*
 * Connects SecondAuditActivity's annotated fields to the views in its layout. It also routes
 * clicks on the confirm button, the agreement checkbox and the agreement link to the activity's
 * onViewClicked. The constructor looks up each view by id under a root view, casts it to the
 * field's type, and keeps the clickable views so their listeners can be removed later. unbind
 * reverses this by clearing the fields and listeners, and it can run only once.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.second;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class SecondAuditActivity_ViewBinding implements Unbinder {
    private SecondAuditActivity target;

    private View btnSurePayView;
    private View ivCheckAgreementView;
    private View ecrzxyView;

    public SecondAuditActivity_ViewBinding(SecondAuditActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public SecondAuditActivity_ViewBinding(final SecondAuditActivity target, View source) {
        this.target = target;

        // Fails with an error naming the field when the id is absent or the view has another type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.lxdh = Utils.findRequiredViewAsType(source, R.id.lxdh, "field 'lxdh'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_sure_pay, "field 'btnSurePay' and method 'onViewClicked'");
        target.btnSurePay = Utils.castView(view, R.id.btn_sure_pay, "field 'btnSurePay'", Button.class);
        btnSurePayView = view;
        // The debouncing listener drops repeat clicks that arrive before the first has been
        // handled, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_check_agreement, "field 'ivCheckAgreement' and method 'onViewClicked'");
        target.ivCheckAgreement = Utils.castView(view, R.id.iv_check_agreement, "field 'ivCheckAgreement'", ImageView.class);
        ivCheckAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ecrzxy, "field 'ecrzxy' and method 'onViewClicked'");
        target.ecrzxy = Utils.castView(view, R.id.ecrzxy, "field 'ecrzxy'", TextView.class);
        ecrzxyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SecondAuditActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.lxdh = null;
        target.btnSurePay = null;
        target.ivCheckAgreement = null;
        target.ecrzxy = null;

        // Removing the listeners drops the views' references to the anonymous classes that point
        // back at the activity.
        btnSurePayView.setOnClickListener(null);
        btnSurePayView = null;
        ivCheckAgreementView.setOnClickListener(null);
        ivCheckAgreementView = null;
        ecrzxyView.setOnClickListener(null);
        ecrzxyView = null;
    }
}
