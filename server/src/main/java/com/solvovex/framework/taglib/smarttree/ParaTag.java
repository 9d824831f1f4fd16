/*
 * Carries one key/value parameter from a para tag into its enclosing stree tag. At tag start it
 * packs the attributes into a ParaTagImpl, hands that to the parent SmartTreeTag and skips the
 * body.
 */
package com.solvovex.framework.taglib.smarttree;

import com.solvovex.framework.taglib.SImpl;
import com.solvovex.framework.taglib.STagI;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 *功能：用于对应一个树节点参数对的tag标签
 */
public class ParaTag extends BodyTagSupport implements STagI {

	private static final long serialVersionUID = 1L;

	//参数的名称
	private String key = "";
	//参数的值
	private String value = "";
	private ParaTagImpl impl = null;

	public int doStartTag() throws JspException {
		impl = new ParaTagImpl();
		impl.setKey(key);
		impl.setValue(value);
		
		STagI currentParent = (STagI) getParent();
		// Any other parent, or none, stops page rendering with a JspException.
		if (currentParent == null || !(currentParent instanceof SmartTreeTag)) {
			throw new JspException("para标签只能作为stree标签的子标签使用，用于传递树的初始化参数!");
		} else {
			currentParent.addChild(impl);
		}
		// Clears key, value and impl so attributes do not carry into the next use of this tag
		// instance; the parent already holds impl.
		release();
		return SKIP_BODY;
	}

	public void release() {
		super.release();
		key = "";
		value = "";
		impl = null;
	}
	
	public void setKey(String key) {
		this.key = key;
	}
	public void setValue(String value) {
		this.value = value;
	}
	
	public void addChild(SImpl child) throws JspException {
	}
	
	public List<SImpl> getChildren() throws JspException {
		return null;
	}
}
