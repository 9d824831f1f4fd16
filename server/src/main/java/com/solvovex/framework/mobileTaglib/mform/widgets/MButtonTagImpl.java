/*
 * Render model for a single button, filled in by MButtonTag. genHTML emits a span with the text
 * link and, under some conditions, an assist link. genJS wraps toJSON in a client-side MButton
 * constructor call, and the JSON embeds the HTML of any child impls as "contextmenu". The colspan
 * and height methods return fixed values, so sizing is left to the enclosing MButtonsTagImpl.
 */
package com.solvovex.framework.mobileTaglib.mform.widgets;

import com.solvovex.framework.mobileTaglib.MImpl;
import com.solvovex.framework.mobileTaglib.mform.MFormElementImplI;
import com.solvovex.framework.taglib.STagNames;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MButtonTagImpl extends MAbstractButton implements MFormElementImplI{
	private boolean widthFixed = false;
	private String value = null;
	private String assistIcon = null;
	private String assistTip = null;
	private String assistJSAction = null ;
	private String metrialForPDID = null;
	private String backgroundColor = null ;
	private String fontColor = null ;
	
	public String genHTML()throws JspException {
		StringBuffer sb = new StringBuffer();
		sb.append("<span id=\"" + this.domID + "\" class=\"dw-mtextButton\">");
		// Null colors render as empty CSS values, giving style="color:; background-color:;".
		sb.append("<a name=\"" + this.name + "\""  
				+" class='dw-mtextButton-text'" 
				+ " style=\"color:" + (this.fontColor == null ? "" :this.fontColor) + "; background-color:" + (this.backgroundColor == null ? "" :this.backgroundColor)+";\""
				+" href=\"###\"" );
		
		// A null or empty title falls back to the button text, so the tooltip matches the label.
		if(this.title != null && !"".equals(this.title)){
			sb.append(" title=\"" + this.title + "\" ");
		}else {
			sb.append(" title=\"" + this.value + "\" ");
		}
		sb.append(">");
		sb.append(value);
		sb.append("</a>");
		// The assist link is emitted when an assist action is set, or when
		// STagNames.PDID_MATERIAL_SUPPORTED is true and metrialForPDID is set. assistIcon is not
		// used in the HTML and appears only in the JSON.
		if(this.assistJSAction != null ||
		(STagNames.PDID_MATERIAL_SUPPORTED&&this.metrialForPDID != null ) ){
			sb.append("<a name=\"assistButton\" type=\"button\"" +
			" class=\"dw-mtextButton-assistbtn\"" +
			" href=\"###\" ");
			// Only the assist link gets a disabled attribute. The main link carries its disabled
			// state through the JSON key instead.
			if(this.disabled){
				sb.append(" disabled ");
			}
			if(this.assistTip != null){
				sb.append(" title=\"" + this.assistTip + "\" \t\t" );	
			}
			sb.append(">");	
			sb.append("</a>");
		}
		sb.append("</span>");		
		return sb.toString();
	}
	public String toJSON() throws JspException {
		try {
			JSONObject obj = new JSONObject(super.toJSON());
			obj.put("widthFixed", widthFixed);
			obj.put("value", value);
			obj.put("assistJSAction", assistJSAction);
			obj.put("assistIcon", assistIcon);
			obj.put("assistTip", assistTip);
			obj.put("metrialForPDID", metrialForPDID);
			obj.put("disabled", this.disabled);
			
			// Each child impl's HTML is concatenated in insertion order. With no children,
			// "contextmenu" is the empty string.
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < this.getChildren().size(); i++) {
				MImpl tmpImpl = this.getChildren().get(i);
				sb.append(tmpImpl.genHTML());
			}
			obj.put("contextmenu", sb.toString());
			
			return obj.toString();
		} catch (JSONException e) {
			throw new JspException(e);
		}		
	}

	public String genJS() throws JspException {
		try{
			StringBuffer sb  = new StringBuffer();		
			// The result has the form new MButton({...}). Any failure in toJSON or in a child's
			// genHTML is rewrapped with a message about generating the tag's JSON.
			sb.append("new MButton(").append(this.toJSON()).append(")");
			return sb.toString();
		}catch(Exception e){
			throw new JspException("生成标签属性JSON数据时出错！",e);
		}
	}
	 
	@Override
	public String getName() {
		return name;
	}
	@Override
	public void setValue(String value) {
		this.value = value;
	}

	public void setWidthFixed(boolean widthFixed) {
		this.widthFixed = widthFixed;
	}
	public void setAssistJSAction(String assistJSAction) {
		this.assistJSAction = assistJSAction;
	}
	public void setAssistIcon(String assistIcon) {
		this.assistIcon = assistIcon;
	}
 
    public void setAssistTip(String assistTip) {
		this.assistTip = assistTip;
	}  
	/**
	 * The colspan setting is ignored, and the getters below report 0 and false regardless.
	 */
	@Override
	public void setItemColspan(int colspan) {
		 
	}
	@Override
	public int getItemColspan() {		
		return 0;
	}
	@Override
	public boolean getNextFollowed() {
		return false;
	}
	public void setMetrialForPDID(String metrialForPDID) {
		 this.metrialForPDID = metrialForPDID;
	}
	public String getValue() {
		return value;
	}
	
	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	public String getBackgroundColor() {
		return this.backgroundColor ;
	}
	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}
	public String getFontColor() {
		return this.fontColor ;
	}
	/**
	 * Always 0 whatever boxWidth is given. MButtonsTagImpl derives group height from the button
	 * labels instead.
	 */
	@Override
	public int calculateElementHeight(int boxWidth) throws JspException {
		return 0;
	}
	@Override
	public void init() throws JspException {
		 
	}
}
