/*
 * Server-side model of a list panel that emits a script constructing MUIListPanel from its JSON
 * and the scripts of its children. genJS calls toJSON for the panel's own settings, then calls
 * genJS on each child in list order. The client constructor therefore receives the settings first
 * and then one argument per child that produced a script.
 */
package com.solvovex.muif.taglib.listview;

import com.solvovex.muif.taglib.MUISImpl;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MUIListPanelTagImpl extends MUIListViewSImpl{
	private String name;
	private String height;
	private String width;
	private String domID;

	public void init() throws JspException {
	}

	public int calculateHeight() throws JspException {
		return 0;
	}

	/**
	 * Both sizes are reported as 0, regardless of the height and width fields.
	 */
	public int calculateWidth() throws JspException {
		return 0;
	}

	public String genHTML() throws JspException {
		return "";
	}

	public String genJS() throws JspException {
		StringBuffer jsb = new StringBuffer();
		jsb.append("(function(){");
		jsb.append("\t\treturn new MUIListPanel(");
		jsb.append(this.toJSON());
		// Each child script is appended after a comma, and a child returning null or "" is
		// skipped. With two children the result is new
		// MUIListPanel({...},(function(){...}()),(function(){...}())) inside the outer function.
		for(int i=0;i<this.getChildren().size();i++){
			MUISImpl tmp = this.getChildren().get(i);
			String js = tmp.genJS();
			if(js!=null&&!"".equals(js)){
				jsb.append(","+js);
			}
		}
		jsb.append("\t\t);");
		jsb.append("}())");
		return jsb.toString();
	}
	
	public void addAfterInitJS(String js) throws JspException{
		// After-init script goes up to the parent impl. A panel without a parent raises a
		// JspException.
		MUISImpl parent = this.getParent();
		
		if(parent==null){
			throw new JspException("解析【MUIListPanelTagImpl】时，找不到父元素。");
		}
		
		parent.addAfterInitJS(js);
	}

	/**
	 * Height and width here are the raw attribute strings, e.g. "120px" or "fit", not the parsed
	 * numbers. org.json leaves out any that are null.
	 */
	public String toJSON() throws JspException {
		JSONObject jo;
		try {
			jo = new JSONObject(super.toJSON());
			jo.put("domID",domID);
			jo.put("height",height);
			jo.put("width",width);
			jo.put("name",name);
			return jo.toString();
		} catch (JSONException e) {
			throw new JspException(e);
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getWidth() {
		return width;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getHeight() {
		return height;
	}

	public void setDomID(String domID) {
		this.domID = domID;
	}

	public String getDomID() {
		return domID;
	}

}
