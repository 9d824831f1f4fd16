/*
 * Server-side model of a list image, filled in by MUIListImageTag. It produces no HTML and reaches
 * the client only as a script that constructs MUIListImage. toJSON merges the image fields into
 * the superclass JSON, genJS wraps that JSON in the constructor call, and a parent panel or tabula
 * impl embeds the result in its own script. Width, height and radius are passed through as the
 * strings the tag received.
 */
package com.solvovex.muif.taglib.listview;

import com.solvovex.muif.taglib.MUISImpl;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MUIListImageTagImpl extends MUIListViewSImpl{
	private String name;
	private String type;
	private String width;
	private String height;
	private String radius;
	private String domID;
	private String onclick;
	private String defaultValue;
	
	public void init() throws JspException {
		
	}

	/**
	 * The size reported for layout is fixed at height 0 and width 200; the width and height fields
	 * take no part in it.
	 */
	public int calculateHeight() throws JspException {
		return 0;
	}

	public int calculateWidth() throws JspException {
		return 200;
	}

	public String genHTML() throws JspException {
		return "";
	}

	public String genJS() throws JspException {
		// The result looks like (function(){\t\treturn new MUIListImage({...}\t\t);}()), an
		// expression that evaluates to the new object.
		StringBuffer jsb = new StringBuffer();
		jsb.append("(function(){")
			.append("\t\treturn new MUIListImage(")
			.append(toJSON())
			.append("\t\t);")
			.append("}())");
		return jsb.toString();
	}

	public String toJSON() throws JspException {
		JSONObject jo;
		try {
			// Adds keys to the parsed superclass JSON. org.json drops any key put with a null
			// value, so an image without a radius, for example, has no radius key. A JSONException
			// becomes a JspException.
			jo = new JSONObject(super.toJSON());
			jo.put("name",name);
			jo.put("domID",domID);
			jo.put("width", width);
			jo.put("height", height);
			jo.put("radius", radius);
			jo.put("type", type);
			jo.put("onclick", onclick);
			jo.put("defaultValue", defaultValue);
			return jo.toString();
		} catch (JSONException e) {
			throw new JspException(e);
		}
	}
	
	public void addAfterInitJS(String js) throws JspException{
		// Forwards after-init script to the parent impl. Without a parent a JspException is
		// thrown.
		MUISImpl parent = this.getParent();
		
		if(parent==null){
			throw new JspException("解析【MUIDiyTagImpl】时，找不到父元素。");
		}
		
		parent.addAfterInitJS(js);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getWidth() {
		return width;
	}

	public void setRadius(String radius) {
		this.radius = radius;
	}

	public String getRadius() {
		return radius;
	}

	public String getDomID() {
		return domID;
	}

	public void setDomID(String domID) {
		this.domID = domID;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	public String getOnclick() {
		return onclick;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getDefaultValue() {
		return defaultValue;
	}
	
	
}
