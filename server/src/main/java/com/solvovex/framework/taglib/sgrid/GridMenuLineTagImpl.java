/*
 * Renders a popup-menu entry as the fixed script text "new GridMenuItem()" with no options object,
 * and rethrows any exception as a JspException that keeps the message and cause.
 */
package com.solvovex.framework.taglib.sgrid;

import javax.servlet.jsp.JspException;

public class GridMenuLineTagImpl extends GridPopMenuI
{
    private static final long serialVersionUID = 1L;

    public String genJS() throws JspException
    {
        try
        {
            return new StringBuffer().append("new GridMenuItem()").toString();
        }
        catch (Exception e)
        {
            throw new JspException(e.getMessage(), e);
        }
    }
}
