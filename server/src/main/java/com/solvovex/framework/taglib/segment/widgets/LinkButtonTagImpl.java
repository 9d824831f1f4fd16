/*
 * Renders a link-style button in a segment layout, as server-side HTML plus a JavaScript
 * constructor call that receives the same settings as JSON. The tag setters fill the fields.
 * genHTML draws the markup, and genJS wraps toJSON, which adds this widget's fields on top of the
 * base SegmentElement JSON. For layout, the element reports a fixed 40px height and a width
 * estimated from the raw value text.
 */
package com.solvovex.framework.taglib.segment.widgets;

import com.solvovex.framework.taglib.STagNames;
import com.solvovex.framework.taglib.segment.SegmentElement;
import com.solvovex.framework.taglib.segment.SegmentElementImplI;
import com.solvovex.framework.util.LabelValueUtil;
import com.solvovex.framework.util.StringUtil;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkButtonTagImpl extends SegmentElement implements SegmentElementImplI {

	private String name;
	private String value;
	private String tip;
	private String onclick;
	private String assistIcon;
	private String assistTip;
	private String metrialForPDID;
	private String assistJSAction;
	private String domID;
	/**
	 * Backs both getItemColspan/setItemColspan and getColspan/setColspan, so a later call to
	 * either setter overwrites the other.
	 */
	private int colspan;
	

	@Override
	public String genHTML() throws JspException {
		// The label-resolved text is displayed and is also the tooltip fallback when tip is null.
		// The value field itself goes unresolved into the JSON and the width estimate.
		String tu = LabelValueUtil.getLabelValue(value);
		StringBuffer sb = new StringBuffer();
		sb.append("<div class=\"dw-segment-linkbutton\" name=\"" + name + "\"  id=\"" + domID + "\">"
				+ "\t\t" + "\t\t<div class=\"dw-segment-linkbutton-dot\">●</div>"
				+ "\t\t" + "\t\t<input class=\"dw-segment-linkbutton-text\" type=\"button\" value=\"" + tu + "\" title=\"" + (this.tip != null? this.tip : tu) + "\" />");
		
		// The assist button is drawn when an assist action is bound, or when STagNames enables
		// material support and a material ID is set. Otherwise only the dot and the text button
		// appear.
		if( this.assistJSAction != null || (STagNames.PDID_MATERIAL_SUPPORTED && this.metrialForPDID != null)){//绑定了辅助事件 或者绑定了材料信息
			// Without assistTip, no title attribute is written on the assist button.
			sb.append( "\t<input class=\"dw-segment-linkbutton-assistbtn\" type=\"button\" " + (this.assistTip != null ? ("title=\""+assistTip+"\""): "\t") + "/>"
					+ "\t\t\t\t\t\t"
					+ "\t\t\t\t\t");
		}
		
		sb.append( "</div>");
		return sb.toString();
	}

	@Override
	public String genJS() throws JspException {
		try{
			StringBuffer sb = new StringBuffer();
			// The output has the form new LinkButton({...}). Any failure while building the JSON
			// is rethrown as a JspException with the cause attached.
			sb.append("new LinkButton(").append(toJSON()).append(")");
			return sb.toString();
		}catch(Exception ex){
			throw new JspException("生成标签属性JSON数据时出错！", ex);
		}
	}
	
	@Override
	public int calculateElementHeight(int containingWidth) throws JspException{
		
		// The height is fixed and does not depend on the available width.
		return 40;
	}
	@Override
	public int calculateHeight() throws JspException {
		return 0;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	public void setAssistIcon(String assistIcon) {
		this.assistIcon = assistIcon;
	}

	public void setAssistTip(String assistTip) {
		this.assistTip = assistTip;
	}

	public void setAssistJSAction(String assistJSAction) {
		this.assistJSAction = assistJSAction;
	}
	
	public void setMetrialForPDID(String metrialForPDID) {
		this.metrialForPDID = metrialForPDID;
	}

	public void setDomID(String domID) {
		this.domID = domID;
	}

	public int getItemColspan() {
		return colspan;
	}

	public void setItemColspan(int colspan) {
		this.colspan = colspan;
	}
	@Override
	public String getName() {
		return this.name;
	}
	@Override
	public boolean getNextFollowed() {
		return false;
	}

	public int getColspan() {
		return colspan;
	}

	public void setColspan(int colspan) {
		this.colspan = colspan;
	}

	@Override
	public void init() throws JspException {
		
	}

	@Override
	public String toJSON() throws JspException {
		try {
			String json = super.toJSON();
			JSONObject obj = new JSONObject(json);
			// With org.json, putting a null value removes the key, so any attribute that was never
			// set is missing from the JSON rather than present as null.
			obj.put("name", this.name);
			obj.put("value", this.value);
			obj.put("tip", this.tip);
			obj.put("onclick", this.onclick);
			obj.put("assistIcon", this.assistIcon);
			obj.put("assistTip", this.assistTip);
			obj.put("assistJSAction", this.assistJSAction);
			obj.put("metrialForPDID", this.metrialForPDID);
			obj.put("domID", this.domID);
			obj.put("colspan", this.colspan);
			return obj.toString();
		} catch (JSONException e) {
			throw new JspException(e);
		}
	}

	@Override
	public int calculateElementWidth() throws JspException {
		// Each unit counted by StringUtil.getChnNumber adds 14px and each unit counted by
		// getchrNumber adds 8px. For example, counts of 2 and 3 give 28 + 24 = 52.
		return StringUtil.getChnNumber(value)*14 + StringUtil.getchrNumber(value)*8;
	}



}
