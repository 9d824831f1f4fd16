/*
 * Tag handler that creates a GridMenuLineTagImpl at start. At end it hands that impl to the
 * enclosing GridTag or grid column tag, and throws a JspException if the parent is neither.
 */
package com.solvovex.framework.taglib.sgrid;

import javax.servlet.jsp.JspException;

public class GridMenuLineTag extends GridPopMenuI {
	private static final long serialVersionUID = 1L;
	private GridMenuLineTagImpl impl = null;

	public int doStartTag() throws JspException {
		impl = new GridMenuLineTagImpl();
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {
		// The grid itself is checked first, then any column element.
		if (getParent() instanceof GridTag) {
			((GridTag) (getParent())).addPopMenu(impl);

		} else if (getParent() instanceof GridColumnElement) {
			((GridColumnElement) (getParent())).addPopMenu(impl);
		} else {
			throw new JspException("【gridMenuLine】标签 没有嵌套在【grid】和【gridTitle】以及各个实体列标签下，请检查JSP代码!");
		}

		impl.attachBizSceneTagInfo(this);
		release();
		return super.doEndTag();
	}

	public void release() {
		super.release();

		impl = null;
	}
}
