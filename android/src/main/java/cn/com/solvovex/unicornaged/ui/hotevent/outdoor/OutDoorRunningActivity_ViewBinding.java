/*
 * Looks up twelve views in the activity's layout and stores them in the activity's fields, then
 * clears those fields again in unbind. The one-argument constructor uses the window's decor view
 * as the lookup root, so the activity's content view must already be set. unbind works once: the
 * target reference is cleared first, so a second call throws.
 */
package cn.com.solvovex.unicornaged.ui.hotevent.outdoor;

import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.utils.view.CircleImageView;

public class OutDoorRunningActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. Its null state marks the bindings as already
     * cleared.
     */
    private OutDoorRunningActivity target;

    public OutDoorRunningActivity_ViewBinding(OutDoorRunningActivity target) {
        // The decor view is the root of the whole window, so it covers every id in the activity's
        // content layout.
        this(target, target.getWindow().getDecorView());
    }

    public OutDoorRunningActivity_ViewBinding(OutDoorRunningActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type. The quoted field
        // name appears in the error message.
        target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
        target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.btnStart = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btnStart'", Button.class);
        target.chronometer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'chronometer'", Chronometer.class);
        target.tvRunTime = Utils.findRequiredViewAsType(source, R.id.tv_run_time, "field 'tvRunTime'", TextView.class);
        target.tvRunPace = Utils.findRequiredViewAsType(source, R.id.tv_run_pace, "field 'tvRunPace'", TextView.class);
        target.tvRunDis = Utils.findRequiredViewAsType(source, R.id.tv_run_dis, "field 'tvRunDis'", TextView.class);
        target.tvCurrentPosition = Utils.findRequiredViewAsType(source, R.id.tv_current_position, "field 'tvCurrentPosition'", TextView.class);
        target.ivRunStart = Utils.findRequiredViewAsType(source, R.id.iv_run_start, "field 'ivRunStart'", ImageView.class);
        target.llsuccess = Utils.findRequiredViewAsType(source, R.id.ll_success, "field 'llsuccess'", LinearLayout.class);
        // This view must be a CircleImageView, not a plain ImageView.
        target.ivLocation = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'ivLocation'", CircleImageView.class);
    }

    @Override
    public void unbind() {
        OutDoorRunningActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so any later call fails at the guard above.
        this.target = null;

        // Dropping these references keeps the activity from holding on to the views of a layout
        // that is gone.
        target.tvStart = null;
        target.tvResult = null;
        target.tvTitle = null;
        target.btnStart = null;
        target.chronometer = null;
        target.tvRunTime = null;
        target.tvRunPace = null;
        target.tvRunDis = null;
        target.tvCurrentPosition = null;
        target.ivRunStart = null;
        target.llsuccess = null;
        target.ivLocation = null;
    }
}
