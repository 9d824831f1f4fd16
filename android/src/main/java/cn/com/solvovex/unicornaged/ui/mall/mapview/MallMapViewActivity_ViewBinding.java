/*
 * Binds MallMapViewActivity's single MapView field to the layout view with id mall_mapview,
 * searching the decor view when no source view is given. unbind nulls the field and throws
 * IllegalStateException if called a second time.
 */
package cn.com.solvovex.unicornaged.ui.mall.mapview;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

import com.amap.api.maps.MapView;

public class MallMapViewActivity_ViewBinding implements Unbinder {
    private MallMapViewActivity target;

    public MallMapViewActivity_ViewBinding(MallMapViewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MallMapViewActivity_ViewBinding(MallMapViewActivity target, View source) {
        this.target = target;

        // Fails with the quoted field name in its message if the view is missing or is not a
        // MapView.
        target.mallMapview = Utils.findRequiredViewAsType(source, R.id.mall_mapview, "field 'mallMapview'", MapView.class);
    }

    @Override
    public void unbind() {
        MallMapViewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mallMapview = null;
    }
}
