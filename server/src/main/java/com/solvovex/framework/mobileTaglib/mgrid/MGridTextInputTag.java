/*
 * Defines the JSP tag for a text-input column inside a grid. doStartTag creates a fresh
 * MGridTextInputTagImpl, normalizes dataType, and fills in default alignment and mask for that
 * type. It also rejects a bad dataType, an empty name, or an actionAfterBatchSet written as a
 * call. doEndTag copies every attribute, including those inherited from MGridTextElement, into
 * that impl and registers it with the enclosing MGridColumnsTag. It then resets the handler so a
 * reused instance starts from the declared defaults.
 */
package com.solvovex.framework.mobileTaglib.mgrid;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

public class MGridTextInputTag extends MGridTextElement
{
    private static final long serialVersionUID = 1L;
    /**
     * Matched case-insensitively in doStartTag and rewritten to its lowercase form, so "Number"
     * reaches the impl as "number".
     */
    private String dataType = "string";
    private boolean zeroDisplayAs0 = true;
    private String sourceMask = null;
    private String sourceType = null;
    private String mask = null;
    private MGridTextInputTagImpl impl = null;
    private String tabFn = null;

    public void setTabFn(String tabFn)
    {
	this.tabFn = tabFn;
    }

    public int doStartTag() throws JspException
    {
	// A new impl on each start means a reused handler never carries over the previous column's
	// settings; any value passed to setImpl is replaced here.
	impl = new MGridTextInputTagImpl();
	// For example, dataType "DATE" becomes "date", both alignments become "center" unless already
	// given, and a null or empty mask becomes "yyyy-MM-dd".
	if ("date".equalsIgnoreCase(dataType))
	{
	    dataType = "date";
	    // An explicitly given alignment is always kept; only a null one gets the type's default.
	    bodyAlign = (bodyAlign == null ? "center" : bodyAlign);
	    tailAlign = (tailAlign != null ? tailAlign : "center");
	    if (mask == null || "".equals(mask))
	    {
		mask = "yyyy-MM-dd";
	    }
	}
	else if ("number".equalsIgnoreCase(dataType))
	{
	    dataType = "number";
	    bodyAlign = (bodyAlign == null ? "right" : bodyAlign);
	    tailAlign = (tailAlign != null ? tailAlign : "right");
	    if (mask == null || "".equals(mask))
	    {
		// Default number mask, applied only when no mask, or an empty one, was supplied.
		mask = "###,###.00";
	    }
	}
	else if ("string".equalsIgnoreCase(dataType))
	{
	    dataType = "string";
	    bodyAlign = (bodyAlign == null ? "left" : bodyAlign);
	    // Strings get left alignment and no default mask, so mask stays null unless set.
	    tailAlign = (tailAlign != null ? tailAlign : "left");
	}
	else
	{
	    // Any other value, such as "int", stops rendering. The name check comes after this, so a
	    // missing name shows here as "null".
	    throw new JspException("textInput标签【" + name + "】的dataType属性值【" + dataType + "】非法,可选值为【string、number、date】!");
	}
	if (head == null)
	{
	    // Normalized so the impl never receives a null head.
	    head = "";
	}
	if (name == null || "".equals(name))
	{
	    throw new JspException("GridTextInput标签的name属性不能为空，请检查!");
	}
	// The attribute must be a bare function name; a value like "afterSet()" is rejected.
	if (actionAfterBatchSet != null && actionAfterBatchSet.indexOf("(") != -1)
	{
	    throw new JspException("GridTextInput标签actionAfterBatchSet配置的事件应该是函数名,不应该带括号,请改正！");
	}
	return Tag.EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException
    {
	impl.setBodyAlign(bodyAlign);
	impl.setDataType(dataType);
	impl.setZeroDisplayAs0(zeroDisplayAs0);
	impl.setHead(head);
	impl.setHidden(hidden);
	impl.setMask(mask);
	impl.setName(name);
	impl.setOnblur(onblur);
	impl.setOnchange(onchange);
	impl.setOnclick(onclick);
	impl.setOndblclick(ondblclick);
	impl.setOnfocus(onfocus);
	impl.setOnkeydown(onkeydown);
	impl.setReadonly(readonly);
	impl.setRequired(required);
	impl.setSourceMask(sourceMask);
	impl.setSourceType(sourceType);
	impl.setTail(tail);
	impl.setTailAlign(tailAlign);
	impl.setWidth(width);
	impl.setWidthFixed(widthFixed);
	impl.setBodyBold(bodyBold);
	impl.setBodyFontColor(bodyFontColor);
	impl.setBodyOblique(bodyOblique);
	impl.setHeadBold(headBold);
	impl.setHeadFontColor(headFontColor);
	impl.setHeadOblique(headOblique);
	impl.setTailBold(tailBold);
	impl.setTailFontColor(tailFontColor);
	impl.setTailOblique(tailOblique);
	impl.setBatchSet(batchSet);
	impl.setActionAfterBatchSet(actionAfterBatchSet);
	impl.setMaxLength(maxLength);
	impl.setTabFn(tabFn);
	// getParent is the immediately enclosing tag, so the column must sit directly inside
	// gridColumns, not inside any intermediate tag.
	if (this.getParent() instanceof MGridColumnsTag)
	{
	}
	else
	{
	    throw new JspException("名称为【" + name + "】的【gridTextInput】标签 " + "没有嵌套在【gridColumns】标签下，请检查JSP代码!");

	}
	((MGridColumnsTag) this.getParent()).addColumn(impl);
	// This tag's own fields are back at their defaults before super.doEndTag runs.
	release();
	return super.doEndTag();
    }

    public void release()
    {
	super.release();
	dataType = "string";
	zeroDisplayAs0 = true;
	sourceMask = null;
	sourceType = null;
	mask = null;
	impl = null;
	tabFn = null;
    }

    public void setDataType(String dataType)
    {
	this.dataType = dataType;
    }

    public void setMask(String mask)
    {
	this.mask = mask;
    }

    public void setZeroDisplayAs0(boolean zeroDisplayAs0)
    {
	this.zeroDisplayAs0 = zeroDisplayAs0;
    }

    public void setSourceType(String sourceType)
    {
	this.sourceType = sourceType;
    }

    public void setSourceMask(String sourceMask)
    {
	this.sourceMask = sourceMask;
    }

    public void setImpl(MGridTextInputTagImpl impl)
    {
	this.impl = impl;
    }
}
