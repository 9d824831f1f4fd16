/*
 * Title-bar node that renders the title's HTML, its client-side constructor call and its JSON
 * attributes. genHTML writes an outer div with the background colour, then an optional icon div, a
 * styled text div, and a button-group div holding each child's HTML in order. genJS emits "new
 * SFormTitle(" with this node's JSON, followed by each child's non-empty JavaScript as further
 * arguments. toJSON extends the parent class's JSON with the styling fields. For layout the node
 * reports a fixed height, an item colspan of 0 and no following element.
 */
package com.solvovex.framework.taglib.sform.widgets;

import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.sform.FormElementImplI;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class FormTitleTagImpl extends FullColspanSimpleElement implements FormElementImplI {

    private String  align;

    private String  backgroundColor;
    private boolean bold;
    private String  fontColor;
    private String  iconId;

    private boolean oblique;

    private boolean underline;
    private String  value;

    public String genHTML() throws JspException {
        StringBuffer html = new StringBuffer();
        // Replaces a null title with "" in the field itself. A toJSON call after genHTML therefore
        // sends "", whereas before it org.json's put with a null value leaves the "value" key out.
        if (value == null) {
            value = "";
        }
        // A null background colour leaves the CSS value empty instead of writing "null".
        html.append("<div id=\"" + domID + "\" class=\"dw-sform-formTitle\"" + "style=\"background-color:" + (backgroundColor == null ? "" : backgroundColor)
                + ";\">");
        // The icon class is built from iconId; the default "tag_form_title" gives
        // "dw_icon_tag_form_title_normal". A null or empty iconId renders no icon div.
        if (iconId != null && !"".equals(iconId)) {
            html.append("<div class=\"dw-sform-formTitle-icon dw_icon_" + iconId + "_normal" + "\"></div>");
        }
        // Each boolean is mapped to a CSS keyword: bold to bold/normal, underline to
        // underline/none, and oblique to oblique/normal.
        html.append("<div class=\"dw-sform-formTitle-text\" style=\"font-weight:" + (bold ? "bold" : "normal") + ";" + "text-decoration:" + (underline ? "underline" : "none")
                + ";" + "font-style:" + (oblique ? "oblique" : "normal") + ";" + "text-align:" + align + ";" + "color:" + fontColor + ";\"" + ">" + value + "</div>");
        html.append("\t\t<div class=\"dw-sform-formTitle-btngroup\">");
        for (int i = 0; i < getChildren().size(); i++) {
            SImpl childNode = getChildren().get(i);
            String childHtmlStr = childNode.genHTML();
            // Children returning null or "" add nothing; a plain FormElement returns null here.
            if (childHtmlStr != null && !"".equals(childHtmlStr)) {
                html.append(childHtmlStr);
            }
        }
        html.append("\t\t</div>");

        html.append("</div>");
        return html.toString();
    }

    public String genJS() throws JspException {
        try {
            StringBuffer js = new StringBuffer();
            js.append("new SFormTitle(");
            js.append(toJSON());
            // Example: two children whose JavaScript is A and B produce "new
            // SFormTitle({...},A,B)", while children with null or empty JavaScript are left out.
            for (int i = 0; i < getChildren().size(); i++) {
                SImpl childNode = getChildren().get(i);
                String childJSStr = childNode.genJS();
                if ((childJSStr != null) && (!"".equals(childJSStr))) {
                    js.append("," + childNode.genJS());
                }
            }
            js.append(")");
            return js.toString();
        } catch (Exception e) {
            throw new JspException("生成标签属性JSON数据时出错！", e);
        }
    }

    @Override
    public String toJSON() throws JspException {
        try {
            // Starts from the parent class's JSON, and the keys set below override any of the same
            // name.
            String parentAttrs = super.toJSON();
            JSONObject attrs = new JSONObject(parentAttrs);
            attrs.put("value", value);
            attrs.put("align", align);
            attrs.put("fontColor", fontColor);
            attrs.put("backgroundColor", backgroundColor);
            attrs.put("domID", domID);
            attrs.put("bold", bold);
            attrs.put("underline", underline);
            attrs.put("oblique", oblique);
            attrs.put("iconId", iconId);
            return attrs.toString();
        } catch (JSONException e) {
            throw new JspException(e);
        }
    }

    public String getName() {
        return name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public void setOblique(boolean oblique) {
        this.oblique = oblique;
    }

    /**
     * A title reports 0 and setItemColspan ignores its argument, so colspan settings have no
     * effect on it.
     */
    public int getItemColspan() {
        return 0;
    }

    public void setItemColspan(int colspan) {
    }

    public boolean getNextFollowed() {
        return false;
    }

    public void init() throws JspException {
    }

    /**
     * The width is ignored; a title always takes FORM_TITLE_HEIGHT.
     */
    public int calculateElementHeight(int formClientWidth) throws JspException {
        return FormElement.FORM_TITLE_HEIGHT;
    }

    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }
}
