/*
 * Server-side model of a list button that renders no HTML and instead emits a JavaScript
 * expression that constructs MUIListButton from its JSON settings. toJSON builds on the JSON of
 * MUIListViewSImpl, and genJS embeds that result. These two calls carry the attributes set by
 * MUIListButtonTag to the client.
 */
package com.solvovex.muif.taglib.listview;

import com.solvovex.muif.taglib.MUISImpl;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MUIListButtonTagImpl extends MUIListViewSImpl{
	private String name;
	private String domID;
	private String onclick;
	private String iconId;
	private String value;
	private String iconAlign;
	
	public void init() throws JspException {
	}

	/**
	 * The size is not measured: height is always 0 and width always 200, whatever the attributes
	 * are.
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
		// Yields an immediately invoked function, e.g. (function(){\t\treturn new
		// MUIListButton({...}\t\t);}()). A parent panel or tabula can place it directly as an
		// argument in its own constructor call.
		StringBuffer jsb = new StringBuffer();
		jsb.append("(function(){")
			.append("\t\treturn new MUIListButton(")
			.append(toJSON())
			.append("\t\t);")
			.append("}())");
		return jsb.toString();
	}

	public String toJSON() throws JspException {
		JSONObject jo;
		try {
			// Starts from the parsed superclass JSON string and adds this button's keys. In
			// org.json, putting a null value removes the key, so unset attributes are left out. A
			// JSONException is rewrapped as a JspException.
			jo = new JSONObject(super.toJSON());
			jo.put("name",name);
			jo.put("domID",domID);
			jo.put("onclick",onclick);
			jo.put("iconId",iconId);
			jo.put("value",value);
			jo.put("iconAlign",iconAlign);
			return jo.toString();
		} catch (JSONException e) {
			throw new JspException(e);
		}
	}
	
	public void addAfterInitJS(String js) throws JspException{
		// Script to run after initialisation is passed up to the parent impl. A button with no
		// parent raises a JspException.
		MUISImpl parent = this.getParent();
		
		if(parent==null){
			throw new JspException("解析【MUIListButtonTagImpl】时，找不到父元素。");
		}
		
		parent.addAfterInitJS(js);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public void setIconAlign(String iconAlign) {
		this.iconAlign = iconAlign;
	}

	public String getIconAlign() {
		return iconAlign;
	}

	public void setIconId(String iconId) {
		this.iconId = iconId;
	}

	public String getIconId() {
		return iconId;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
	
	
}
