/*
 * Handles an icon button tag inside a grid's button area. Setters collect the attributes, and
 * doStartTag creates a fresh GridPicButtonTagImpl. doEndTag copies the attributes into it, passes
 * it to the enclosing GridButtonsTag, attaches scene-log info, and resets every field so a reused
 * handler starts with nulls and disabled false.
 */
package com.solvovex.framework.taglib.sgrid;

import com.solvovex.framework.bizscene.annotation.BizSceneTagAttr;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * grid标签的图标按钮类
 */
public class GridPicButtonTag extends BodyTagSupport
{
	private static final long serialVersionUID = 1L;
	@BizSceneTagAttr
	protected String onclick = null;

	public void setOnclick(String onclick)
	{
		this.onclick = onclick;
	}

	@BizSceneTagAttr
	private String iconCls = null;

	public void setIconCls(String iconCls)
	{
		this.iconCls = iconCls;
	}

	public void setIconPath(String iconPath)
	{
		this.iconPath = iconPath;
	}

	public void setDisabled(boolean disabled)
	{
		this.disabled = disabled;
	}

	@BizSceneTagAttr
	private String iconPath = null;

	private GridPicButtonTagImpl impl = null;

	@BizSceneTagAttr
	private String iconId = null;

	@BizSceneTagAttr
	private String title = null;

	@BizSceneTagAttr
	protected boolean disabled = false;

	public int doStartTag() throws JspException
	{
		this.impl = new GridPicButtonTagImpl();
		// 0 is SKIP_BODY, so any body of this tag is not evaluated and the button can take no
		// nested tags.
		return 0;
	}

	public int doEndTag() throws JspException
	{
		impl.setDisabled(this.disabled);
		impl.setIconCls(this.iconCls);
		impl.setIconPath(this.iconPath);
		impl.setOnclick(this.onclick);
		impl.setIconId(iconId);
		impl.setTitle(title);
		((GridButtonsTag) getParent()).addPicButton(impl);
		this.impl.attachBizSceneTagInfo(this);
		// Resetting happens before super.doEndTag, after impl has been handed to the parent.
		this.release();
		return super.doEndTag();
	}

	public void release()
	{
		super.release();
		onclick = null;
		iconCls = null;
		iconPath = null;
		disabled = false;
		impl = null;
		iconId = null;
		title = null;
	}

	public void addTitleButton()
	{

	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setImpl(GridPicButtonTagImpl impl)
	{
		this.impl = impl;
	}

	public void setIconId(String iconId)
	{
		this.iconId = iconId;
	}
}
