/*
 * JSP tag for a grid's column container. It creates a GridColumnsTagImpl at start, lets nested
 * column tags append to it through addColumn, and at end hands it to the enclosing GridTag before
 * clearing itself.
 */
package com.solvovex.framework.taglib.sgrid;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * SGRID标签类<BR>
 */
public class GridColumnsTag extends BodyTagSupport
{

	private static final long serialVersionUID = 1L;

	/** 属性: 被冻结到的栏位名 */
	@BizSceneTagAttr private String frozenToColumn = null;

	/** 属性: 栏位宽度自定义信息*/
	@BizSceneTagAttr private String widthConfig = null;

	private GridColumnsTagImpl impl = null;

	@Override
	public int doStartTag() throws JspException
	{
		// A new impl is created on every use, so columns from an earlier use of a pooled tag never
		// carry over. Returning 1 (EVAL_BODY_INCLUDE) runs the nested column tags.
		impl = new GridColumnsTagImpl();
		impl.setFrozenToColumn(this.frozenToColumn);
		impl.setWidthConfig(this.widthConfig);
		return 1;
	}

	/**
	 * The parent must be a GridTag, or the cast throws ClassCastException.
	 */
	@Override
	public int doEndTag() throws JspException
	{
		((GridTag) this.getParent()).addGridColumns(impl);
		// The impl is already registered with the parent, and the business-scene data lands in
		// that same object. This must run before release(), which nulls impl.
		this.impl.attachBizSceneTagInfo(this);
		release();
		return super.doEndTag();
	}

	/**
	 * Only valid between doStartTag and doEndTag; outside that window impl is null.
	 */
	public void addColumn(GridColumnI column)
	{
		this.impl.addColumn(column);
	}

	@Override
	public void release()
	{
		super.release();
		this.frozenToColumn = null;
		this.widthConfig = null;
		this.impl = null;
	}

	public void setFrozenToColumn(String frozenToColumn)
	{
		this.frozenToColumn = frozenToColumn;
	}

	public void setWidthConfig(String widthConfig)
	{
		this.widthConfig = widthConfig;
	}

}
