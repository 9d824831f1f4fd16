/*
 * Serializable holder for one workbench module's fields, all kept as strings with one getter and
 * setter each and no checks or defaults, so every field stays null until set. Because it
 * implements Serializable, a whole module can be put into an Intent or Bundle. WorkBenchRecyBean
 * reads these same getters for its module rows.
 */
package cn.com.solvovex.unicornaged.ui.main.home.workbench.Workbenchbean;

import java.io.Serializable;

/**
 * One module of the workbench (home "my apps" and the catalogue).
 */
public class WorkbenchListBean implements Serializable {
    /**
     * Module id; WorkBenchRecyBean.getId returns it for module rows and returns the group id for
     * title rows.
     */
    private String id;
    private String pid;
    /**
     * Module title; WorkBenchRecyBean.getItemtitle falls back to the group title only when no
     * module is attached, so a null here still reads as null.
     */
    private String itemtitle;
    private String imgurl;
    private String url;
    private String android;
    private String params;
    private String status;
    private String style;
    private String tag;
    private String type;
    private String weex;
    private String area;
    /**
     * Kept as a string, not a boolean, so callers compare text values rather than test a flag.
     */
    private String is_default;
    private String user_type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getItemtitle() {
        return itemtitle;
    }

    public void setItemtitle(String itemtitle) {
        this.itemtitle = itemtitle;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAndroid() {
        return android;
    }

    public void setAndroid(String android) {
        this.android = android;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWeex() {
        return weex;
    }

    public void setWeex(String weex) {
        this.weex = weex;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }
}
