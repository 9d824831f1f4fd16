/*
 * Turns the collected title attributes into browser output. genHTML writes an outer div carrying
 * domID and the background colour around an inner div whose inline style comes from bold,
 * underline, oblique, align and fontColor. genJS writes a MFormTitle constructor call: its first
 * argument is toJSON's object and any further arguments are the scripts of nested children. In the
 * form layout the title takes two columns, reports false for getNextFollowed, and has a fixed
 * height of 45 whatever the width.
 */
package com.solvovex.framework.mobileTaglib.mform.widgets;

import com.solvovex.framework.mobileTaglib.MImpl;
import com.solvovex.framework.mobileTaglib.mform.MFormElementImplI;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MFormTitleTagImpl extends MFormEntityElement implements MFormElementImplI
{
	private String align;
	private String fontColor;
	private boolean bold;
	private String backgroundColor;
	private boolean underline;
	private String value;
	private boolean oblique;
	private String iconId;

	@Override
	public String genHTML() throws JspException
	{
		StringBuffer sb = new StringBuffer();
		// The null value is replaced in the field itself, not just in the output. After genHTML
		// runs, toJSON therefore writes "value" as an empty string, whereas org.json's put with a
		// null value leaves the key out.
		if (value == null)
		{
			value = "";
		}
		sb.append("<div id=\"" + domID + "\" class=\"dw-mform-mformTitle\"" + "style=\"background-color:"
			+ (backgroundColor == null ? "" : backgroundColor) + ";\">");
		{
			sb.append("<div class=\"dw-mform-mformTitle-text\" style=\"font-weight:" + (bold ? "bold" : "normal")
				+ ";" + "text-decoration:" + (underline ? "underline" : "none") + ";" + "font-style:"
				+ (oblique ? "oblique" : "normal") + ";" + "text-align:" + align + ";" + "color:"
				+ fontColor + ";" + "\">" + value + "</div>");
		}
		sb.append("</div>");
		return sb.toString();
	}

	@Override
	public String genJS() throws JspException
	{
		try
		{
			StringBuffer sb = new StringBuffer();
			sb.append("new MFormTitle(");
			sb.append(toJSON());
			// Children follow the JSON as extra constructor arguments, and a child whose script is
			// null or empty is skipped. With children returning "new A()" and "", the result is
			// new MFormTitle({...},new A()).
			for (int i = 0; i < getChildren().size(); i++)
			{
				MImpl child = getChildren().get(i);
				String js = child.genJS();
				if (js == null || "".equals(js))
				{
					continue;
				}
				sb.append("," + child.genJS());
			}
			sb.append(")");
			return sb.toString();
		}
		catch (Exception e)
		{
			// Any failure, including a JspException thrown by a child, is wrapped in a new
			// JspException with this message.
			throw new JspException("生成标签属性JSON数据时出错！", e);
		}
	}

	public String toJSON() throws JspException
	{
		try
		{
			// The superclass JSON is parsed and extended, so a key put here replaces a same-named
			// key from the superclass.
			String superStr = super.toJSON();
			JSONObject jsonObject = new JSONObject(superStr);
			jsonObject.put("value", this.value);
			jsonObject.put("align", this.align);
			jsonObject.put("fontColor", this.fontColor);
			jsonObject.put("backgroundColor", this.backgroundColor);
			jsonObject.put("domID", this.domID);
			jsonObject.put("bold", this.bold);
			jsonObject.put("underline", this.underline);
			jsonObject.put("oblique", this.oblique);
			jsonObject.put("iconId", this.iconId);
			return jsonObject.toString();
		}
		catch (JSONException e)
		{
			throw new JspException(e);
		}
	}

	@Override
	public int getItemColspan()
	{
		// Always two columns, because setItemColspan ignores its argument.
		return 2;
	}

	@Override
	public void setItemColspan(int colspan)
	{
		// 固定占据两个列
	}

	@Override
	public boolean getNextFollowed()
	{
		return false;
	}

	@Override
	public String getName()
	{
		return this.name;
	}

	@Override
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
	
	public String getIconId() {
		return iconId;
	}

	public void setIconId(String iconId) {
		this.iconId = iconId;
	}

	@Override
	public int calculateElementHeight(int width) throws JspException
	{
		// Fixed height, independent of the width argument and of whether the title is hidden.
		return 45;
	}

}
