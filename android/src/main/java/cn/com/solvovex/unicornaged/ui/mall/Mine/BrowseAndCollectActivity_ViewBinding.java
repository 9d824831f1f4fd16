/*
 * Fills the activity's annotated view fields by looking up each id under a root view and casting
 * it, and clears them again on unbind. ButterKnife.bind in onCreate creates this binding, and
 * onDestroy calls unbind on it; a second unbind throws.
 */
package cn.com.solvovex.unicornaged.ui.mall.Mine;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

public class BrowseAndCollectActivity_ViewBinding implements Unbinder {
    private BrowseAndCollectActivity target;

    public BrowseAndCollectActivity_ViewBinding(BrowseAndCollectActivity target) {
        // The one-argument form searches the window's decor view, so the content view must already
        // be set; onCreate does this before binding.
        this(target, target.getWindow().getDecorView());
    }

    public BrowseAndCollectActivity_ViewBinding(BrowseAndCollectActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing or the view has a different
        // type. The quoted string only feeds that message.
        target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.llToolbar = Utils.findRequiredViewAsType(source, R.id.ll_toolbar, "field 'llToolbar'", LinearLayout.class);
        target.rvGoodslist = Utils.findRequiredViewAsType(source, R.id.rv_goodslist, "field 'rvGoodslist'", RecyclerView.class);
        target.cbSelectall = Utils.findRequiredViewAsType(source, R.id.cb_selectall, "field 'cbSelectall'", CheckBox.class);
        target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", Button.class);
        target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", RelativeLayout.class);
        target.tvEmptyTips = Utils.findRequiredViewAsType(source, R.id.tv_empty_tips, "field 'tvEmptyTips'", TextView.class);
        target.rlBrowseEmpty = Utils.findRequiredViewAsType(source, R.id.rl_browse_empty, "field 'rlBrowseEmpty'", RelativeLayout.class);
        target.tvLoadingState = Utils.findRequiredViewAsType(source, R.id.tv_loading_state, "field 'tvLoadingState'", TextView.class);
    }

    @Override
    public void unbind() {
        BrowseAndCollectActivity target = this.target;
        // Clearing target first makes any later call fail here instead of nulling the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling the fields drops the references to the views, so any later use of them in the
        // activity sees null.
        target.ivLeft = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.llToolbar = null;
        target.rvGoodslist = null;
        target.cbSelectall = null;
        target.btnDelete = null;
        target.layoutBottom = null;
        target.tvEmptyTips = null;
        target.rlBrowseEmpty = null;
        target.tvLoadingState = null;
    }
}
