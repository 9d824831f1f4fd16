package com.solvovex.framework.mobileTaglib.mgrid;

import javax.servlet.jsp.JspException;

/**
 * A column of a mobile grid, as the grid tag and MGridColumnsTagImpl see it.
 */
public interface MGridColumnI
{
    public String getName() throws JspException;

    public String getHead() throws JspException;

    public int getWidth() throws JspException;

    public boolean getRequired() throws JspException;

    /**
     * The client-side column object's constructor call.
     */
    public String genJS() throws JspException;

    public String toJSON() throws Exception;
}
