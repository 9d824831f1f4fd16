/*
 * Renders a dropdown-grid form widget as an HTML fragment and a matching client-side constructor
 * call. genHTML builds a text input with a dropdown button cell, a read-only mask label and a
 * required-field asterisk. It wraps these either alone or after a label cell, depending on
 * labelValue. genJS embeds the output of toJSON, which adds this class's grid settings to the
 * parent's JSON. Setters and inherited fields such as name, labelValue, colspan and the style
 * flags must be filled before any generate method runs, since every method reads them directly.
 */
package com.solvovex.framework.taglib.sform.widgets;

import com.solvovex.framework.taglib.sform.FormElementImplI;
import com.solvovex.framework.taglib.sform.FormUtil;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单下拉表格模式控件实现类
 * 
 */
public class DropdownGridTagImpl extends TextElement implements FormElementImplI {

    /**
     * Left empty; all configuration arrives through the setters and inherited fields before
     * generation.
     */
    @Override
    public void init() throws JspException {
    }

    @Override
    public String genHTML() throws JspException {

        // The label div is only placed in the output when labelValue is non-null, so its content
        // is never the text null.
        StringBuffer sb = new StringBuffer();
        sb.append("<div class=\"dw-sform-dropdownGrid-label\" >" + labelValue + "</div>");

        StringBuffer gridsb = new StringBuffer();
        
        gridsb.append("<div style=\"position:relative;width:100%;\">");
        gridsb.append("<table style=\"width:100%;\">");
        gridsb.append("\t\t<thead>");
        gridsb.append("\t\t\t\t<tr>");
        gridsb.append("\t\t\t\t\t\t<th></th>");
        gridsb.append("\t\t\t\t\t\t<th></th>");
        gridsb.append("\t\t\t\t</tr>");
        gridsb.append("\t\t</thead>");
        gridsb.append("\t\t<tbody>");
        gridsb.append("\t\t\t\t<tr>");
        gridsb.append("\t\t\t\t\t\t<td>");
        // The title attribute is emitted only for a non-empty title. A null backgroundColor yields
        // an empty CSS value, and isHidden() adds display:none to the input alone.
        gridsb.append(
                "\t\t\t\t\t\t\t\t<input name=\"" + name + "\" type=\"text\" tabIndex=-1 class=\"dw-sform-dropdownGrid-widget\" "
                        + (title == null || "".equals(title) ? "" : "title=\"" + title + "\"")
                        + "style=\"font-weight:" + (bold ? "bold" : "normal") + ";text-decoration:"
                        + (underline ? "underline" : "none") + ";font-style:" + (oblique ? "oblique" : "normal")
                        + ";background-color:" + (backgroundColor != null ? backgroundColor : "") + ";text-align:"
                        + align + ";color:" + fontColor + ";" + (isHidden() ? "display:none;" : "") + "\"/>");
        gridsb.append("\t\t\t\t\t\t</td>");
        gridsb.append("\t\t\t\t\t\t<td style=\"width:22px;\">");
        gridsb.append("\t\t\t\t\t\t\t\t<div class=\"dw-sform-dropdownGrid-lovbtn\" ></div>");
        gridsb.append("\t\t\t\t\t\t</td>");
        gridsb.append("\t\t\t\t</tr>");
        gridsb.append("\t\t</tbody>");
        gridsb.append("</table>");
        // The mask repeats the input's font and colour styling and is visible only when readonly
        // is true; otherwise display:none hides it.
        gridsb.append("<label class=\"dw-sform-widget-readonlyMask\" style=\"" + "font-weight:"
                + (bold ? "bold" : "normal") + ";text-decoration:" + (underline ? "underline" : "none")
                + ";font-style:" + (oblique ? "oblique" : "normal") + ";background-color:"
                + (backgroundColor != null ? backgroundColor : "") + ";text-align:" + align + ";color:" + fontColor
                + ";" + (readonly ? "" : "display:none;") + "\"></label>");

        // The asterisk stays in the markup in every case, and CSS hides it unless required is
        // true.
        gridsb.append("<span class=\"dw-sform-widget-required\"style=\"" + (required ? "" : "display:none;") + "\">*</span>");
        gridsb.append("</div>\t\t\t");

        StringBuffer resultsb = new StringBuffer();
        // With no label, the grid sits in a single-cell table and the colspan value is not used.
        if (labelValue == null) {
            resultsb.append("\t\t<table class=\"dw-sform-dropdownGrid\" id=\"" + domID + "\">\t\t\t");
            resultsb.append("\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
            resultsb.append("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
            resultsb.append("\t\t\t\t\t<td>\t\t\t\t\t\t\t\t\t\t\t\t\t");
            resultsb.append(gridsb.toString());
            resultsb.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t\t\t");
            resultsb.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
            resultsb.append("\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
            resultsb.append("\t\t</table>\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
            return resultsb.toString();
        } else {
            // With a label, the header row fixes the column count. For colspan 4, it gets four
            // empty th cells, the label cell spans 1 and the grid cell spans 3.
            resultsb.append("\t\t<table class=\"dw-sform-dropdownGrid\" id=\"" + domID + "\"> \t\t\t");
            resultsb.append("\t\t\t<thead> \t\t\t\t\t\t\t\t\t\t\t\t\t\t");
            resultsb.append("\t\t\t\t<tr> \t\t\t\t\t\t\t\t\t\t\t\t\t\t");
            // The loop runs from 1 to colspan inclusive, giving exactly colspan header cells;
            // colspan 0 or less gives none.
            for (int i = 1; i <= colspan; i++) {
                resultsb.append("\t\t\t\t<th></th>\t\t\t\t\t\t\t\t\t\t\t\t");
            }
            resultsb.append("\t\t\t\t</tr> \t\t\t\t\t\t\t\t\t\t\t\t\t\t");
            resultsb.append("\t\t\t</thead>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
            resultsb.append("\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
            resultsb.append("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
            resultsb.append("\t\t\t\t\t<td colspan=\"1\">\t\t\t\t\t\t\t\t\t\t");
            resultsb.append(sb.toString());
            resultsb.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t\t\t");
            resultsb.append("\t\t\t\t\t<td colspan=\"" + (colspan - 1) + "\">\t\t\t\t\t\t");
            resultsb.append(gridsb.toString());
            resultsb.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t\t\t");
            resultsb.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
            resultsb.append("\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
            resultsb.append("\t\t</table>\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
            return resultsb.toString();
        }
    }

    @Override
    public String genJS() throws JspException {
        // The result is the text new SDropdownGrid({...}), with the JSON object literal as its
        // single argument.
        StringBuffer sb = new StringBuffer();
        sb.append("new SDropdownGrid(");
        try {
            sb.append(this.toJSON());
        } catch (Exception e) {
            throw new JspException("生成标签【lovInput:" + this.name + "】属性JSON数据时出错！", e);
        }
        sb.append(")");
        return sb.toString();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int calculateElementHeight(int parentWidth) throws JspException {
        // A non-positive parent width short-circuits to zero height before the division by
        // colspan.
        if (parentWidth <= 0)
            return 0;
        // 每行的高度
        int rowHeight = 25;

        // Integer division gives the width of one column, minus 12 px of padding. For parentWidth
        // 600 and colspan 3, that is 200 - 12 = 188.
        int contentWidth = parentWidth / this.colspan - 3 * 2 - 3 * 2;
        int singleHeight = FormUtil.calcTextContentHeight(this.labelValue, contentWidth);
        // The row grows only when the wrapped label is taller than 25 px.
        if (rowHeight <= singleHeight)
            rowHeight = singleHeight;
        rowHeight = rowHeight + 9;

        // For a label that fits in 25 px, the row is 25 + 9 = 34, and the result is 34 + 12 = 46.
        int result = rowHeight + 9 + 1 + 1 + 1;

        return result;
    }

    @Override
    public String toJSON() throws JspException {
        try {
            // The parent's JSON string is parsed back into an object so grid keys can be added.
            // With org.json, putting a null value removes the key, so unset fields are left out.
            String json = super.toJSON();
            JSONObject jsonObj = new JSONObject(json);
            jsonObj.put("fillMapping", this.fillMapping);
            jsonObj.put("jsAfterFill", this.jsAfterFill);
            jsonObj.put("ddgridDataName", this.ddgridDataName);
            jsonObj.put("visiableColNames", this.visiableColNames);
            jsonObj.put("searchableColNames", this.searchableColNames);
            jsonObj.put("widthConfig", this.widthConfig);
            jsonObj.put("patentId", this.patentId);
            jsonObj.put("invalideMessage", this.invalideMessage);
            return jsonObj.toString();
        } catch (JSONException e) {
            // JSON errors are wrapped so callers only deal with JspException.
            throw new JspException(e);
        }
    }

    @Override
    public int getItemColspan() {
        // Returns the same colspan that drives the header cell count and the height calculation.
        return this.colspan;
    }

    @Override
    public boolean getNextFollowed() {
        return this.nextTagFollowed;
    }

    /**
     * These strings are passed to the client unchanged through toJSON; none is read or checked on
     * the server.
     */
    private String fillMapping;
    private String jsAfterFill;
    private String ddgridDataName;
    private String visiableColNames;
    private String searchableColNames;
    private String widthConfig;
    private String patentId;

    public void setFillMapping(String fillMapping) {
        this.fillMapping = fillMapping;
    }

    public void setJsAfterFill(String jsAfterFill) {
        this.jsAfterFill = jsAfterFill;
    }

    public void setDdgridDataName(String ddgridDataName) {
        this.ddgridDataName = ddgridDataName;
    }

    public void setVisiableColNames(String visiableColNames) {
        this.visiableColNames = visiableColNames;
    }

    public void setSearchableColNames(String searchableColNames) {
        this.searchableColNames = searchableColNames;
    }

    public void setWidthConfig(String widthConfig) {
        this.widthConfig = widthConfig;
    }

    public void setPatentId(String patentId) {
        this.patentId = patentId;
    }

    /**
     * Writes the inherited colspan field, so it affects genHTML and calculateElementHeight as well
     * as getItemColspan.
     */
    @Override
    public void setItemColspan(int itemColspan) {
        this.colspan = itemColspan;
    }

    /**
     * Also serialized by toJSON under the same key spelling, which the client code must match.
     */
    private String invalideMessage;

    public void setInvalideMessage(String invalideMessage) {
        this.invalideMessage = invalideMessage;
    }
}
