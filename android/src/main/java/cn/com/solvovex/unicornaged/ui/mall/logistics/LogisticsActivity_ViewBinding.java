/*
 * Connects LogisticsActivity's view fields to the views in its layout and later releases them. The
 * one-argument constructor searches the activity's decor view, the two-argument one fills each of
 * the seven fields by id and type, and unbind nulls them all.
 */
package cn.com.solvovex.unicornaged.ui.mall.logistics;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class LogisticsActivity_ViewBinding implements Unbinder {
    private LogisticsActivity target;

    public LogisticsActivity_ViewBinding(LogisticsActivity target) {
        // The decor view is the window's root, so the whole activity layout is searched.
        this(target, target.getWindow().getDecorView());
    }

    public LogisticsActivity_ViewBinding(LogisticsActivity target, View source) {
        this.target = target;

        // Each lookup requires the view to exist with the given type; the quoted field name goes
        // into the error message when it does not.
        target.rvLogistics = Utils.findRequiredViewAsType(source, R.id.rv_logistics, "field 'rvLogistics'", RecyclerView.class);
        target.ivLogisticsGoods = Utils.findRequiredViewAsType(source, R.id.iv_logistics_goods, "field 'ivLogisticsGoods'", ImageView.class);
        target.tvLogisticsGoodsname = Utils.findRequiredViewAsType(source, R.id.tv_logistics_goodsname, "field 'tvLogisticsGoodsname'", TextView.class);
        target.tvLogisticsState = Utils.findRequiredViewAsType(source, R.id.tv_logistics_state, "field 'tvLogisticsState'", TextView.class);
        target.tvLogisticsName = Utils.findRequiredViewAsType(source, R.id.tv_logistics_name, "field 'tvLogisticsName'", TextView.class);
        target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        LogisticsActivity target = this.target;
        // A second unbind finds the target already null and throws, so bindings can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvLogistics = null;
        target.ivLogisticsGoods = null;
        target.tvLogisticsGoodsname = null;
        target.tvLogisticsState = null;
        target.tvLogisticsName = null;
        target.ivLeft = null;
        target.tvTitle = null;
    }
}
