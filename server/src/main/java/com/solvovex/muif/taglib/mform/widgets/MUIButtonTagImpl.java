/*
 * Renders one button as a div holding an icon div and a text div, ordered by iconAlign, plus a
 * JavaScript new MUIButton(...) call whose argument is the JSON of all the attributes. The icon
 * and text divs are empty in the HTML, so the label, icon and click handler reach the page only
 * through that JSON. calculateWidth supplies the width that a button group uses when packing
 * buttons into rows. calculateHeight is a fixed 35.
 */
package com.solvovex.muif.taglib.mform.widgets;

import com.solvovex.muif.taglib.MUISImpl;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MUIButtonTagImpl extends MUISImpl{

	private String name;// 名称
	private String value; // 按钮显示内容
	private String iconId; // 图标ID，图标是已封装的class类，根据ID配置
	private String iconAlign;// 图标排列方式 right,left
	private boolean disabled; //是否禁用
	private String width;// 配置宽度类型
	private String onclick;//按钮上绑定的onclick动作
	private String domID; //当前组件在页面中的id
	
	public void addAfterInitJS(String str) throws JspException {

	}

	public String genHTML() throws JspException {
		
		StringBuffer sb = new StringBuffer();
		sb.append("<div id=\""+ this.domID +"\" name=\""+this.name +"\" class=\"dw-mui-button\">");
		// The value is trimmed, so " left " also counts as left.
		if(iconAlign.trim().equals("left")){
			sb.append("\t<div class=\"dw-mui-button-icon\" style=\"background-size:20px 20px !important;\"></div>");
			sb.append("\t<div class=\"dw-mui-button-text\"></div>");
		}else{
			sb.append("\t<div class=\"dw-mui-button-text\"></div>");
			sb.append("\t<div class=\"dw-mui-button-icon\" style=\"background-size:20px 20px !important;\"></div>");
		}
		sb.append("</div>");
		return sb.toString();

	}

	/**
	 * Puts every attribute over the parent's JSON; with org.json, null String attributes such as
	 * an unset onclick or iconId are left out of the output.
	 */
	public String toJSON() throws JspException {
		try{
			JSONObject json = new JSONObject(super.toJSON());
			json.put("name",this.name);
			json.put("value",this.value);
			json.put("iconId",this.iconId);
			json.put("iconAlign",this.iconAlign);
			json.put("disabled",this.disabled);
			json.put("width",this.width);
			json.put("onclick",this.onclick);
			json.put("domID",this.domID);
			return json.toString();
		}catch(JSONException e){
			throw new JspException(e);
		}
	}

	public String genJS() throws JspException {
		try {
			StringBuffer sb=new StringBuffer();
			sb.append("new MUIButton("+this.toJSON()+")");
			return sb.toString();
		} catch (Exception e) {
			throw new JspException("生成标签属性JSON数据时出错！",e);
		}
	}

	public void init() throws JspException {
		
	}
	   /**
     * 获取按钮区域整体宽度。
     */
	public int calculateWidth() throws JspException{
		// For "fill" the width is the box width minus margins and padding. For "need" it is
		// rebuilt from parts: 26 for an icon, 14 per character of value plus 6, and 20 more.
		// Example: an icon and the value "Save" give 26 + 4*14 + 6 + 20 = 108, and no icon with no
		// value gives 20.
		int w = this.getBoxWidth()-this.getMarginLeft()-this.getMarginRight()-this.getPaddingLeft()-this.getPaddingRight();
			
		if(this.width.equals("need")) {
			w = 0 ;
			if(this.iconId != null && !this.iconId.equals(""))
				w += 26;
			if(value != null){
				w += value.length()*14+6;
			}
			w += 20;
		}
		return w;
	}
	
    /**
     * 获取按钮区域整体高度。
     */
	 public int calculateHeight() throws JspException{      
			// The height is fixed regardless of content.
			return 35; 
    }

 // 子impl获取到的属性值，属性都是通过tag设置到impl上的。
	public void setName(String name) {
		this.name = name;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
	
	public void setIconId(String iconId) {
		this.iconId = iconId;
	}
	
	public void setIconAlign(String iconAlign) {
		this.iconAlign = iconAlign;
	}
	
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}
	
	public void setWidth(String width) {
		this.width = width;
	}
	
	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}
	
	public void setDomID(String domID) {
		this.domID = domID;
	}
}
