/*
 * Adds name and domID to a form element: toJSON copies the parent JSON and adds both keys, with
 * org.json's put dropping a key whose value is null, and release clears both fields.
 */
package com.solvovex.framework.mobileTaglib.mform.widgets;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MFormEntityElement extends MFormElement
{
	protected String	name	= null;
	protected String	domID	= null;
	
	public void release()
	{
		this.name = null;
		this.domID = null;
	}
	
	/**
	 * 生成组件对应的JSON属性数据
	 */
	@Override
	public String toJSON() throws JspException
	{
		try
		{
			String json = super.toJSON();
			JSONObject jsonObject = new JSONObject(json);
			jsonObject.put("name", this.name);
			jsonObject.put("domID", this.domID);
			return jsonObject.toString();
		}
		catch (JSONException e)
		{
			throw new JspException(e);
		}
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
