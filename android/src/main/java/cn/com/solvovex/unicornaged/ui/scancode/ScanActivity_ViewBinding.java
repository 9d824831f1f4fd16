/*
 * Assigns the five views that ScanActivity marks with @BindView from their layout ids, and sets
 * them back to null in unbind. findRequiredViewAsType receives each field's description to use in
 * its error if a view is missing or has the wrong type. unbind works once only: after it clears
 * target, a second call throws IllegalStateException.
 */
package cn.com.solvovex.unicornaged.ui.scancode;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zbar.ZBarView;
import cn.com.solvovex.unicornaged.R;

public class ScanActivity_ViewBinding implements Unbinder {

    private ScanActivity target;


    public ScanActivity_ViewBinding(ScanActivity target) {
        // Searches the whole window's decor view, so it must run after setContentView has
        // installed the layout.
        this(target, target.getWindow().getDecorView());
    }

    public ScanActivity_ViewBinding(ScanActivity target, View source) {
        this.target = target;
        target.zbarView = Utils.findRequiredViewAsType(source, R.id.zbar_view, "field 'zbarView'", ZBarView.class);
        target.ivLocalPhoto = Utils.findRequiredViewAsType(source, R.id.iv_local_photo, "field 'ivLocalPhoto'", ImageView.class);
        target.tvFlashlightStatus = Utils.findRequiredViewAsType(source, R.id.tv_flashlight_status, "field 'tvFlashlightStatus'", TextView.class);
        target.ivScanExit = Utils.findRequiredViewAsType(source, R.id.iv_scan_exit, "field 'ivScanExit'", ImageView.class);
        target.ivFlashlight = Utils.findRequiredViewAsType(source, R.id.iv_flashlight, "field 'ivFlashlight'", ImageView.class);
    }

    @Override
    public void unbind() {
        ScanActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.zbarView = null;
        target.ivLocalPhoto = null;
        target.tvFlashlightStatus = null;
        target.ivScanExit = null;
        target.ivFlashlight = null;
    }
}
