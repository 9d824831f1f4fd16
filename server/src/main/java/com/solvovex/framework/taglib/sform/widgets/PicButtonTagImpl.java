/*
 * Client-side half of the picture button. genHTML writes the anchor element carrying the DOM id
 * and name, and genJS emits a new SPicButton(...) call whose argument is the JSON from toJSON. The
 * layout methods required by FormElementImplI return fixed values, and the value and colspan
 * setters ignore their input.
 */
package com.solvovex.framework.taglib.sform.widgets;

import com.solvovex.framework.taglib.sform.FormElementImplI;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class PicButtonTagImpl extends AbstractButton implements FormElementImplI {

    private String iconId;

    @Override
    public String genHTML() throws JspException {

        StringBuffer buffer = new StringBuffer();

        buffer.append("<a type=\"button\" id=\"" + domID
                + "\" class=\"dw-picButton\" name=\"" + name
                + "\" href=\"###\" ");

        // disabled is written as a bare attribute, and title is written only when it is non-empty.
        if (disabled) {
            buffer.append(" disabled ");
        }

        if (title != null && !"".equals(title)) {
            buffer.append(" title=\"" + title + "\"");
        }

        buffer.append("></a>");

        return buffer.toString();
    }

    @Override
    public String genJS() throws JspException {
        String encodeJSON = "";

        try {
            encodeJSON = toJSON();
        } catch (Exception e) {
            throw new JspException("生成标签属性JSON数据时出错！", e);
        }

        StringBuffer buffer = new StringBuffer();

        buffer.append("new SPicButton(");
        buffer.append(encodeJSON);
        buffer.append(")");

        return buffer.toString();
    }

    @Override
    public String toJSON() throws JspException {
        try {
            // Starts from the parent class JSON and adds the two fields. org.json's put drops the
            // key when the value is null, so a missing iconId leaves no iconId entry.
            JSONObject json = new JSONObject(super.toJSON());
            json.put("disabled", disabled);
            json.put("iconId", iconId);
            return json.toString();
        } catch (JSONException e) {
            throw new JspException(e);
        }
    }

    @Override
    public void init() throws JspException {
    }

    @Override
    public int calculateElementHeight(int width) throws JspException {
        return 0;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void setValue(String value) {

    }

    @Override
    public boolean getNextFollowed() {
        return false;
    }

    @Override
    public int getItemColspan() {
        return 0;
    }

    @Override
    public void setItemColspan(int colspan) {

    }

    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }
}
