/*
 * Holds the attributes of a mobile-form text widget, set through its setters. toJSON adds them to
 * the JSON object built by the superclass: it parses the superclass string, puts this class's
 * fields into it and serializes it again. release puts each field declared here back to its
 * starting value, so one object can be set up again.
 */
package com.solvovex.framework.mobileTaglib.mform.widgets;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MTextElement extends MAdjustableColspanSimpleElement
{

	protected String align = null;
	protected String fontColor = null;
	protected boolean bold = false;
	protected String backgroundColor = null;
	protected boolean underline = false;
	protected boolean oblique = false;
	/**
	 * This is the only field here that starts as true, and release restores true rather than
	 * false. toJSON always writes it, so the element is bordered unless setBorder(false) is
	 * called.
	 */
	protected boolean border = true;
	protected String value = null;
	protected String onclick = null;
	protected String onkeydown = null;
	protected String onchange = null;
	protected String onblur = null;
	protected String onfocus = null;
	protected String ondblclick = null;
	protected String labelValue = null;
	protected boolean required = false;
	protected boolean readonly = false;
	protected String invalidMessage = null;

	/**
	 * 返回此元素的JSON型描述
	 * 
	 * @return JSON型描述
	 */
	public String toJSON() throws javax.servlet.jsp.JspException
	{
		try
		{
			// Parsing the superclass output lets its keys and this class's keys end up in one
			// object. A string that is not a JSON object makes the constructor throw
			// JSONException, which is rethrown as JspException.
			String JSONStr = super.toJSON();
			JSONObject jsonObj = new JSONObject(JSONStr);
			// With org.json a null value removes the key, so text attributes that were never set
			// are missing from the result instead of being null.
			jsonObj.put("align", align);
			jsonObj.put("fontColor", fontColor);
			jsonObj.put("bold", bold);
			jsonObj.put("backgroundColor", backgroundColor);
			jsonObj.put("underline", underline);
			jsonObj.put("oblique", oblique);
			jsonObj.put("border", border);
			jsonObj.put("value", value);
			jsonObj.put("onclick", onclick);
			jsonObj.put("onkeydown", onkeydown);
			jsonObj.put("onchange", onchange);
			jsonObj.put("onblur", onblur);
			jsonObj.put("onfocus", onfocus);
			jsonObj.put("ondblclick", ondblclick);
			jsonObj.put("labelValue", labelValue);
			jsonObj.put("required", required);
			jsonObj.put("readonly", readonly);
			jsonObj.put("invalidMessage", invalidMessage);
			return jsonObj.toString();
		}
		catch (JSONException e)
		{
			// The JSON failure is kept as the cause of the declared JspException.
			throw new JspException(e);
		}
	}

	/**
	 * 释放本对象持有的资源
	 */
	public void release()
	{
		// Each value matches its declaration, for example border back to true, so reused objects
		// behave like new ones.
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
		required = false;
		readonly = false;
		invalidMessage = null;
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

	public void setRequired(boolean required)
	{
		this.required = required;
	}

	public void setReadonly(boolean readonly)
	{
		this.readonly = readonly;
	}

	public void setInvalidMessage(String invalidMessage)
	{
		this.invalidMessage = invalidMessage;
	}

}
