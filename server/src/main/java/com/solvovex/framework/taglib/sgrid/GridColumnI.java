package com.solvovex.framework.taglib.sgrid;

import javax.servlet.jsp.JspException;

/**
 * A column of a grid, as the grid tag and GridColumnsTagImpl see it.
 */
public interface GridColumnI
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

    public void addPopMenu(GridPopMenuI menu);
}
