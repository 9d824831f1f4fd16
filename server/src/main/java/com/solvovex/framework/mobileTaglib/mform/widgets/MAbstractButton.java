/*
 * Holds the attributes shared by button widgets (a disabled flag, click handler, title, function
 * id and width) and layers them onto the JSON built by the parent element. Subclasses call toJSON
 * through super and add their own keys on top. release resets these fields to their declared
 * defaults and then delegates to the parent, so a reused instance starts from defaults.
 */
package com.solvovex.framework.mobileTaglib.mform.widgets;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MAbstractButton  extends MFormEntityElement{
	private static final long serialVersionUID = 1L;
	protected boolean disabled = false ;
	protected String 	onclick = null ;
	protected String 	title = null ;
	protected String 	functionId = null ;
	protected int width = 0 ;	
	
	public void release(){
		disabled = false ;
		onclick  = null ;
		title = null ;	
		functionId = null ;
		width = 0 ;
		super.release();
	}
	/*3:定义按钮TAG专用的JSON
	 * 2:按钮IMPL中继续扩充此方法
	 * 1:所有按钮的扩展属性都来自此方法
	 */
	public String toJSON() throws JspException{
		try {
			// The parent's JSON string is parsed again so the button keys can be added to it. With
			// org.json, putting a null value removes the key, so a null onclick, title or
			// functionId is simply absent from the output.
			JSONObject obj = new JSONObject(super.toJSON());
			obj.put("disabled", disabled);
			obj.put("onclick", onclick);	
			obj.put("title", title);
			obj.put("functionId", functionId);
			obj.put("width", width);
			return obj.toString();
		} catch (JSONException e) {
			throw new JspException(e);
		}		
	}
	
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}
	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public void setFunctionId(String functionId) {
		this.functionId = functionId;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
