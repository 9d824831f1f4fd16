/*
 * Binds twelve views of RetireManagerActivity from its layout to the activity's fields and
 * releases them again. The constructor looks up each id in a source view and assigns the typed
 * result directly to the target field. unbind() later sets those same fields to null. Binding must
 * happen after the layout is set, and each binding can be unbound only once.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.utils.view.FlowChartView;

public class RetireManagerActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity whose fields are written. It becomes null once unbind() has run, which is
     * how a repeated unbind is detected.
     */
    private RetireManagerActivity target;

    public RetireManagerActivity_ViewBinding(RetireManagerActivity target) {
        // Searches from the window's decor view, so every id in the activity's content hierarchy
        // is in reach. The content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public RetireManagerActivity_ViewBinding(RetireManagerActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException, naming the quoted field, when the id is
        // missing or the view has another type. A layout change therefore fails at bind time.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rvRetire = Utils.findRequiredViewAsType(source, R.id.rv_retire, "field 'rvRetire'", RecyclerView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.ivRight1 = Utils.findRequiredViewAsType(source, R.id.iv_right1, "field 'ivRight1'", ImageView.class);
        target.ivRight2 = Utils.findRequiredViewAsType(source, R.id.iv_right2, "field 'ivRight2'", ImageView.class);
        target.fcvLct1 = Utils.findRequiredViewAsType(source, R.id.fcv_lct1, "field 'fcvLct1'", FlowChartView.class);
        target.fcvLct2 = Utils.findRequiredViewAsType(source, R.id.fcv_lct2, "field 'fcvLct2'", FlowChartView.class);
        target.fcvLct3 = Utils.findRequiredViewAsType(source, R.id.fcv_lct3, "field 'fcvLct3'", FlowChartView.class);
        target.llLct = Utils.findRequiredViewAsType(source, R.id.ll_lct, "field 'llLct'", LinearLayout.class);
        target.btnRefuse = Utils.findRequiredViewAsType(source, R.id.btn_refuse, "field 'btnRefuse'", Button.class);
        target.btnAgree = Utils.findRequiredViewAsType(source, R.id.btn_agree, "field 'btnAgree'", Button.class);
        target.llIdea = Utils.findRequiredViewAsType(source, R.id.ll_idea, "field 'llIdea'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        RetireManagerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first makes a second unbind() hit the check above.
        this.target = null;

        target.tvTitle = null;
        target.rvRetire = null;
        target.tvRight = null;
        target.ivRight1 = null;
        target.ivRight2 = null;
        target.fcvLct1 = null;
        target.fcvLct2 = null;
        target.fcvLct3 = null;
        target.llLct = null;
        target.btnRefuse = null;
        target.btnAgree = null;
        target.llIdea = null;
    }
}
