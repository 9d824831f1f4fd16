/*
 * Produces the markup and script for a user HTML fragment. genHTML wraps the body in a sized,
 * scrollable div, and genJS passes the same domID, through toJSON, to a client-side Diy object so
 * the script can find that div.
 */
package com.solvovex.framework.taglib.html;

import com.solvovex.framework.taglib.SImpl;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class HTMLTagImpl extends SImpl {
	
	private String name;
	private String height;
	private String domID;
	private String innerHTML;
	
	@Override
	public String genHTML() throws JspException {
		StringBuffer buff=new StringBuffer();
		buff.append("<div id=\"").append(domID).append("\" name=\"").append(name).append("\" ");
		buff.append("style=\"position:relative;");
		buff.append("width:").append(getContentWidth()).append("px; height:").append(getContentHeight()).append("px;");
		// 显示类型为0时追加行内块样式
		if(this.getDisplayType()==0){
			// The *display, zoom and trailing \0 rules are old Internet Explorer hacks; the
			// doubled backslash in the Java literal emits a single backslash before the 0.
			buff.append("display:inline-block;*display:inline;zoom:1;vertical-align:bottom;vertical-align:baseline\\0;");
		}
		buff.append("overflow:auto;\">");
		// Body text is appended as is, without escaping; null or empty body gives an empty div.
		if(innerHTML!=null&&!"".equals(innerHTML)){
			buff.append(innerHTML);
		}
		buff.append("</div>");
		return buff.toString();
	}

	@Override
	public String genJS() throws JspException {
		StringBuffer buff=new StringBuffer();
		buff.append("new Diy("+toJSON()+")");
		return buff.toString();
	}

	@Override
	public String toJSON() throws JspException {
		try{
			// Starts from the SImpl JSON and adds domID, height and name. height is the raw
			// attribute string set before HTMLTag strips "px", so it can be null or still end in
			// px.
			String json=super.toJSON();
			JSONObject obj=new JSONObject(json);
			obj.put("domID", domID);
			obj.put("height", height);
			obj.put("name", name);
			return obj.toString();
		}catch(JSONException e){
			throw new JspException(e);
		}
		
	}

	@Override
	public void init() throws JspException {
		
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getHeight() {
		return height;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public String getDomID() {
		return domID;
	}
	public void setDomID(String domID) {
		this.domID = domID;
	}

	public String getInnerHTML() {
		return innerHTML;
	}

	public void setInnerHTML(String innerHTML) {
		this.innerHTML = innerHTML;
	}

	@Override
	public void addAfterInitJS(String afterInitJS) throws JspException {
		// Script to run after initialisation is passed up to the parent; an impl with no parent
		// throws JspException.
		SImpl parent=this.getParent();
		if(parent==null){
			throw new JspException("解析【HTMLTagImpl】时，找不到父元素。");
		}else{
			parent.addAfterInitJS(afterInitJS);
		}
	}

	@Override
	public int calculateHeight() throws JspException {
		// Both sizes are constants that do not depend on the content.
		return 0;
	}

	@Override
	public int calculateWidth() throws JspException {
		return 200;
	}



}
