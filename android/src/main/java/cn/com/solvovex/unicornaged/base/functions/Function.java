/*
 * Represents one clickable menu entry that carries an id, a display name and an icon resource. A
 * click goes one of three ways. If the entry is marked Weex and has a URL, it opens WeexActivity.
 * If it is marked Weex but has no URL, it shows BuildingActivity. Otherwise it calls the
 * subclass's native onClick with the BaseActivity found from the clicked view. The Weex flag and
 * URL are set from outside after construction, and both default to false and null, so an entry
 * takes the native path until they are set.
 */
package cn.com.solvovex.unicornaged.base.functions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.ui.building.BuildingActivity;
import cn.com.solvovex.unicornaged.utils.UIUtils;
import cn.com.solvovex.unicornaged.weex.WeexActivity;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public abstract class Function implements View.OnClickListener {
    private static final String TAG = "Debug_" + Function.class.getSimpleName();
    private String fnId;
    private String fnName;
    private int icon;

    private boolean isWeex;
    private String weexUrl;


    public Function(String fnId, String fnName, int icon) {
        this.fnId = fnId;
        this.fnName = fnName;
        this.icon = icon;
    }

    /**
     * 功能id
     */
    public String getFnId() {
        return fnId;
    }

    /**
     * 功能名称
     */
    public String getFnName() {
        return fnName;
    }

    public int getIcon() {
        return icon;
    }

    public void setWeex(boolean weex) {
        isWeex = weex;
    }

    public void setWeexUrl(String weexUrl) {
        this.weexUrl = weexUrl;
    }

    @Override
    public void onClick(View v) {
        if (isWeex) { // weex功能
            // TextUtils.isEmpty treats both null and "" as not yet opened.
            if (!TextUtils.isEmpty(weexUrl)) { // 已开通
                startWeexActivity(UIUtils.getBaseActivityFromView(v), fnName, weexUrl, fnId);
            } else { // 未开通
                BuildingActivity.showThis(UIUtils.getBaseActivityFromView(v), "");
            }
        } else { // 原生功能
            onClick(UIUtils.getBaseActivityFromView(v));
        }
    }

    abstract protected void onClick(BaseActivity activity);

    /**
     * 获取二级功能菜单列表
     */
    public List<? extends Function> getSubList() {
        // A null or empty list means the entry has no second-level menu, and FunctionHub then
        // stores nothing for it.
        return null;
    }

    private void startWeexActivity(Context mContext, String name, String url, String fnid) {
        Intent intent = new Intent(mContext, WeexActivity.class);
        intent.putExtra("pageName", name);
        // The Weex page address travels as the Intent data, and the display name travels as the
        // "pageName" extra.
        intent.setData(Uri.parse(url));
        Bundle extras = new Bundle();
        JSONObject options = new JSONObject();
        options.put("hideback", "false");
        options.put("showclose", "false");
        options.put("serveraddress", "https://server.example/");
        options.put("fnid", fnid);
        // The options are passed as a JSON string under "options", and the flags are the strings
        // "false", not booleans.
        extras.putSerializable("options", options.toJSONString());
        intent.putExtras(extras);

        // No NEW_TASK flag is added because the context is the activity resolved from the view.
        mContext.startActivity(intent);
    }
}
