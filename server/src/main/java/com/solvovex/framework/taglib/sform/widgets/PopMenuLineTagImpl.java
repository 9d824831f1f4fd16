/*
 * Separator entry of a pop-up menu. Its HTML is the fixed token "splitLine;", and its JS is an
 * immediately invoked function returning a new SPopMenuLine built from the base SImpl JSON.
 */
package com.solvovex.framework.taglib.sform.widgets;

import com.solvovex.framework.taglib.SImpl;

import javax.servlet.jsp.JspException;

public class PopMenuLineTagImpl extends SImpl {

    @Override
    public void init() throws JspException {

    }

    @Override
    public String genHTML() throws JspException {
        return "splitLine;";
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
        buffer.append("\t\treturn new SPopMenuLine(");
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
        return super.toJSON();
    }

    /**
     * After-init scripts are passed up to the parent rather than kept here; a line with no parent
     * throws.
     */
    @Override
    public void addAfterInitJS(String js) throws JspException {
        SImpl parent = getParent();
        if (parent == null) {
            throw new JspException("解析【PopMenuLineTagImpl】时，找不到父元素。");
        }
        parent.addAfterInitJS(js);
    }

}
