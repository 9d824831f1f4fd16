/*
 * Renders a text button as a span holding a text anchor and, when configured, an assist anchor.
 * Its script is "new MUTPButton(json)". toJSON adds the button settings to the parent's JSON, plus
 * a "contextmenu" entry made by concatenating every child's HTML. The form-layout methods report
 * zero height, zero colspan and no following element, and setItemColspan ignores its argument.
 */
package com.solvovex.framework.mobileTaglib.mform.widgets;

import com.solvovex.framework.mobileTaglib.mform.MFormElementImplI;
import com.solvovex.framework.taglib.STagNames;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MUTPButtonTagImpl extends MAbstractButton implements MFormElementImplI  {
	private boolean widthFixed;
	private String value;
	private String assistIcon; //辅助按钮样式，与css样式类同名
	private String assistTip;
	private String  assistJSAction;//辅助按钮功能调用的js方法名
	private String metrialForPDID;
	
	private String backgroundColor ;
	private String fontColor ;
	
	/**
	 * The outer span carries domID and the text anchor carries name. A null color or background
	 * becomes an empty style value. The tooltip is title when it is non-empty, otherwise the
	 * caption.
	 */
	public String genHTML() throws JspException {
		StringBuffer result=new StringBuffer();
		result.append("<span id=\""+this.domID+"\" class=\"dw-mutptextButton\">");
		result.append("<a name=\""+this.name+"\" class='dw-mutptextButton-text' style=\"color:"+(this.fontColor==null?"":this.fontColor)+"; background-color:"+(this.backgroundColor==null?"":this.backgroundColor)+";\" href=\"###\"");
		if (this.title!=null && !"".equals(this.title))
		{
			result.append(" title=\""+this.title+"\" ");
		}else
		{
			result.append(" title=\""+this.value+"\" ");
		}
		result.append(">");
		result.append(this.value);
		result.append("</a>");
		// The assist anchor appears when assistJSAction is set, or when
		// STagNames.PDID_MATERIAL_SUPPORTED is true and metrialForPDID is set. assistIcon is not
		// written here; it only goes out in the JSON.
		if(assistJSAction != null || (STagNames.PDID_MATERIAL_SUPPORTED && metrialForPDID != null)){
			result.append("<a name=\"assistButton\" type=\"button\" class=\"dw-mutptextButton-assistbtn\" href=\"###\" ");
			// Only the assist anchor gets the disabled attribute in the HTML; the disabled state
			// also goes to the client through the JSON.
			if(this.disabled)
				result.append(" disabled ");	
			if(assistTip != null){
				result.append(" title=\""+assistTip+"\" \t\t");	//自定义鼠标悬浮提示信息
			}
			result.append(">");
			result.append("</a>");
		}	
		result.append("</span>");
		return result.toString();
	}

	public String toJSON() throws JspException {
		JSONObject json;
		try {
			json = new JSONObject(super.toJSON());
			json.put("widthFixed", this.widthFixed);
			json.put("value", this.value);
			
			json.put("assistJSAction", this.assistJSAction);//辅助按钮功能调用的js方法名
			json.put("assistIcon", this.assistIcon);//辅助按钮样式
			json.put("assistTip", this.assistTip);//鼠标悬浮提示信息
			json.put("metrialForPDID", this.metrialForPDID);
			
			json.put("disabled", this.disabled);
			
			// Children's HTML is concatenated without separators or a null check, and the result
			// is sent as one string for the client to use as the context menu.
			StringBuffer contextMenu = new StringBuffer() ;
			for (int i=0; i<this.getChildren().size(); i++){
				String tmp=this.getChildren().get(i).genHTML();
				contextMenu.append(tmp) ;
			}
			
			json.put("contextmenu", contextMenu.toString());
			
			return json.toString();

		} catch (JSONException e) {
			throw new JspException(e);
		}
	}



	/**
	 * Any exception from toJSON, including a JspException, is wrapped again with a generic
	 * message.
	 */
	public String genJS() throws JspException {
		try {
			StringBuffer js=new StringBuffer();
			js.append("new MUTPButton(");
			js.append(this.toJSON());
			js.append(")");
			return js.toString();
		} catch (Exception e) {
			throw new JspException("生成标签属性JSON数据时出错！", e);
		}

	}
	
	public String getName(){
		return this.name;
	}
	
	//设置值。
	public void setValue(String value){
		this.value=value;
	}

	public void setWidthFixed(boolean widthFixed) {
		this.widthFixed = widthFixed;
	}

	
	public void setAssistJSAction(String assistJSAction){
		this.assistJSAction = assistJSAction;
	}
	
	public void setAssistIcon(String assistIcon){
		this.assistIcon = assistIcon;
	}
	
	public void setAssistTip(String assistTip){
		this.assistTip = assistTip;
	}
	
	public void setMetrialForPDID(String metrialForPDID){
		this.metrialForPDID = metrialForPDID;
	}
	
	public String getValue(){
		return this.value;
	}

	public void init() throws JspException {
		
		
	}


	public void setBackgroundColor(String backgroundColor)
	{
		this.backgroundColor = backgroundColor;
	}
	
	public String getBackgroundColor()
	{
		return this.backgroundColor;
	}
	
	public void setFontColor(String fontColor)
	{
		this.fontColor = fontColor;
	}
	
	public String getFontColor()
	{
		return this.fontColor;
	}

	/**
	 * The button adds no height of its own to the form layout.
	 */
	public int calculateElementHeight(int itemWidth) throws JspException {
		return 0;
	}
	
	public int getItemColspan() {
		return 0;
	}

	public boolean getNextFollowed() {
		return false;
	}
	/**
	 * Ignores its argument, so getItemColspan always stays 0.
	 */
	public void setItemColspan(int itemcolspan) {
	}
}
