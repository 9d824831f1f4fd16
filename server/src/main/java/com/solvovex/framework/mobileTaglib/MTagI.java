/*
 * Lets a child tag hand its built impl to the enclosing tag.
 */
package com.solvovex.framework.mobileTaglib;

import java.util.List;

import javax.servlet.jsp.JspException;

public interface MTagI
{
    public void addChild(MImpl child) throws JspException;
    public List<MImpl> getChildren() throws JspException;
}
