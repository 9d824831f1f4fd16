/*
 * JSP tag that collects the attributes of a mobile-form text input and hands them as one
 * MTextInputTagImpl to its enclosing tag. The container calls the setters, then doStartTag.
 * doStartTag generates a domID when none is set, checks and normalizes dataType with a default
 * mask, fixes colspan and converts labelValue. doEndTag copies each attribute field into the impl
 * created at start and adds it to the parent through addChild. It then calls release, so a reused
 * tag instance begins again from its declared defaults. The tag keeps no child tags of its own.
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
 * 移动表单文本输入框标签，结束时把收集的属性交给上级标签。
 */
public class MTextInputTag extends BodyTagSupport implements MTagI
{

	private static final long serialVersionUID = 1L;
	private String dataType = null;
	private String mask = null;
	private boolean zeroDisplayAs0 = true;
	/**
	 * These start as "date" and "yyyy-MM-dd", and release restores the same values, so they reach
	 * impl unchanged unless the page sets them.
	 */
	private String sourceType = "date";
	private String sourceMask = "yyyy-MM-dd";
	private int maxLength = 0;

	private String domID = null;

	/**
	 * Created in doStartTag, filled and passed to the parent in doEndTag, then set back to null by
	 * release.
	 */
	private MTextInputTagImpl impl = null;

	private String align = null;

	private String fontColor = null;

	private boolean bold = false;

	private String backgroundColor = null;

	private boolean underline = false;

	private boolean oblique = false;

	private boolean border = true;

	private String value = null;

	private String onclick = null;

	private String onkeydown = null;

	private String onchange = null;

	private String onblur = null;

	private String onfocus = null;

	private String ondblclick = null;

	private String labelValue = null;

	private String invalidMessage = null;

	private boolean hidden = false;

	private boolean required = false;

	private boolean readonly = false;

	private int colspan = 0;

	private boolean nextTagFollowed = false;

	private boolean widthFixed = false;

	private int width = 0;

	private String title = null;

	private String name = null;

	private String tabFn = null;

	private boolean showDatePicBtn = false;

	private String beginYear = null;

	private String endYear = null;

	/**
	 * 标签起始分析处理函数（本函数被JSP Container调用）
	 * 
	 * @return EVAL_BODY_INCLUDE
	 */
	public int doStartTag() throws JspException
	{
		// A fresh id when no domID is set as an attribute.
		if(domID == null || "".equals(domID)){
			domID = "__dw_mform_mtextInput_" + StringUtil.getUUID();
		}
		// A new impl for each use of the tag. doEndTag writes into it, so doStartTag has to run
		// first.
		impl = new MTextInputTagImpl();

		// The checks ignore case and store the lower-case form, so "Number" becomes "number". Only
		// a null or empty mask gets the default, here "###,###.00". A null dataType, or any other
		// value such as "int", matches no branch and throws, so dataType has to be given.
		if ("date".equalsIgnoreCase(dataType))
		{
			dataType = "date";
			if (mask == null || "".equals(mask))
				mask = "yyyy-MM-dd";
		}
		else if ("number".equalsIgnoreCase(dataType))
		{
			dataType = "number";
			if (mask == null || "".equals(mask))
				mask = "###,###.00";
		}
		else if ("string".equalsIgnoreCase(dataType))
			dataType = "string";
		else
			throw new JspException("MtextInput标签【" + name + "】的dataType属性值【" + dataType +"】非法,可选值为【string、number、date】!");

		// The colspan passed to impl is set here: 2 for a visible field, 0 when hidden is true.
		colspan = 2;
		if (hidden)
			colspan = 0;

		// Done at start so that doEndTag copies the converted label into impl.
		labelValue = LabelValueUtil.getLabelValue(labelValue);

		return EVAL_BODY_INCLUDE;
	}

