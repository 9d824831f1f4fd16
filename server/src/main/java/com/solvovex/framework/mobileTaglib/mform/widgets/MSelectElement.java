/*
 * Holds the attributes of a mobile-form select widget and turns them into a JSON string. The
 * setters fill the fields one by one. toJSON then adds them to the JSON object produced by the
 * superclass. It also writes codeMap as an array of one-entry objects, in the map's iteration
 * order. release resets each field declared here to its starting value, so the object can be
 * filled again.
 */
package com.solvovex.framework.mobileTaglib.mform.widgets;

import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.servlet.jsp.JspException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MSelectElement extends MAdjustableColspanSimpleElement
{

	protected String align = null;
	protected String fontColor = null;
	protected boolean bold = false;
	protected String backgroundColor = null;
	protected boolean underline = false;
	protected boolean oblique = false;
	protected String value = null;
	protected String onclick = null;
	protected String onkeydown = null;
	protected String onchange = null;
	protected String onblur = null;
	protected String onfocus = null;
	protected String ondblclick = null;
	protected String labelValue = null;
	protected boolean hidden = false;
	protected boolean required = false;
	protected boolean readonly = false;
	protected String code = null;
	protected String dsCode = null;
	protected String prefix = null;
	protected String arrayCode = null;
	protected String invalidMessage = null;
	/**
	 * The entries of this map become the select options in toJSON. The loop casts each key to
	 * String, so a key of any other type raises ClassCastException. A LinkedHashMap's insertion
	 * order decides the order of the options.
	 */
	protected LinkedHashMap codeMap = null;

	/**
	 * 释放本对象持有的资源
	 */
	public void release()
	{
		// Resets each field declared in this class to the value it is initialized with, so a
		// reused object starts from the same state as a new one.
		code = null;
		dsCode = null;
		prefix = null;
		arrayCode = null;
		onclick = null;
		onkeydown = null;
		onchange = null;
		onblur = null;
		onfocus = null;
		ondblclick = null;
		value = null;
		labelValue = null;
		invalidMessage = null;
		align = null;
		fontColor = null;
		backgroundColor = null;
		hidden = false;
		required = false;
		readonly = false;
		bold = false;
		underline = false;
		oblique = false;
		codeMap = null;
	}

	/**
	 * 返回此元素的JSON型描述
	 * 
	 * @return JSON型描述
	 */
	public String toJSON() throws javax.servlet.jsp.JspException
	{
		try
		{
			JSONArray array = new JSONArray();
			// A null codeMap is not an error: the empty array is still written, giving
			// "codeArray":[].
			if (codeMap != null)
			{
				String key = null;
				Object value = null;
				JSONObject obj = null;
				// Each entry becomes its own one-key object rather than a key in one shared
				// object. For example, {"1":"Yes","2":"No"} yields [{"1":"Yes"},{"2":"No"}], in
				// insertion order.
				for (Iterator it = codeMap.keySet().iterator(); it.hasNext();)
				{
					key = (String) it.next();
					value = codeMap.get(key);
					obj = new JSONObject();
					obj.put(key, value);
					array.put(obj);
				}
			}

			// The superclass string is parsed back so this class can add keys to the same object.
			// If that string is not a JSON object, the constructor throws JSONException, which the
			// catch below turns into JspException.
			String JSONStr = super.toJSON();
			JSONObject jsonObj = new JSONObject(JSONStr);
			// org.json removes a key when put is given null, so unset string fields are left out
			// of the output instead of appearing as null. The boolean fields are always written.
			jsonObj.put("code", code);
			jsonObj.put("dsCode", dsCode);
			jsonObj.put("prefix", prefix);
			jsonObj.put("arrayCode", arrayCode);
			jsonObj.put("onclick", onclick);
			jsonObj.put("onkeydown", onkeydown);
			jsonObj.put("onchange", onchange);
			jsonObj.put("onblur", onblur);
			jsonObj.put("onfocus", onfocus);
			jsonObj.put("ondblclick", ondblclick);
			jsonObj.put("value", value);
			jsonObj.put("labelValue", labelValue);
			jsonObj.put("align", align);
			jsonObj.put("fontColor", fontColor);
			jsonObj.put("backgroundColor", backgroundColor);
			jsonObj.put("hidden", hidden);
			jsonObj.put("required", required);
			jsonObj.put("readonly", readonly);
			jsonObj.put("bold", bold);
			jsonObj.put("underline", underline);
			jsonObj.put("oblique", oblique);
			jsonObj.put("codeArray", array);
			jsonObj.put("invalidMessage", invalidMessage);
			return jsonObj.toString();
		}
		catch (JSONException e)
		{
			// Keeps the JSONException as the cause while matching the JspException this method
			// declares.
			throw new JspException(e);
		}
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public void setDsCode(String dsCode)
	{
		this.dsCode = dsCode;
	}

	public void setPrefix(String prefix)
	{
		this.prefix = prefix;
	}

	public void setArrayCode(String arrayCode)
	{
		this.arrayCode = arrayCode;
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

	public void setValue(String value)
	{
		this.value = value;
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

	public void setCodeMap(LinkedHashMap codeMap)
	{
		this.codeMap = codeMap;
	}

	public void setInvalidMessage(String invalidMessage)
	{
		this.invalidMessage = invalidMessage;
	}

}
