/*
 * Renders an empty spacer row in a form as a div of fixed pixel height holding a two-column table
 * with empty cells, plus a JavaScript constructor call that carries its settings. Both
 * calculateHeight and calculateElementHeight return the height field. Width is the box width minus
 * margins and padding. The form-element interface methods for names, values and label/value width
 * scales do nothing or return null, because the row has no input of its own.
 */
package com.solvovex.muif.taglib.mform.widgets;

import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.mform.MUIFormElementImplI;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MUIBlankRowTagImpl extends MUISImpl implements MUIFormElementImplI{

	
	private String backgroundColor=null;
	
	private int height=0;
	
	private String domID=null;
	@Override
	public void addAfterInitJS(String js)
			throws JspException {
		
	}

	@Override
	public String genHTML() throws JspException {
		StringBuffer sb=new StringBuffer();
		// The height is written as a raw pixel count, so the default of 0 gives a row with no
		// height. A domID that was never set is concatenated as the text null.
		sb.append("<div class=\"dw-mui-mform-blankrow\" style=\"height:"+height+"px;\" id=\""+domID+"\">");
		sb.append("<table class=\"dw-mui-mform-blankrow-table\" id=\""+domID+"\">");
		sb.append("<thead>");
		sb.append("<tr>");
		sb.append("<th class=\"dw-mui-mform-widgets-lable-th\"></th>");
		sb.append("<th class=\"dw-mui-mform-widgets-value-th\"></th>");
		sb.append("</tr>");
		sb.append("</thead>");	
		sb.append("<tbody>");
		sb.append("<tr>");
		sb.append("<td>");
		sb.append("</td>");
		sb.append("<td>");
		sb.append("</td>");
		sb.append("</tr>");
		sb.append("</tbody>");
		sb.append("</table>");
		sb.append("</div>");
		
		return sb.toString();
	}

	@Override
	public String genJS() throws JspException {
		try {
			StringBuffer sb=new StringBuffer();
			// The whole JSON from toJSON becomes the single constructor argument, for example new
			// MUIBlankRow({"height":20,...}). Any failure, including a JspException from toJSON,
			// is wrapped in a JspException that names the tag.
			sb.append("new MUIBlankRow("+this.toJSON()+")");
			return sb.toString();
		} catch (Exception e) {
			throw new JspException("生成标签【MUIBlankRow】属性JSON数据时出错！",e);
		}
	}

	@Override
	public void init() throws JspException {
		
	}

	@Override
	public int calculateHeight() throws JspException {
		
		return this.height;
	}

	@Override
	public int calculateWidth() throws JspException {
		
		// Example: box width 300, margins 10 and 10 and padding 5 and 5 give 300 - 20 - 10 = 270.
		int w=this.getBoxWidth()-this.getMarginLeft()-this.getMarginRight()-this.getPaddingLeft()-this.getPaddingRight();
		return w;
	}

	@Override
	public int calculateElementHeight(int parentHeight) throws JspException {
		// parentHeight is ignored, because the row's height comes only from its attribute.
		return this.height;
	}

	@Override
	public void setValue(String value) {

	}

	@Override
	public String getValueWidthScale() {
		return null;
	}

	@Override
	public String getLabelWidthScale() {
		return null;
	}

	@Override
	public void setValueWidthScale(String valueWidthScale) {

	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public void setLabelWidthScale(String labelWidthScale) {
		
	}
	
	public String toJSON() throws JspException {
		try{
			JSONObject json = new JSONObject(super.toJSON());
			
			// A null colour or domID is dropped from the JSON by org.json's put, while height is
			// always present.
			json.put("backgroundColor", this.backgroundColor);
			json.put("height", this.height);
			json.put("domID", this.domID);
			return json.toString();
		}catch(JSONException e){
			throw new JspException(e);
		}
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setDomID(String domID) {
		this.domID = domID;
	}

	
	
}
