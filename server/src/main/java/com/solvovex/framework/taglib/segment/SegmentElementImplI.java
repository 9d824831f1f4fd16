package com.solvovex.framework.taglib.segment;

import javax.servlet.jsp.JspException;

/**
 * Implemented by every element a segment lays out in its column lines (the segment widget impls,
 * which are also SImpl nodes).
 */
public interface SegmentElementImplI
{
    public String getName();

    public void setValue(String value);

    /**
     * Number of segment columns the element takes.
     */
    public int getItemColspan();

    public void setItemColspan(int colspan);

    /**
     * True when the next element follows on the same line.
     */
    public boolean getNextFollowed();

    /**
     * Height the element needs when it is given the width of its columns.
     */
    public int calculateElementHeight(int width) throws JspException;

    /**
     * Width the element needs.
     */
    public int calculateElementWidth() throws JspException;

    public void init() throws JspException;

    public String genHTML() throws JspException;

    public String genJS() throws JspException;
}
