/*
 * JSP tag for a picture button inside a grid's button bar. doStartTag creates a fresh
 * MGridPicButtonTagImpl and skips the body, and doEndTag copies the tag attributes into it.
 * doEndTag then hands it to the enclosing MGridButtonsTag through addPicButton and clears its own
 * state. The tag has to sit directly inside that buttons tag, because getParent is cast to it
 * without a check.
 */
package com.solvovex.framework.mobileTaglib.mgrid;

import com.solvovex.framework.mobileTaglib.MImpl;
import com.solvovex.framework.mobileTaglib.MTagI;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class MGridPicButtonTag extends BodyTagSupport implements MTagI {

	private static final long serialVersionUID = 1L;
	
	protected String onclick = null;
	private String iconCls = null;
	private String iconPath = null;
	protected boolean disabled = false;
	private MGridPicButtonTagImpl impl = null;
	private String iconId = null;
	private String title = null;
	
	@Override
	public void addChild(MImpl impl) throws JspException {
		
	}

	public void addTitleButton() {
		
	}

	@Override
	public List<MImpl> getChildren() throws JspException {
		return null;
	}

	@Override
	public int doStartTag() throws JspException
	{
		impl = new MGridPicButtonTagImpl();
		return SKIP_BODY;
	}
	
	@Override
	public int doEndTag() throws JspException {
		this.impl.setDisabled(this.disabled);
		this.impl.setIconCls(this.iconCls);
		this.impl.setIconPath(this.iconPath);
		this.impl.setOnclick(this.onclick);
		this.impl.setIconId(iconId);
		this.impl.setTitle(title);
		MGridButtonsTag parent = (MGridButtonsTag) this.getParent();
		// The parent receives the impl before release nulls this tag's reference, so the parent
		// keeps the configured object.
		parent.addPicButton(this.impl);
		release();
		return super.doEndTag();
	}

	@Override
	public void release() {
		super.release();
		onclick = null;
		iconCls = null;
		iconPath = null;
		disabled = false;
		impl = null;
		iconId = null;
		title =null;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	public void setIconCls(String iconCls) {
		this.iconCls = iconCls;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}
	
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public void setImpl(MGridPicButtonTagImpl impl) {
		this.impl = impl;
	}

	public void setIconId(String iconId) {
		this.iconId = iconId;
	}
}
