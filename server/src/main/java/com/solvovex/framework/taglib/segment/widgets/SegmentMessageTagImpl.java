/*
 * Holds the settings of one segment message and renders it. genHTML emits only an empty div,
 * coloured when a font colour is set. The text reaches the page through toJSON inside a new
 * SegmentMessage(...) call. calculateElementHeight estimates how many 30px lines the text wraps to
 * within the parent width, then adds the vertical box insets.
 */
package com.solvovex.framework.taglib.segment.widgets;

import com.solvovex.framework.taglib.segment.SegmentElement;
import com.solvovex.framework.taglib.segment.SegmentElementImplI;
import com.solvovex.framework.util.StringUtil;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class SegmentMessageTagImpl extends SegmentElement implements SegmentElementImplI {

	private String value = null;
	private String name = null;
	private String domID = null;
	private String fontColor = null;
	public SegmentMessageTagImpl() {

	}
	
	
	@Override
	public String genHTML() throws JspException {
		StringBuffer sb = new StringBuffer();
		sb.append("");
		// This changes the field itself, so a null value stays "" for later calls, including
		// calculateElementHeight.
		if(this.value==null){
			this.value="";
		}
		
		String _str = "";
		// The inline colour is written only when fontColor is non-empty. fontColor is not put into
		// the JSON, so this style is its only output.
		if(this.fontColor!=null && !"".equals(this.fontColor)){
			_str = "color:"+this.fontColor+";";
		}
			
		sb.append("<div id=\"" + this.domID + "\" style=\""+_str+"\" name=\"" + this.name + "\" class=\"dw-segment-segmentMessage\">");
		sb.append("</div>");
		return sb.toString();
	}

	@Override
	public String genJS() throws JspException {
		try{
			StringBuffer sb=new StringBuffer();
			sb.append("new SegmentMessage(").append(this.toJSON()).append(")");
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
		
		// A zero or negative width returns a height of zero before any division takes place.
		if( containingWidth <= 0 ) return 0;
		
		//父容器可用宽度
		int divWidth = containingWidth - this.getMarginLeft() - this.getBorderLeft() - this.getPaddingLeft() - this.getPaddingRight() - this.getBorderRight() - this.getMarginRight() ;
		
		
		int overlines = 0;	//消息折行后的总行数
		
		//首先对value字符串进行断行处理，然后对每一行分别进行计算，这里是对字符串中每一行进行渲染宽度计算
		String[] values = value.replaceAll("(\\r\\n)|(\\n)", "<br/>").split("<br/>");
		for (int i = 0; i < values.length; i++) {
		
			String lineStr = values[i].trim();
			
			int lineWidth = StringUtil.getChnNumber(lineStr)*14 + StringUtil.getchrNumber(lineStr)*8;
	
			// The line count is ceil(lineWidth / divWidth), with a minimum of one. With divWidth
			// 100, a width of 250 gives 3 lines, 200 gives 2 and 0 gives 1.
			int rem = lineWidth % divWidth;
			if( rem == 0 ){
				//如果正好能整除，则说明没有任何多余部分
				overlines += (lineWidth / divWidth) > 0 ? lineWidth / divWidth : 1;	//含寬度為0的行，所以不能是0，所以要有個至少1行
			}else{
				//如果不能整除，则说明除不尽，最终除完有多余部分
				int n = lineWidth / divWidth;
				overlines += n > 0 ? n + 1: 1;					//含寬度為0的行，所以不能是0，所以要有個至少1行
			}
		}
		
		//按行数计算高度
		return overlines * 30 + this.getMarginTop() + this.getBorderTop() + this.getPaddingTop() + this.getPaddingBottom() + this.getBorderBottom() + this.getMarginBottom();
	}
	

	@Override
	public int calculateElementWidth() throws JspException {
		// Uses the same 14px/8px estimate as the line widths above, but over the whole value
		// without splitting it.
		return StringUtil.getChnNumber(value)*14 + StringUtil.getchrNumber(value)*8;
	}


	public String getFontColor() {
		return fontColor;
	}


	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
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
			// Starts from the base SegmentElement JSON and adds value, name and domID. A null
			// value drops its key here unless genHTML has already replaced it with "".
			String json = super.toJSON();
			JSONObject obj = new JSONObject(json);
			obj.put("value", this.value);
			obj.put("name", this.name);
			obj.put("domID", this.domID);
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
