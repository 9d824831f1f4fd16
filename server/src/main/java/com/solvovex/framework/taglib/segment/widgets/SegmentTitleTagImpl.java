/*
 * Renders a segment title as a three-part div (left, text, right) whose text area is left empty in
 * the HTML. toJSON carries the title text into a new SegmentTitle(...) call. The size is fixed:
 * height 40 whatever the width, width 0, and colspan calls change nothing.
 */
package com.solvovex.framework.taglib.segment.widgets;

import com.solvovex.framework.taglib.segment.SegmentElement;
import com.solvovex.framework.taglib.segment.SegmentElementImplI;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class SegmentTitleTagImpl extends SegmentElement implements SegmentElementImplI {

	private String value;
	private String name;
	private String domID;
	public SegmentTitleTagImpl() {
		
	}
	
	@Override
	public String genHTML() throws JspException {
		StringBuffer sb = new StringBuffer();
		sb.append("");
		
		// This replaces a null value with "" in the field itself, which toJSON later sends.
		if(value == null){
			value = "";
		}
		

		sb.append("\t<div id=\"" + domID + "\" name=\"" + name + "\" class=\"dw-segment-segmentTitle\">"
				+ "\t\t" + "<div class=\"dw-segment-segmentTitle-left\">\t\t\t"
				+ "\t\t" + "</div>\t\t\t\t\t\t\t\t\t\t\t"
				+ "\t\t" + "<div class=\"dw-segment-segmentTitle-text\" name=\"" + domID + name + "\">\t\t\t"
				+ "\t\t" + "</div>\t\t\t\t\t\t\t\t\t\t\t"
				+ "\t\t" + "<div class=\"dw-segment-segmentTitle-right\"></div>"
				+ "\t</div>");
		
		return sb.toString();
	}

	@Override
	public String genJS() throws JspException {
		try{
			StringBuffer sb=new StringBuffer();
			// Any failure while building the JSON is rethrown as a JspException with the cause
			// attached.
			sb.append("new SegmentTitle(").append(this.toJSON()).append(")");
			return sb.toString();
		}catch(Exception ex){
			throw new JspException("生成标签属性JSON数据时出错！", ex);
		}
	}
	
	
	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public void setValue(String str) {
		this.value = str;
	}
	
	public String getDomID() {
		return domID;
	}

	public void setDomID(String domID) {
		this.domID = domID;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void init() throws JspException {
	
	}

	@Override
	public int calculateElementHeight(int containingWidth) throws JspException{
		// This matches the fixed content height of 40 set by SegmentTitleTag and ignores
		// containingWidth.
		return 40;
	}

	@Override
	public int calculateElementWidth() throws JspException {
		return 0;
	}

	@Override
	public int getItemColspan() {
		return 0;
	}
	@Override
	public void setItemColspan(int colspan) {
		
	}
	@Override
	public boolean getNextFollowed() {
		return false;
	}
	@Override
	public String toJSON() throws JspException {
		try{
			// Starts from the base SegmentElement JSON and adds value, domID and name on top of
			// it.
			JSONObject obj = new JSONObject(super.toJSON());
			obj.put("value", this.value);
			obj.put("domID", this.domID);
			obj.put("name", this.name);
			return obj.toString();
		}catch(JSONException ex){
			throw new JspException(ex);
		}
		
	}

	@Override
	public int calculateHeight() throws JspException {
		
		return 0;
	}
}
