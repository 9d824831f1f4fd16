/*
 * Renders a text label whose content and styles are bound on the client. genHTML writes an empty
 * div carrying domID and name, plus a data-bind attribute that reads value, title and the style
 * flags from a view model. genJS writes a MLabel constructor call with toJSON's object, which adds
 * those same fields to the superclass JSON. calculateElementHeight estimates the rendered height
 * from the label text and the box sizes inherited from the superclass.
 */
package com.solvovex.framework.mobileTaglib.mform.widgets;

import com.solvovex.framework.mobileTaglib.mform.MFormElementImplI;
import com.solvovex.framework.mobileTaglib.mform.MFormUtil;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MLabelTagImpl(文本标签实现类)
 */

public class MLabelTagImpl extends MAdjustableColspanSimpleElement implements MFormElementImplI
{

	private String align;

	private String fontColor;

	private boolean bold;

	private String backgroundColor;

	private boolean underline;

	private String value;

	private boolean oblique;

	public MLabelTagImpl()
	{
	}

	public String genHTML() throws JspException
	{
		StringBuffer sb = new StringBuffer();
		// No text is written on the server, because the bindings fill it in. When align() is
		// falsy, the text aligns right.
		sb
			.append("<div class=\"dw-mform-label\"id=\""
				+ domID
				+ "\" name=\""
				+ name
				+ "\" data-bind=\"html: value, "
				+ "attr:{title:title},style: {"
				+ "   fontWeight: bold() ? 'bold' : 'normal',    color: fontColor(),    "
				+ "textDecoration: underline() ? 'underline' : '',    "
				+ "backgroundColor: backgroundColor(),    textAlign: align() ? align : 'right',    "
				+ "fontStyle: oblique() ? 'oblique' : '' }\"></div>");
		return sb.toString();
	}

	public String genJS() throws JspException
	{
		StringBuffer sb = new StringBuffer();
		sb.append("new MLabel(");
		try
		{
			sb.append(this.toJSON());
		}
		catch (Exception e)
		{
			// The message includes this label's name.
			throw new JspException("生成标签【Mlabel:" + this.name + "】属性JSON数据时出错！", e);
		}
		sb.append(")");
		return sb.toString();
	}

	public String toJSON() throws JspException
	{
		try
		{
			String superStr = super.toJSON();
			JSONObject jsonObject = new JSONObject(superStr);
			jsonObject.put("align", this.align);
			jsonObject.put("fontColor", this.fontColor);
			jsonObject.put("backgroundColor", this.backgroundColor);
			jsonObject.put("value", this.value);
			jsonObject.put("bold", this.bold);
			jsonObject.put("underline", this.underline);
			jsonObject.put("oblique", this.oblique);
			return jsonObject.toString();
		}
		catch (JSONException e)
		{
			throw new JspException(e);
		}
	}

	public void init() throws JspException
	{
	}

	public int getItemColspan()
	{
		// Reads the inherited colspan field, the same field that setItemColspan writes.
		return this.colspan;
	}

	public boolean getNextFollowed()
	{
		return this.nextTagFollowed;
	}

	public String getName()
	{
		return this.name;
	}

	public void setValue(String value)
	{
		this.value = value;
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

	public void setItemColspan(int colspan)
	{
		this.colspan = colspan;
	}

	public int calculateElementHeight(int width) throws JspException
	{
		// Content width is the given width less the left and right margin, border and padding. For
		// example, width 300 with borders of 1, paddings of 5 on each side and no margins leaves
		// 288.
		int availableWidthForContent = width - getMarginLeft() - getBorderLeft() - getPaddingLeft()
			- getPaddingRight() - getBorderRight() - getMarginRight();
		// A box with no room for content, or a hidden label, takes no height. Both cases return
		// before the text is measured.
		if (availableWidthForContent <= 0)
		{
			return 0;
		}
		if (isHidden())
		{
			return 0;
		}
		// Text height of the value at the content width, plus the vertical margins, borders and
		// paddings. A text height of 20 with a top margin of 6 and the rest 0 gives 26.
		int textHeight = MFormUtil.calcTextContentHeight(this.value, availableWidthForContent);
		return textHeight + getMarginTop() + getBorderTop() + getPaddingTop() + getPaddingBottom()
			+ getBorderBottom() + getMarginBottom();
	}

}
