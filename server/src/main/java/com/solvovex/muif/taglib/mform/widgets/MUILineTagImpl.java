/*
 * Renders a form separator as three stacked divs (blank, line, blank) and as a "new MUILine(json)"
 * call. Its JSON is the parent's JSON plus domID and name. Height is a fixed 22 through both
 * calculateHeight and calculateElementHeight. Width is the box width minus horizontal margins and
 * paddings. Children are not rendered, and setValue, addAfterInitJS and the width-scale setters
 * discard their input.
 */
package com.solvovex.muif.taglib.mform.widgets;

import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.mform.MUIFormElementImplI;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MUILineTagImpl extends MUISImpl implements MUIFormElementImplI{
	private String domID;
	private String name;
	
	@Override	
	public void init() throws JspException {
	}
	
	@Override
	public int calculateWidth() throws JspException {
		// Borders are not subtracted here. A box of 300 with margins 10 + 10 and paddings 5 + 5
		// gives 270.
		int width = this.getBoxWidth() - getMarginLeft() - getMarginRight()
				- getPaddingLeft() - getPaddingRight();
		return width;
	}

	@Override
	public int calculateHeight() throws JspException {
		return 22;	
	}
	
	@Override
	public String genHTML() throws JspException {

		StringBuffer all=new StringBuffer();
		// The tab characters are only whitespace between the divs and do not affect layout.
		all.append("<div class=\"dw-mui-mform-line-widget\" " + "id=\"" + domID
				+ "\">")
				.append("\t\t<div class=\"dw-mui-mform-line-widget-blank\"></div>")
				.append("\t\t<div class=\"dw-mui-mform-line-widget-line\"></div>")
				.append("\t\t<div class=\"dw-mui-mform-line-widget-blank\"></div>")
				.append("</div>");
		return all.toString();
	}

	/**
	 * Scripts passed here are dropped, so nothing runs after this widget initializes.
	 */
	@Override
	public void addAfterInitJS(String js) throws JspException {
		
	}
	
	@Override
	public String genJS() throws JspException{
		try {
			StringBuffer sb = new StringBuffer();
			// The client call takes only this element's JSON, with no child arguments.
			sb.append("new MUILine(").append(this.toJSON()).append(")");
			
			return sb.toString();
			
		} catch (Exception e) {
			throw new JspException("生成标签【MUIBlankRow】属性JSON数据时出错！", e);
		}
	}
	
	@Override
	public String toJSON() throws JspException {
		try{
			String fatherChars=super.toJSON();
			JSONObject obj=new JSONObject(fatherChars);
			obj.put("domID", domID);
			obj.put("name", name);
	        return obj.toString();
		}catch(JSONException e){
			throw new JspException(e);
		}
		
	}
	
	@Override
	public String getName() {
		return this.name;
	}

	public void setDomID(String domID) {
		this.domID = domID;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int calculateElementHeight(int formCellWidth) throws JspException {
		return 22;
	}

	@Override
	public void setValue(String value) {

	}

	@Override
	public String getLabelWidthScale() {
		return null;
	}

	@Override
	public void setLabelWidthScale(String labelWidthScale) {

	}

	@Override
	public String getValueWidthScale() {
		return null;
	}

	@Override
	public void setValueWidthScale(String valueWidthScale) {

	}
}