	/**
	 * 标签结束分析处理函数（本函数由JSP Container调用）
	 * 
	 * @return EVAL_PAGE
	 * @throws JspException
	 */
	public int doEndTag() throws JspException
	{
		// The attributes must reach impl before release below clears the fields. A new attribute
		// needs a line here as well as a reset in release.
		impl.setAlign(align);
		impl.setBackgroundColor(backgroundColor);
		impl.setBold(bold);
		impl.setBorder(border);
		impl.setColspan(colspan);
		impl.setDomID(domID);
		impl.setFontColor(fontColor);
		impl.setHidden(hidden);
		impl.setLabelValue(labelValue);
		impl.setName(name);
		impl.setNextTagFollowed(nextTagFollowed);
		impl.setOblique(oblique);
		impl.setOnblur(onblur);
		impl.setOnchange(onchange);
		impl.setOnclick(onclick);
		impl.setOndblclick(ondblclick);
		impl.setOnfocus(onfocus);
		impl.setOnkeydown(onkeydown);
		impl.setReadonly(readonly);
		impl.setRequired(required);
		impl.setTitle(title);
		impl.setUnderline(underline);
		impl.setValue(value);
		impl.setWidth(width);
		impl.setWidthFixed(widthFixed);
		impl.setMaxLength(maxLength);
		impl.setDataType(dataType);
		impl.setMask(mask);
		impl.setZeroDisplayAs0(zeroDisplayAs0);
		impl.setSourceType(sourceType);
		impl.setMaxLength(maxLength);
		impl.setSourceMask(sourceMask);
		impl.setTabFn(tabFn);
		impl.setShowDatePicBtn(showDatePicBtn);
		impl.setInvalidMessage(invalidMessage);
		impl.setBeginYear(beginYear);
		impl.setEndYear(endYear);

		// The enclosing tag must implement MTagI, or the cast throws ClassCastException. With no
		// enclosing tag at all, the JspException below is thrown instead.
		MTagI parent = (MTagI) getParent();
		if (parent == null)
			throw new JspException("JSP页面中缺少body标签，body标签必须作为JSP页面中的顶级标签，请检查。");
		else
			parent.addChild(impl);

		// Must come after addChild because it sets impl to null. It also clears domID, so the next
		// use of this instance generates a new id.
		release();

		return super.doEndTag();
	}

	/**
	 * 释放标签占用的所有资源
	 */
	public void release()
	{
		// Runs BodyTagSupport's own release first, then restores each field to its declared
		// default, including the true defaults of zeroDisplayAs0 and border.
		super.release();
		dataType = null;
		mask = null;
		zeroDisplayAs0 = true;
		sourceType = "date";
		sourceMask = "yyyy-MM-dd";
		maxLength = 0;
		domID = null;
		impl = null;
		align = null;
		fontColor = null;
		bold = false;
		backgroundColor = null;
		underline = false;
		oblique = false;
		border = true;
		value = null;
		onclick = null;
		onkeydown = null;
		onchange = null;
		onblur = null;
		onfocus = null;
		ondblclick = null;
		labelValue = null;
		hidden = false;
		required = false;
		readonly = false;
		colspan = 0;
		nextTagFollowed = false;
		widthFixed = false;
		width = 0;
		title = null;
		name = null;
		tabFn = null;
		showDatePicBtn = false;
		invalidMessage = null;
		beginYear = null;
		endYear = null;
	}

	public void setDataType(String dataType)
	{
		this.dataType = dataType;
	}

	public void setMask(String mask)
	{
		this.mask = mask;
	}

	public void setSourceType(String sourceType)
	{
		this.sourceType = sourceType;
	}

	public void setMaxLength(int maxLength)
	{
		this.maxLength = maxLength;
	}

	public void setZeroDisplayAs0(boolean zeroDisplayAs0)
	{
		this.zeroDisplayAs0 = zeroDisplayAs0;
	}

	public void setSourceMask(String sourceMask)
	{
		this.sourceMask = sourceMask;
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

	public void setOblique(boolean oblique)
	{
		this.oblique = oblique;
	}

	public void setBorder(boolean border)
	{
		this.border = border;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public void setOnclick(String onclick)
	{
		this.onclick = onclick;
	}

	public void setOnkeydown(String onkeydown)
	{
		this.onkeydown = onkeydown;
	}

	public void setOnchange(String onchange)
	{
		this.onchange = onchange;
	}

	public void setOnblur(String onblur)
	{
		this.onblur = onblur;
	}

	public void setOnfocus(String onfocus)
	{
		this.onfocus = onfocus;
	}

	public void setOndblclick(String ondblclick)
	{
		this.ondblclick = ondblclick;
	}

	public void setLabelValue(String labelValue)
	{
		this.labelValue = labelValue;
	}

	public void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}

	public void setRequired(boolean required)
	{
		this.required = required;
	}

	public void setReadonly(boolean readonly)
	{
		this.readonly = readonly;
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

	public void setShowDatePicBtn(boolean showDatePicBtn)
	{
		this.showDatePicBtn = showDatePicBtn;
	}

	public void setInvalidMessage(String invalidMessage)
	{
		this.invalidMessage = invalidMessage;
	}

	public void setBeginYear(String beginYear)
	{
		this.beginYear = beginYear;
	}

	public void setEndYear(String endYear)
	{
		this.endYear = endYear;
	}

	public void setTabFn(String tabFn)
	{
		this.tabFn = tabFn;
	}

	/** 普通标签不接收下级标签。 */
	public List<MImpl> getChildren() throws JspException
	{
		// Returns null rather than an empty list, so a caller that iterates the result has to
		// check for null.
		return null;
	}

	/** 普通标签不接收下级标签。 */
	public void addChild(MImpl mImpl) throws JspException
	{

	}

}
