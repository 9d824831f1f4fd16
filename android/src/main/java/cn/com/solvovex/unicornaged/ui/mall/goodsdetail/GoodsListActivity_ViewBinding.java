/*
 * Assigns GoodsListActivity's view fields from views found by id and later releases them. The
 * one-argument constructor roots the lookups at the activity window's decor view, and the
 * two-argument one assigns each field through findRequiredViewAsType. That call fails if the view
 * is missing or of the wrong type, and its description string names the field in the error. unbind
 * nulls every field along with the stored target, so it can run only once.
 */
package cn.com.solvovex.unicornaged.ui.mall.goodsdetail;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.solvovex.unicornaged.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GoodsListActivity_ViewBinding implements Unbinder {
    private GoodsListActivity target;

    public GoodsListActivity_ViewBinding(GoodsListActivity target) {
        // The activity's content view must already be set, since every lookup searches the decor
        // view.
        this(target, target.getWindow().getDecorView());
    }

    public GoodsListActivity_ViewBinding(GoodsListActivity target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.llPagename = Utils.findRequiredViewAsType(source, R.id.ll_pagename, "field 'llPagename'", LinearLayout.class);
        target.iconQuery = Utils.findRequiredViewAsType(source, R.id.icon_query, "field 'iconQuery'", ImageView.class);
        target.etQuery = Utils.findRequiredViewAsType(source, R.id.et_query, "field 'etQuery'", EditText.class);
        target.ivMenu = Utils.findRequiredViewAsType(source, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
        target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
        target.llSearchbar = Utils.findRequiredViewAsType(source, R.id.ll_searchbar, "field 'llSearchbar'", LinearLayout.class);
        target.llSerach = Utils.findRequiredViewAsType(source, R.id.ll_serach, "field 'llSerach'", LinearLayout.class);
        target.ivChangeList = Utils.findRequiredViewAsType(source, R.id.iv_change_list, "field 'ivChangeList'", ImageView.class);
        target.listGoods = Utils.findRequiredViewAsType(source, R.id.list_goods, "field 'listGoods'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.tvEmptyTips = Utils.findRequiredViewAsType(source, R.id.tv_empty_tips, "field 'tvEmptyTips'", TextView.class);
        target.rlDetailEmpty = Utils.findRequiredViewAsType(source, R.id.rl_detail_empty, "field 'rlDetailEmpty'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        GoodsListActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws IllegalStateException
        // instead of silently repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to its views after unbinding; this
        // list mirrors the assignments in the constructor.
        target.ivBack = null;
        target.llPagename = null;
        target.iconQuery = null;
        target.etQuery = null;
        target.ivMenu = null;
        target.llSearch = null;
        target.llSearchbar = null;
        target.llSerach = null;
        target.ivChangeList = null;
        target.listGoods = null;
        target.refreshLayout = null;
        target.tvEmptyTips = null;
        target.rlDetailEmpty = null;
    }
}
