/*
 * Binds the password screen's views and its button click to the activity's fields and method, and
 * releases them again later. The constructors look up each view by id under a root view and assign
 * it to the activity's package-visible fields. They also attach a debounced click listener that
 * calls modifyPwdClick, and unbind reverses all of this.
 */
package cn.com.solvovex.unicornaged.ui.modifypwd;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class ModifyPwdActivity_ViewBinding implements Unbinder {
    private ModifyPwdActivity target;

    private View view7f0900bf;

    /**
     * When no root is given, lookups run against the activity window's decor view, which holds the
     * whole content layout.
     */
    public ModifyPwdActivity_ViewBinding(ModifyPwdActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ModifyPwdActivity_ViewBinding(final ModifyPwdActivity target, View source) {
        this.target = target;

        View view;
        target.etOldPwd = Utils.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'etOldPwd'", EditText.class);
        target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'etNewPwd'", EditText.class);
        target.etSurePwd = Utils.findRequiredViewAsType(source, R.id.et_sure_pwd, "field 'etSurePwd'", EditText.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // The button is kept in a field so that unbind can detach its listener.
        // DebouncingOnClickListener drops rapid repeated clicks, so a double tap sends one
        // request.
        view = Utils.findRequiredView(source, R.id.btn_modify_pwd, "method 'modifyPwdClick'");
        view7f0900bf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.modifyPwdClick();
            }
        });
    }

    @Override
    public void unbind() {
        ModifyPwdActivity target = this.target;
        // Calling unbind a second time throws, because the first call has already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etOldPwd = null;
        target.etNewPwd = null;
        target.etSurePwd = null;
        target.tvTitle = null;

        view7f0900bf.setOnClickListener(null);
        view7f0900bf = null;
    }
}
