/*
 * Serializable data holder for one workbench group: its title, tag, id, style, params and weex
 * values, plus its WorkbenchListBean entries in data. The getters and setters read and write the
 * fields directly.
 */
package cn.com.solvovex.unicornaged.ui.main.home.workbench.Workbenchbean;

import java.io.Serializable;
import java.util.List;

public class UncheckBean implements Serializable {
    private String itemtitle;
    private String params;
    private String weex;
    private String style;
    private String tag;
    private String id;
    private List<WorkbenchListBean> data;


    public String getItemtitle() {
        return itemtitle;
    }

    public void setItemtitle(String itemtitle) {
        this.itemtitle = itemtitle;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getWeex() {
        return weex;
    }

    public void setWeex(String weex) {
        this.weex = weex;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * getItemTitle and setItemTitle are a second pair over the same itemtitle field, so either
     * spelling reads what the other wrote.
     */
    public String getItemTitle() {
        return itemtitle;
    }

    public void setItemTitle(String title) {
        this.itemtitle = title;
    }

    public List<WorkbenchListBean> getData() {
        return data;
    }

    public void setData(List<WorkbenchListBean> data) {
        this.data = data;
    }
}
