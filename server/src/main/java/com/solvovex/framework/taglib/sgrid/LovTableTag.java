/*
 * Configures a grid as the read-only, single-selection table of an LOV body, with the body's
 * return action as its double-click handler. On closing, it hands the grid's name, data source and
 * implementation to the nearest enclosing LovBodyTag.
 */
package com.solvovex.framework.taglib.sgrid;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

/**
 * lov 表格标签，相当于GridTag
 */
public class LovTableTag extends GridTag {

	private static final long serialVersionUID = 1L;
	@Override
	public int doStartTag() throws JspException {
		
		// Casts the direct parent, so this tag must sit immediately inside a LovBodyTag; doEndTag,
		// by contrast, searches every ancestor.
		LovBodyTag lovBody = (LovBodyTag)getParent();
		
		setReadonly(true);
		setSelectionMode("single");
		setOnDblClickRow(lovBody.getReturnAction());//双击后的事件就是回填按钮的事件
		setLov(true);
		return super.doStartTag();
	}
	// 先把表格信息交给外层的LovBodyTag，再执行super.doEndTag()
	public int doEndTag() throws JspException {
		try {
			
			Tag parent = getParent();
			while (parent != null) {
				if (parent instanceof LovBodyTag) {
					((LovBodyTag) parent).setDataWindowName(getName());
					((LovBodyTag) parent).setDataWindowDataSource(genDataSource());
					((LovBodyTag) parent).setLovImpl(this.getImpl());
					break;
				}
				parent = parent.getParent();
			}
			return super.doEndTag();
		} catch (Exception e) {	
			throw new JspException(e);
		}
		
		
	}

}
