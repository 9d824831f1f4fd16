/*
 * Looks up each view of the certification screen by resource id under a root view, stores it in
 * the matching field of CertificateActivity, and hooks three clickable views to the activity's
 * onBelongClick, onNextClick and onAddressClick handlers. The constructor does all of the binding
 * at once, and unbind reverses it by nulling the activity's fields and removing the listeners. The
 * view fields keep the clickable views between those two calls, so unbind can reach them without
 * another lookup.
 */
package cn.com.solvovex.unicornaged.ui.certification;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class CertificateActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks the bindings as already
     * released.
     */
    private CertificateActivity target;

    /**
     * Keeps the view whose listener calls onBelongClick, so unbind can remove that listener later.
     */
    private View view2131297263;
    private View view2131296450;
    private View view2131296697;

    public CertificateActivity_ViewBinding(CertificateActivity target) {
        // Uses the window's decor view as the root, so every id is searched across the whole
        // window; the content view must already be set, or the required lookups fail with an
        // exception.
        this(target, target.getWindow().getDecorView());
    }

    public CertificateActivity_ViewBinding(final CertificateActivity target, View source) {
        this.target = target;

        View view;
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.etID = Utils.findRequiredViewAsType(source, R.id.et_id, "field 'etID'", EditText.class);
        // This view is both a field and a click target, so it is found once, cast to its type, and
        // kept for unbind.
        view = Utils.findRequiredView(source, R.id.ll_belong, "field 'llBelong' and method 'onBelongClick'");
        target.llBelong = Utils.castView(view, R.id.ll_belong, "field 'llBelong'", LinearLayout.class);
        view2131297263 = view;
        // The debouncing listener drops rapid repeat clicks; it captures target, which is why
        // unbind must detach it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBelongClick();
            }
        });
        target.etBelong = Utils.findRequiredViewAsType(source, R.id.et_belong, "field 'etBelong'", TextView.class);
        target.llBelongDepartment = Utils.findRequiredViewAsType(source, R.id.ll_belong_department, "field 'llBelongDepartment'", LinearLayout.class);
        target.etBelongDepartment = Utils.findRequiredViewAsType(source, R.id.et_belong_department, "field 'etBelongDepartment'", TextView.class);
        target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btNext' and method 'onNextClick'");
        target.btNext = Utils.castView(view, R.id.btn_next, "field 'btNext'", Button.class);
        view2131296450 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextClick();
            }
        });
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.et_user_address, "field 'etUserAddress' and method 'onAddressClick'");
        target.etUserAddress = Utils.castView(view, R.id.et_user_address, "field 'etUserAddress'", EditText.class);
        view2131296697 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddressClick();
            }
        });
        target.tvPersonInfo = Utils.findRequiredViewAsType(source, R.id.tv_person_info, "field 'tvPersonInfo'", TextView.class);
        target.tvFaceCert = Utils.findRequiredViewAsType(source, R.id.tv_face_cert, "field 'tvFaceCert'", TextView.class);
        target.tvCompleteCert = Utils.findRequiredViewAsType(source, R.id.tv_complete_cert, "field 'tvCompleteCert'", TextView.class);
    }

    @Override
    public void unbind() {
        CertificateActivity target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etName = null;
        target.etID = null;
        target.llBelong = null;
        target.etBelong = null;
        target.llBelongDepartment = null;
        target.etBelongDepartment = null;
        target.etAddress = null;
        target.btNext = null;
        target.titleTv = null;
        target.etUserAddress = null;
        target.tvPersonInfo = null;
        target.tvFaceCert = null;
        target.tvCompleteCert = null;

        // Removing each listener breaks the path from the view back to the activity through the
        // anonymous listener that captured target.
        view2131297263.setOnClickListener(null);
        view2131297263 = null;
        view2131296450.setOnClickListener(null);
        view2131296450 = null;
        view2131296697.setOnClickListener(null);
        view2131296697 = null;
    }
}
