/*
 * Implements the JSP tag that groups grid columns. doStartTag creates an MGridColumnsTagImpl and
 * copies the frozen-column and width settings into it. Nested column tags then add themselves
 * through addColumn. doEndTag hands the finished impl to the parent MGridTag and resets the
 * handler.
 */
package com.solvovex.framework.mobileTaglib.mgrid;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class MGridColumnsTag extends BodyTagSupport {
	private static final long serialVersionUID = 1L;
	
	
	private String frozenToColumn=null;
	private String widthConfig=null;
	
	private MGridColumnsTagImpl impl = null;//子布局管理器实例

	/*
	 * 标签开始处理
	 */
	public int doStartTag() throws JspException {
		impl = new MGridColumnsTagImpl();
		// Attributes are copied at start, so they must be set before doStartTag, as the JSP
		// container does.
		impl.setFrozenToColumn(frozenToColumn);
		impl.setWidthConfig(widthConfig);

		return EVAL_BODY_INCLUDE;
	}

	/*
	 * 标签结束处理
	 */
	/* (non-Javadoc)
	 * @see javax.servlet.jsp.tagext.Tag#doEndTag()
	 */
	public int doEndTag() throws JspException {
		// The parent is cast without a check. This tag must sit directly inside an MGridTag, or
		// the cast throws a ClassCastException.
		MGridTag parentTag = (MGridTag)getParent();

		parentTag.addGridColumns(impl);

		this.release();//将实例变量回归到初始化状态
		return super.doEndTag();
	}

	public void addColumn(MGridColumnI gridColumn){
		// Only valid while the tag body runs, because impl is null before doStartTag and after
		// release.
		impl.addColumn(gridColumn);
	}
	
	public void release() {
		super.release();
		this.frozenToColumn=null;
		this.widthConfig = null;
		this.impl = null;
	}

	public void setFrozenToColumn(String frozenToColumn) {
		this.frozenToColumn = frozenToColumn;
	}

	public void setWidthConfig(String widthConfig) {
		this.widthConfig = widthConfig;
	}
	

}
