/*
 * Base class for form widgets that fixes the height constants used in layout and gives each output
 * method a neutral default. genHTML and genJS return null, which the widgets' genJS loops skip,
 * and the size methods report 0. Post-init script is not kept here but passed up to the parent
 * element.
 */
package com.solvovex.muif.taglib.mform.widgets;

import com.solvovex.muif.taglib.MUISImpl;

import javax.servlet.jsp.JspException;

public class MUIFormElement extends MUISImpl
{
    /**
     * Shared heights returned by calculateElementHeight implementations; MUIDateBoxTagImpl returns
     * MUIFORM_TEXTINPUT_HEIGHT for a visible box.
     */
    public static final int MUIFORM_BLANK_HEIGHT = 40;

    public static final int MUIFORM_TITLE_HEIGHT = 45;

    public static final int MUIFORM_TEXTINPUT_HEIGHT = 40;

    public static final int MUIFORM_SEARCH_LOVINPUT_HEIGHT = 40;

    public static final int MUIFORM_DROPDOWN_HEIGHT = 40;

    public static final int MUIFORM_MULTISELECT_HEIGHT = 40;

    public static final int MUIFORM_MULTILINETEXT_HEIGHT_PERROW = 22;

    public static final int MUIFORM_LABELVALUE_HEIGHT_PER_LINE = 22;

    public static final int MUIFORM_PASSWORD_HEIGHT = 25;

    public static final int MUIFORM_CHECKBOX_HEIGHT = 23;

    public static final int MUIFORM_RADIO_HEIGHT_PERROW = 30;

    public MUIFormElement()
    {
    }

    @Override
    public void init() throws JspException
    {
    }

    @Override
    public String toJSON() throws JspException
    {
        return super.toJSON();
    }

    @Override
    public String genHTML() throws JspException
    {
        return null;
    }

    @Override
    public String genJS() throws JspException
    {
        return null;
    }

    @Override
    public int calculateWidth() throws JspException
    {
        return 0;
    }

    @Override
    public int calculateHeight() throws JspException
    {
        return 0;
    }

    @Override
    public void addAfterInitJS(String afterInitJS) throws JspException
    {
        // Forwarding continues up the parent chain. An element with no parent raises a
        // JspException rather than dropping the script.
        MUISImpl parent = getParent();
        if (parent == null)
            throw new JspException("解析【MUIFormElement】时，找不到父元素。");
        parent.addAfterInitJS(afterInitJS);
    }

}
