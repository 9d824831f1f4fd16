/*
 * Server-side model of a list tabula. init marks its children with display type 0, and genJS emits
 * a script that constructs MUIListTabula from its JSON followed by each child's script. The tag
 * calls init after all nested impls have been added, and genJS later reads the same child list to
 * build the client constructor call.
 */
package com.solvovex.muif.taglib.listview;

import com.solvovex.muif.taglib.MUISImpl;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MUIListTabulaTagImpl extends MUIListViewSImpl{
	private String name;
	private String height;
	private String width;
	private String domID;

	public void init() throws JspException {
		// Sets display type 0 on each child present at the time of the call. A child added
		// afterwards keeps whatever display type it already had.
		for(int i=0;i<this.getChildren().size();i++){
			MUISImpl tmp = this.getChildren().get(i);
			tmp.setDisplayType(0);
		}
	}
	
	public int calculateHeight() throws JspException {
		return 0;
	}

	public int calculateWidth() throws JspException {
		return 0;
	}

	public String genHTML() throws JspException {
		return "";
	}

	public String genJS() throws JspException {
		StringBuffer jsb = new StringBuffer();
		jsb.append("(function(){");
		jsb.append("\t\treturn new MUIListTabula(");
		jsb.append(this.toJSON());
		// Children are appended in list order, each after a comma, and null or empty child scripts
		// are left out. With no children the call is just new MUIListTabula({...}).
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
		// Forwards after-init script to the parent impl. A tabula with no parent raises a
		// JspException.
		MUISImpl parent = this.getParent();
		
		if(parent==null){
			throw new JspException("解析【MUIListTabulaTagImpl】时，找不到父元素。");
		}
		
		parent.addAfterInitJS(js);
	}

	/**
	 * Adds the raw height, width, name and domID to the superclass JSON. Null values are dropped
	 * by org.json, and a JSONException becomes a JspException.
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
