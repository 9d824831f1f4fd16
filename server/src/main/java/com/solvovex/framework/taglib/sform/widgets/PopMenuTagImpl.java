/*
 * Single entry of a pop-up menu. genHTML encodes the entry as a colon-separated,
 * semicolon-terminated token, and genJS wraps new SPopMenu(...) with the entry's JSON in an
 * immediately invoked function. After-init scripts are forwarded to the parent SImpl, and the
 * FormElementImplI layout methods return fixed zero, false or null values.
 */
package com.solvovex.framework.taglib.sform.widgets;

import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.sform.FormElementImplI;
import com.solvovex.framework.util.LabelValueUtil;

import javax.servlet.jsp.JspException;

import org.json.JSONObject;

public class PopMenuTagImpl extends SImpl implements FormElementImplI {

    private String popValue;
    private String href;
    private String iconId;

    @Override
    public void init() throws JspException {

    }

    @Override
    public String genHTML() throws JspException {
        StringBuffer html = new StringBuffer();
        // Example: a resolved label "Open", href "a.do" and iconId "i1" give "Open:a.do:i1;", and
        // with no icon the result is "Open:a.do;". A null href is appended as the text null.
        html.append(LabelValueUtil.getLabelValue(popValue));
        html.append(":" + href);
        if (iconId != null && !iconId.equals("")) {
            html.append(":");
            html.append(iconId);
        }
        return html.append(";").toString();
    }

    @Override
    public String genJS() throws JspException {
        String encodeJSON = "";
        try {
            encodeJSON = toJSON();
        } catch (Exception e) {
            throw new JspException("生成标签【nextLine】属性JSON数据时出错！", e);
        }

        StringBuffer buffer = new StringBuffer();
        buffer.append("(function(){");
        buffer.append("\t\treturn new SPopMenu(");
        buffer.append(encodeJSON);
        buffer.append("\t\t);");
        buffer.append("}())");
        return buffer.toString();
    }

    @Override
    public int calculateWidth() throws JspException {
        return 0;
    }

    @Override
    public int calculateHeight() throws JspException {
        return 0;
    }

    @Override
    public String toJSON() throws JspException {
        try {
            // popValue is sent raw here, unlike genHTML, which resolves it through LabelValueUtil;
            // null fields are left out of the JSON by put.
            JSONObject json = new JSONObject(super.toJSON());
            json.put("popValue", popValue);
            json.put("href", href);
            json.put("iconId", iconId);
            return json.toString();
        } catch (Exception e) {
            throw new JspException(e);
        }
    }

    public void setPopValue(String popValue) {
        this.popValue = popValue;
    }

    public void setHref(String href) {
        this.href = href;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void setValue(String value) {

    }

    @Override
    public boolean getNextFollowed() {
        return false;
    }

    public String getIconId() {

        return iconId;
    }

    public void setIconId(String iconId) {

        this.iconId = iconId;
    }

    /**
     * A menu entry with no parent throws instead of dropping the script.
     */
    @Override
    public void addAfterInitJS(String js) throws JspException {
        SImpl parent = getParent();
        if (parent == null) {
            throw new JspException("解析【PopMenuTagImpl】时，找不到父元素。");
        }
        parent.addAfterInitJS(js);
    }

    @Override
    public int getItemColspan() {
        return 0;
    }

    @Override
    public void setItemColspan(int colspan) {

    }

    @Override
    public int calculateElementHeight(int cellWidth) throws JspException {
        return 0;
    }

}
