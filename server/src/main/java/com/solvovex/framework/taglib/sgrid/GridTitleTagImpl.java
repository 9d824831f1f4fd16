/*
 * Holds the display settings of a grid title and turns them into client-side output. toJSON merges
 * the settings into the base SImpl JSON. genJS wraps that JSON, followed by each child's script,
 * in a "new GridTitle(...)" expression. genHTML emits the children's markup inside a hidden div.
 * After-init script is forwarded to the parent impl, so the title must be attached to a parent
 * before that is used.
 */
package com.solvovex.framework.taglib.sgrid;

import com.solvovex.framework.taglib.SImpl;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 参见 GridTitleTag 描述
 */
public class GridTitleTagImpl extends SImpl {
    private String value;
    private String fontColor;
    private String backgroundColor;
    private boolean bold;
    private boolean oblique;
    private String domID;
    private String iconId;

    /**
     * For example, with two children whose genJS return "x" and "", the result is "new
     * GridTitle({...},x)". Each non-empty child script becomes one more constructor argument after
     * the JSON.
     */
    public String genJS() throws JspException {
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("new GridTitle(");
            sb.append(this.toJSON());

            for (int i = 0; i < getChildren().size(); i++) {
                SImpl si = getChildren().get(i);
                String js = si.genJS();
                // Children returning null or an empty string are skipped, so no empty argument or
                // stray comma is produced.
                if (js == null || "".equals(js)) {
                } else {
                    sb.append("," + si.genJS());
                }
            }

            sb.append(")");
            return sb.toString();

        } catch (JspException re) {
            throw new JspException(re);
        }
    }

    public void init() throws JspException {
    }

    /**
     * Width and height are fixed values and do not depend on the title text or its children.
     */
    public int calculateWidth() throws JspException {
        return 10;
    }

    public int calculateHeight() throws JspException {
        return 0;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setOblique(boolean oblique) {
        this.oblique = oblique;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setDomID(String domID) {
        this.domID = domID;
    }

    public void addAfterInitJS(String js) throws JspException {
        // The title collects no after-init script itself. It needs a parent impl and throws a
        // JspException when detached.
        SImpl imp = this.getParent();
        if (imp == null) {
            throw (new JspException("解析【GridTitleTagImpl】时，找不到父元素。"));
        }
        imp.addAfterInitJS(js);
    }

    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    @Override
    public String genHTML() throws JspException {
        StringBuffer sb = new StringBuffer();
        // Child markup is placed inside a div hidden with display:none, so it reaches the page
        // without being shown in the title area.
        sb.append("<div style=\"display:none;\">");
        for (int i = 0; i < getChildren().size(); i++) {
            SImpl si = getChildren().get(i);
            String js = si.genHTML();
            if (js == null || "".equals(js)) {
            } else {
                sb.append(js);
            }
        }
        sb.append("</div>");
        return sb.toString();
    }

    public String toJSON() throws JspException {
        try {
            // The base JSON must parse as an object. put then overwrites any base keys with the
            // same names, so, for example, a base "value" is replaced by this title's value.
            String json = super.toJSON();
            JSONObject obj = new JSONObject(json);
            obj.put("domID", this.domID);
            obj.put("value", this.value);
            obj.put("fontColor", this.fontColor);
            obj.put("backgroundColor", this.backgroundColor);
            obj.put("bold", this.bold);
            obj.put("oblique", this.oblique);
            obj.put("iconId", this.iconId);
            return obj.toString();
        } catch (JSONException e) {
            throw new JspException(e);
        }
    }
}
