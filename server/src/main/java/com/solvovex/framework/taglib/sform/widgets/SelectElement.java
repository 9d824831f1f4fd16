/*
 * Holds the state of a select widget and serialises it to JSON for the client. Attributes set
 * through the setters are merged into the JSON that AdjustableColspanSimpleElement produces, and
 * the option map is emitted as an ordered array of single-entry objects under "codeArray". release
 * clears the fields declared here so the element can be refilled.
 */
package com.solvovex.framework.taglib.sform.widgets;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.servlet.jsp.JspException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectElement extends  AdjustableColspanSimpleElement
{
	protected String code=null;
	protected String dsCode=null;
	protected String prefix=null;
	protected String arrayCode=null;
	protected String onclick=null;
	protected String onkeydown=null;
	protected String onchange=null;
	protected String onblur=null;
	protected String onfocus=null;
	protected String ondblclick=null;
	protected String value = null;
	protected String labelValue=null;
	protected String align=null;
	protected String fontColor=null;
	protected String backgroundColor=null;
	protected boolean hidden=false;
	protected boolean required=false;
	protected boolean readonly=false;
	protected boolean bold=false;
	protected boolean underline=false;
	protected boolean oblique=false;
	//存储所有<option>的集合
	protected LinkedHashMap codeMap=null;
	public SelectElement()
	{
	}
	/**
	 * Resets only the fields declared in this class to their defaults.
	 */
	public void release()
	{
		code=null;
		dsCode=null;
		prefix=null;
		arrayCode=null;
		onclick=null;
		onkeydown=null;
		onchange=null;
		onblur=null;
		onfocus=null;
		ondblclick=null;
		value = null;
		labelValue=null;
		align=null;
		fontColor=null;
		backgroundColor=null;
		hidden=false;
		required=false;
		readonly=false;
		bold=false;
		underline=false;
		oblique=false;
		codeMap=null;
	}
	/**
	 * Builds the option array first, then parses the parent's JSON string and adds this element's
	 * fields to it.
	 */
	public String toJSON() throws JspException{
		try {
			JSONArray array=new JSONArray();
			Set keys=null;
			Object key=null;
			// A null map yields an empty codeArray rather than omitting the key.
			if(codeMap!=null){
				keys=codeMap.keySet();
				for(Iterator iterator=keys.iterator();iterator.hasNext();){
					key=iterator.next();
					Object value=codeMap.get(key);
					JSONObject jsonObject=new JSONObject();
					// One object per option keeps the map's order in a JSON array, e.g.
					// {"1"="Yes","2"="No"} becomes [{"1":"Yes"},{"2":"No"}].
					jsonObject.put((String)key, value);
					array.put(jsonObject);
				}
			}
			String widgetJSON=super.toJSON();
			// Keys written below replace any same-named keys that came from the parent.
			JSONObject json=new JSONObject(widgetJSON);

			// With org.json, putting a null value removes the key, so string attributes that are
			// not set do not appear in the output.
			json.put("code", code);
			json.put("dsCode", dsCode);
			json.put("prefix", prefix);
			json.put("arrayCode", arrayCode);
			json.put("onclick", onclick);
			json.put("onkeydown", onkeydown);
			json.put("onchange", onchange);
			json.put("onblur", onblur);
			json.put("onfocus", onfocus);
			json.put("ondblclick", ondblclick);
			json.put("value", value);
			json.put("labelValue", labelValue);
			json.put("align", align);
			json.put("fontColor", fontColor);
			json.put("backgroundColor", backgroundColor);
			json.put("hidden", hidden);
			json.put("required", required);
			json.put("readonly", readonly);
			json.put("bold", bold);
			json.put("underline", underline);
			json.put("oblique", oblique);
			json.put("codeArray", array);
			return json.toString();
		} catch (JSONException e) {
			throw new JspException(e);
		}
	}
	public void setCode(String code)
	{
		this.code=code;
	}
	public void setDsCode(String dsCode)
	{
		this.dsCode=dsCode;
	}
	public void setPrefix(String prefix)
	{
		this.prefix=prefix;
	}
	public void setArrayCode(String arrayCode)
	{
		this.arrayCode=arrayCode;
	}
	public void setOnclick(String onclick)
	{
		this.onclick=onclick;
	}
	public void setOnkeydown(String onkeydown)
	{
		this.onkeydown=onkeydown;
	}
	public void setOnchange(String onchange)
	{
		this.onchange=onchange;
	}
	public void setOnblur(String onblur)
	{
		this.onblur=onblur;
	}
	public void setOnfocus(String onfocus)
	{
		this.onfocus=onfocus;
	}
	public void setOndblclick(String ondblclick)
	{
		this.ondblclick=ondblclick;
	}
	public void setValue(String value)
	{
		this.value=value;
	}
	public void setLabelValue(String labelValue)
	{
		this.labelValue=labelValue;
	}
	public void setHidden(boolean hidden)
	{
		this.hidden=hidden;
	}
	public void setRequired(boolean required)
	{
		this.required=required;
	}
	public void setReadonly(boolean readonly)
	{
		this.readonly=readonly;
	}
	public void setAlign(String align)
	{
		this.align=align;
	}
	public void setFontColor(String fontColor)
	{
		this.fontColor=fontColor;
	}
	public void setBold(boolean bold)
	{
		this.bold=bold;
	}
	public void setBackgroundColor(String backgroundColor)
	{
		this.backgroundColor=backgroundColor;
	}
	public void setUnderline(boolean underline)
	{
		this.underline=underline;
	}
	public void setOblique(boolean oblique)
	{
		this.oblique=oblique;
	}
	public void setCodeMap(LinkedHashMap codeMap)
	{
		this.codeMap=codeMap;
	}
}
