/*
 * Binds the three views that GDMapFragment marks with @BindView, looking each one up by ID in the
 * given root view and failing if any is missing. unbind clears them and may run only once.
 */
package cn.com.solvovex.unicornaged.ui.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

import com.amap.api.maps.MapView;

public class GDMapFragment_ViewBinding implements Unbinder {
  private GDMapFragment target;

  public GDMapFragment_ViewBinding(GDMapFragment target, View source) {
    this.target = target;

    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    target.rlPhoneTip = Utils.findRequiredViewAsType(source, R.id.rl_phone_tip, "field 'rlPhoneTip'", RelativeLayout.class);
    target.ivPhoneTipClose = Utils.findRequiredViewAsType(source, R.id.iv_phone_tip_close, "field 'ivPhoneTipClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    GDMapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the check above.
    this.target = null;

    target.mapView = null;
    target.rlPhoneTip = null;
    target.ivPhoneTipClose = null;
  }
}
