/*
 * Adds a widthFixed flag, a width and a title on top of the colspan JSON, so one toJSON call
 * yields entity, colspan and sizing keys together. release clears these three fields before
 * passing the reset up the chain.
 */
package com.solvovex.framework.mobileTaglib.mform.widgets;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

// ***********************************************************************************
//在colspan布局属性之外提供宽度及标题属性。
//***********************************************************************************
public class MAdjustableColspanSimpleElement  extends MAdjustableColspanElement{
	protected boolean widthFixed = false;
	protected int width = 0; 
	protected String title = null ;	
	
	public void release(){
		widthFixed	=false;
		width	= 0; 
		title = null ;	
		super.release();
	}
	
	/**
	 * 构建一组宽度及标题相关的属性的JSON。
	 */
	public String toJSON() throws JspException{
		try {
			// The chain runs bottom-up: the entity JSON is built first, then the colspan keys,
			// then these. A null title drops the "title" key, because org.json removes keys that
			// are put with a null value.
			String superStr= super.toJSON();
			JSONObject obj = new JSONObject(superStr);			
			obj.put("widthFixed", widthFixed);
			obj.put("width", width);
			obj.put("title", title);
			return obj.toString();
		} catch (JSONException e) {
			throw new JspException(e);
		}		
	}	
	 
	public void setWidthFixed(boolean widthFixed) {
		this.widthFixed = widthFixed;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public void setTitle(String title) {

		this.title = title;
	}	
}
