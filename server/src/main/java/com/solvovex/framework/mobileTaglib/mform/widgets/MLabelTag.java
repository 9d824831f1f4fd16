/*
 * Builds a plain text label from a JSP tag. Setters gather style and layout attributes, and
 * doStartTag creates an MLabelTagImpl after filling in domID and value. doEndTag copies the
 * attributes onto the impl along with fixed layout values, adds it to the enclosing MTagI tag, and
 * resets the tag. The label holds no child widgets: addChild discards what it gets and getChildren
 * returns null.
 */
package com.solvovex.framework.mobileTaglib.mform.widgets;

import com.solvovex.framework.mobileTaglib.MImpl;
import com.solvovex.framework.mobileTaglib.MTagI;
import com.solvovex.framework.util.LabelValueUtil;
import com.solvovex.framework.util.StringUtil;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * MLabelTag(移动表单文本标签类)
 */
public class MLabelTag extends BodyTagSupport implements MTagI
{
	private static final long serialVersionUID = 1L;

	private String align = null;

	private String fontColor = null;

	private boolean bold = false;

	private String backgroundColor = null;

	private boolean underline = false;

	private String value = null;

	private boolean oblique = false;

	/**
	 * 布局属性
	 */
	private boolean nextTagFollowed = true;

	private String domID = null;

	private MLabelTagImpl impl = null;

	/**
	 * 该未绑定的标签，默认直接合并两列
	 */
	private int colspan = 0;

	/**
	 * 是否固定宽度，如果为true则width起作用
	 */
	private boolean widthFixed = false;

	/**
	 * 宽度，像素为单位
	 */
	private int width = 0;

	private String title = null;

	private String name = null;

	/**
	 * Passed to setMarginTop on every label impl in doEndTag.
	 */
	private final int CSS_MARGIN_TOP = 6;

	/**
	 * The constructor overrides the field initializer, so nextTagFollowed starts false. Release
	 * also ends with false, so it stays false unless setNextTagFollowed is called.
	 */
	public MLabelTag()
	{
		super();
		this.nextTagFollowed = false;
		this.widthFixed = false;
		this.width = 0;
		this.title = null;
		this.name = null;
		this.domID = null;
	}

	/**
	 * 不接受子标签
	 * 
	 * @see com.solvovex.framework.mobileTaglib.MTagI#addChild(com.solvovex.framework.mobileTaglib.MImpl)
	 */
	public void addChild(MImpl child) throws JspException
	{

	}

	/**
	 * Callers that walk children must handle null here, not an empty list.
	 */
	public List<MImpl> getChildren() throws JspException
	{
		return null;
	}

	@Override
	public int doStartTag() throws JspException
	{
		if(this.domID == null || "".equals(this.domID)){
			this.domID = "__dw_mform_label_" + StringUtil.getUUID();
		}
		// 创建标签实现
		this.impl = new MLabelTagImpl();
		// Only a missing value becomes a single space. An explicit empty string is kept as it is.
		if (this.value == null)
		{
			this.value = " ";
		}
		return EVAL_BODY_INCLUDE;
	}

	@Override
	public int doEndTag() throws JspException
	{
		// 处理布局模式
		this.colspan = 2;
		// colspan was just forced to 2, so a value given through setColspan never reaches the
		// impl.
		this.impl.setColspan(this.colspan);
		this.impl.setAlign(this.align);
		this.impl.setBackgroundColor(this.backgroundColor);
		this.impl.setBold(this.bold);
		this.impl.setFontColor(this.fontColor);
		this.impl.setName(this.name);
		this.impl.setNextTagFollowed(this.nextTagFollowed);
		this.impl.setOblique(this.oblique);
		this.impl.setTitle(this.title);
		this.impl.setUnderline(this.underline);
		// The impl receives the value after LabelValueUtil.getLabelValue, not the raw attribute.
		this.impl.setValue(LabelValueUtil.getLabelValue(this.value));
		this.impl.setWidth(this.width);
		this.impl.setWidthFixed(this.widthFixed);
		this.impl.setDomID(this.domID);
		// Height mode, width mode and tag type are fixed here and have no tag attributes.
		this.impl.setHeightMode(2);
		this.impl.setWidthMode(2);
		this.impl.setTagType(1);
		this.impl.setMarginTop(CSS_MARGIN_TOP);
		// The parent must implement MTagI or the cast throws ClassCastException. A null parent is
		// caught by the check below.
		MTagI parent = (MTagI) this.getParent();
		if (parent == null)
		{
			throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
		}
		parent.addChild(this.impl);
		// Reset only after the impl is attached, since every field has already been copied onto
		// it.
		this.release();
		return super.doEndTag();
	}

	@Override
	public void release()
	{
		super.release();
		this.align = null;
		this.fontColor = null;
		this.bold = false;
		this.backgroundColor = null;
		this.underline = false;
		this.value = null;
		this.oblique = false;
		this.nextTagFollowed = true;
		this.impl = null;
		this.colspan = 0;
		// This later assignment wins over the one above, so after release nextTagFollowed is
		// false, just as after construction.
		this.nextTagFollowed = false;
		this.widthFixed = false;
		this.width = 0;
		this.title = null;
		this.name = null;
		this.domID = null;
	}

	public void setAlign(String align)
	{
		this.align = align;
	}

	public void setFontColor(String fontColor)
	{
		this.fontColor = fontColor;
	}

	public void setBold(boolean aBold)
	{
		this.bold = aBold;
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

	public void setColspan(int colspan)
	{
		this.colspan = colspan;
	}

	public void setNextTagFollowed(boolean nextTagFollowed)
	{
		this.nextTagFollowed = nextTagFollowed;
	}

	public void setWidthFixed(boolean widthFixed)
	{
		this.widthFixed = widthFixed;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setDomID(String domID)
	{
		this.domID = domID;
	}

	public void setName(String name)
	{
		this.name = name;
	}

}
