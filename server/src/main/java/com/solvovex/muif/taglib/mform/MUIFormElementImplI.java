package com.solvovex.muif.taglib.mform;

import javax.servlet.jsp.JspException;

/**
 * Implemented by every element a mui form holds (the widget impls, which are also MUISImpl
 * nodes): the form binds its data row to the elements by name and stacks them by their heights.
 */
public interface MUIFormElementImplI
{
    /**
     * The element's name: the key of its value in the form's data row.
     */
    public String getName();

    /**
     * Sets the value read from the form's data row.
     */
    public void setValue(String value);

    public boolean isHidden();

    public void setHidden(boolean hidden);

    /**
     * Share of the row the label takes.
     */
    public String getLabelWidthScale();

    public void setLabelWidthScale(String labelWidthScale);

    /**
     * Share of the row the value takes.
     */
    public String getValueWidthScale();

    public void setValueWidthScale(String valueWidthScale);

    /**
     * Height the element needs when it is given this width.
     */
    public int calculateElementHeight(int width) throws JspException;
}
