package com.solvovex.framework.taglib.sform;

import javax.servlet.jsp.JspException;

/**
 * Implemented by every element an sform lays out in its column matrix (the widget impls, which are
 * also SImpl nodes).
 */
public interface FormElementImplI
{
    /**
     * The element's name: the key of its value in the form's data row.
     */
    public String getName();

    /**
     * Sets the value read from the form's data row.
     */
    public void setValue(String value);

    /**
     * Number of form columns the element takes.
     */
    public int getItemColspan();

    public void setItemColspan(int colspan);

    /**
     * True when the next element follows on the same line (the two are laid out as one).
     */
    public boolean getNextFollowed();

    /**
     * Height the element needs when it is given the width of its columns.
     */
    public int calculateElementHeight(int width) throws JspException;

    public void init() throws JspException;

    public String genHTML() throws JspException;

    public String genJS() throws JspException;
}
