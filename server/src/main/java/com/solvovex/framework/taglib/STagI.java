package com.solvovex.framework.taglib;

import java.util.List;

import javax.servlet.jsp.JspException;

/**
 * Implemented by tags that collect the SImpl objects built by their nested tags.
 */
public interface STagI
{
    public void addChild(SImpl child) throws JspException;
    public List<SImpl> getChildren() throws JspException;
}
