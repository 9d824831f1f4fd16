/*
 * Builds the form-title widget from a JSP tag. Setters gather style attributes, doStartTag creates
 * a fresh MFormTitleTagImpl, and doEndTag copies every attribute onto it and hands it to the
 * enclosing tag through MTagI.addChild. Tags nested in the body reach the same impl through this
 * tag's addChild, so they can only be added between the start and end calls. After handing off the
 * impl, the tag resets every field to its declared default so the same instance can serve the next
 * use.
 */
package com.solvovex.framework.mobileTaglib.mform.widgets;

import com.solvovex.framework.mobileTaglib.MImpl;
import com.solvovex.framework.mobileTaglib.MTagI;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * MFormTitleTag(移动表单标题标签类)
 */

public class MFormTitleTag extends BodyTagSupport implements MTagI
{

	private static final long serialVersionUID = 1L;

	private String name = null;

	private String domID = null;

	private String align = "left";

	private String fontColor = null;

	/**
	 * Titles are bold unless the page says otherwise, and release restores this default.
	 */
	private boolean bold = true;

	private String backgroundColor = null;

	private boolean underline = false;

	private String value = null;

	private boolean oblique = false;

	/**
	 * Exists only from doStartTag until release in doEndTag. addChild and getChildren dereference
	 * it, so calling them outside that window throws NullPointerException.
	 */
	private MFormTitleTagImpl impl = null;
	
	/**
	 * 图标的Id
	 */
	private String iconId = "tag_form_title";

	/**
	 * A start without a domID gives a new one. A missing or empty name falls back to that id, so every title
	 * has a name that is not empty.
	 */
	@Override
	public int doStartTag() throws JspException
	{

		if(this.domID == null || "".equals(this.domID)){
			this.domID = "__dw_mform_mformTitle_" + StringUtil.getUUID();
		}
		if (name == null || "".equals(name))
		{
			this.name = this.domID;
		}
		impl = new MFormTitleTagImpl();
		// EVAL_BODY_INCLUDE runs the body in place, which lets nested widget tags attach
		// themselves to impl before doEndTag.
		return EVAL_BODY_INCLUDE;
	}

	@Override
	public int doEndTag() throws JspException
	{
		impl.setAlign(this.align);
		impl.setBackgroundColor(this.backgroundColor);
		impl.setBold(this.bold);
		impl.setDomID(this.domID);
		impl.setFontColor(this.fontColor);
		impl.setName(this.name);
		impl.setOblique(this.oblique);
		impl.setUnderline(this.underline);
		impl.setValue(this.value);
		impl.setIconId(this.iconId);
		// The parent must implement MTagI or the cast throws ClassCastException. A null parent
		// passes the cast and is caught by the check below.
		MTagI parentBody = (MTagI) this.getParent();
		if (parentBody == null)
		{
			throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
		}
		parentBody.addChild(impl);

		// Resetting happens after the impl is handed to the parent, so the parent keeps the impl
		// while this tag drops its reference.
		this.release();
		return super.doEndTag();
	}

	@Override
	public void release()
	{
		super.release();
		this.name = null;
		this.domID = null;
		this.align = "left";
		this.fontColor = null;
		this.bold = true;
		this.backgroundColor = null;
		this.underline = false;
		this.value = null;
		this.oblique = false;
		this.impl = null;
		this.iconId = "tag_form_title";
	}

	/**
	 * @see com.solvovex.framework.mobileTaglib.MTagI#addChild(com.solvovex.framework.mobileTaglib.MImpl)
	 */
	@Override
	public void addChild(MImpl child) throws JspException
	{
		// Nested children are stored on the impl, not on the tag, so they travel with it to the
		// parent.
		impl.addChild(child);
	}

	@Override
	public List<MImpl> getChildren() throws JspException
	{
		return this.impl.getChildren();
	}

	public void setAlign(String align)
	{
		this.align = align;
	}

	public void setFontColor(String fontColor)
	{
		this.fontColor = fontColor;
	}

	public void setBold(boolean bold)
	{
		this.bold = bold;
	}

	public void setBackgroundColor(String backgroundColor)
	{
		this.backgroundColor = backgroundColor;
	}

	public void setUnderline(boolean underline)
	{
		this.underline = underline;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public void setOblique(boolean oblique)
	{
		this.oblique = oblique;
	}

	public void setDomID(String domID)
	{
		this.domID = domID;
	}

	public void setName(String name)
	{
		this.name = name;
	}
	
	public void setIconId(String iconId) {
		this.iconId = iconId;
	}
}
