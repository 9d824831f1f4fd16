/*
 * Connects ChildOptionFragment's two bound view fields to views in the inflated layout. The
 * constructor looks up each view by id, and findRequiredViewAsType fails if a view is missing or
 * has the wrong type. unbind clears both fields and the stored target.
 */
package cn.com.solvovex.unicornaged.ui.main.home.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class ChildOptionFragment_ViewBinding implements Unbinder {
    private ChildOptionFragment target;

    public ChildOptionFragment_ViewBinding(ChildOptionFragment target, View source) {
        this.target = target;

        target.rvOption = Utils.findRequiredViewAsType(source, R.id.rv_option, "field 'rvOption'", RecyclerView.class);
        target.llOption = Utils.findRequiredViewAsType(source, R.id.ll_option, "field 'llOption'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ChildOptionFragment target = this.target;
        // Clearing target first makes a repeated unbind fail fast rather than null the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvOption = null;
        target.llOption = null;
    }
}
