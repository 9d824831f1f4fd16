/*
 * Renders a list title item as a 30px strip holding the value text and More, refresh and show
 * links, and produces the client-side call new ListTitle(json) for it. The JSON merges the
 * superclass's toJSON output with this item's own flags, style values, text and domID.
 * WorklistTagImpl puts the HTML of the first such item above its item area and passes every item's
 * JS to its Worklist constructor.
 */
package com.solvovex.apps.process.taglib.businessQuery;

import javax.servlet.jsp.JspException;

import org.json.JSONObject;

public class ListTitleTagImpl extends AlarmTypeElement implements AlarmTypeI {
    private boolean refreshIconVisible;
    private boolean participatePI;
    private String backgroundColor;
    private String value;
    private static final long serialVersionUID = 1L;

    /**
     * A null value becomes an empty string, so the label never shows the text null. toJSON sees
     * that empty string only if genHTML ran first. The outer div opened below is closed by the
     * last append, and its 30px height matches the space WorklistTagImpl reserves for a title.
     */
    public String genHTML() throws JspException {
        StringBuffer html = new StringBuffer();
        //1. div占位符
        if(value==null){value="";} // value输出为 null兼容
        html.append("<div id=\"" + domID + "\" style=\"height:30px; width:100%; overflow:hidden;\">");
        //2.内容div
        html.append("\t\t<div><label class=\"dw-listtitle-text\">" + value + "</label></div>")
        .append("\t\t<a class=\"dw-listtitle-btn-more\" href=\"###\" >More</a>")
        .append("\t\t<a class=\"dw-listtitle-btn-refresh\" href=\"###\"></a>")
        .append("\t\t<a class=\"dw-listtitle-btn-show\" href=\"###\" ></a>")
        .append("</div>");
        return html.toString();
    }

    @Override
    public String genJS() throws JspException {
        StringBuffer js = new StringBuffer();
        js.append("new ListTitle(");
        try {
            js.append(toJSON());
        } catch (Exception e) {
            throw new JspException("生成标签属性JSON数据时出错！", e);
        }
        js.append(")");
        return js.toString();
    }

    public String toJSON() throws Exception {
        // Starts from whatever the superclass serialises; the puts below overwrite any key of the
        // same name.
        JSONObject jo = new JSONObject(super.toJSON());
        jo.put("refreshIconVisible", refreshIconVisible);
        jo.put("participatePI", participatePI);
        jo.put("fontColor", fontColor);
        jo.put("backgroundColor", backgroundColor);
        jo.put("bold", bold);
        jo.put("underline", underline);
        jo.put("oblique", oblique);
        jo.put("value", value);
        jo.put("domID", domID);
        return jo.toString();
    }

    public void setRefreshIconVisible(boolean refreshIconVisible) {
        this.refreshIconVisible = refreshIconVisible;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setDomID(String domID) {
        this.domID = domID;
    }

    public void setParticipatePI(boolean participatePI) {
        this.participatePI = participatePI;
    }

    public void init() throws JspException {
    }

}
