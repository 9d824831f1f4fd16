/*
 * Builds the HTML and client-side script for one mobile-form text input, and estimates its height
 * for layout. genHTML builds two blocks: an input block (text box, optional date-picker icon,
 * optional percent cell and a read-only label overlay) and a label block. It emits the input block
 * alone or beside the label block, depending on whether labelValue is null. genJS wraps toJSON,
 * which adds this widget's settings to the parent's JSON, in "new MTextInput(...)". The fields are
 * plain values set through setters, and the generation methods only read them.
 */
package com.solvovex.framework.mobileTaglib.mform.widgets;

import com.solvovex.framework.mobileTaglib.mform.MFormElementImplI;
import com.solvovex.framework.mobileTaglib.mform.MFormUtil;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MTextInputTagImpl extends MTextElement implements MFormElementImplI{
	
	/**
	 * Matched case-insensitively against "date" in genHTML to allow the picker icon, and forwarded
	 * unchanged in toJSON.
	 */
	private String dataType = null ;
	/**
	 * Any mask that contains "%" anywhere, for example "#,##0.00%", adds a 15px percent-sign cell
	 * after the input; the mask itself is forwarded to the client.
	 */
	private String mask =null ;
	/**
	 * Only sent through toJSON; nothing on the server reads it.
	 */
	private boolean zeroDisplayAs0 = false ;//当value=0时是否显示0，默认不显示0
	private	String sourceType = null;//数据来源
	/**
	 * A primitive int, so when it is never set the JSON carries 0.
	 */
	private	int maxLength ;//允许最大输入字符数
	private	String sourceMask ;//数据来源Date备注
	/**
	 * Only controls whether the icon span is emitted; toJSON does not include it.
	 */
	private	boolean showDatePicBtn ;
	/**
	 * Kept as strings and forwarded unparsed; no range check is made on the server.
	 */
	private String beginYear;
	private String endYear;
	/**
	 * Only forwarded in toJSON.
	 */
	private String tabFn;

	
	public void init() throws JspException {
	}
	
	public void setTabFn(String tabFn){
		this.tabFn = tabFn;
	}

	/**
	 * Builds the label block and the input block separately, then places them in one of two table
	 * layouts whose outer table takes domID as its id, so client script can find the widget by
	 * that id.
	 */
	public String genHTML() throws JspException{
		String requiredAndDisableStyle = "" ;
		String noneResponseStyle = "display:none" ;
		StringBuffer inputTD = new StringBuffer() ;
		StringBuffer labelTD = new StringBuffer() ;
		labelTD.append("<div class=\"dw-mform-mtextinput-label\">") ;
		// The star shows by using the empty style when required is true; otherwise display:none
		// keeps it in the markup but hidden.
		labelTD.append("<span class=\"dw-mform-widget-required\" style=\""+(this.required?requiredAndDisableStyle:noneResponseStyle)+"\">*</span>");
		labelTD.append("<span class=\"dw-mform-mtextinput-label-value\">" + this.labelValue + "</span>") ;
		labelTD.append("</div>");
		
		// The relative-positioned wrapper holds the input table and the read-only overlay. The
		// next span is a second required star that shows only when there is no label, so a
		// required field with no label still shows its mark.
		inputTD.append("<div style=\"position:relative; width:100%;\">    \t\t\t") ;
		//必填*键
		inputTD.append("<span class=\"dw-mform-widget-required-withoutLabelValue\"style=\""+((this.required && this.labelValue == null)?requiredAndDisableStyle:"display:none;")+"\">*</span>") ;
		//-----------------------
		inputTD.append("<table style=\"width:100%;\">") ;
		inputTD.append("\t\t<tbody>") ;
		inputTD.append("\t\t\t\t<tr>") ;
		inputTD.append("\t\t\t\t\t\t<td>") ;
		// tabIndex=-1 keeps the box out of keyboard tab order. A null backgroundColor or align
		// becomes an empty style value, and isHidden() adds display:none to the input only.
		inputTD.append("\t\t\t\t\t\t\t<input name=\"" + name + "\" type=\"text\" tabIndex=-1 class=\"dw-mform-mtextinput-widget\"" + 
												"style=\"font-weight:"+(bold?"bold":"normal")+
															";text-decoration:"+(underline?"underline":"none")+
															";font-style:"+(oblique?"oblique":"normal")+
															";background-color:"+(this.backgroundColor!=null?this.backgroundColor:"")+
															";text-align:"+(this.align!=null?this.align:"")+
															";color:"+this.fontColor+
															";"+(isHidden()?"display:none;":"")+
															"\"/>") ;
		//日期控件的功能按钮
		if(dataType != null && "date".equalsIgnoreCase(dataType) && showDatePicBtn){
			// Shown only when dataType equals "date" in any case and showDatePicBtn is true. The
			// icon's id is domID plus "_laydate_icon".
			inputTD.append("<span class=\"dw-mform-mtextinput-datePicBtn\" id=\"" + domID + "_laydate_icon\"></span>");
		}
		
		inputTD.append("\t\t\t\t\t\t</td>") ;
		
		
		//------------------
		//百分比
		if(mask != null && mask.indexOf("%") > -1) {
			// The extra cell sits in the same row, so the input cell shrinks by the 15px width.
			inputTD.append("\t\t\t\t\t<td style=\"width:15px;\">") ;
			inputTD.append("\t\t\t\t\t\t\t<div class=\"dw-mform-mtextinput-percentage\">%</div>") ;
			inputTD.append("\t\t\t\t\t</td>") ;
		}
		//---------------------
		inputTD.append("\t\t\t    </tr>") ;
		inputTD.append("\t\t</tbody>") ;
		inputTD.append("</table>") ;
		
		//只读状态，显示label
		inputTD.append("<label class=\"dw-mform-widget-readonlyMask\"" +
											"style=\"font-weight:"+(this.bold?"bold":"normal")+
															";text-decoration:"+(this.underline?"underline":"none")+
															";font-style:"+(oblique?"oblique":"normal")+
															";background-color:"+(this.backgroundColor!=null?this.backgroundColor:"#fff")+
															";text-align:"+align+
															";color:"+this.fontColor+
															";"+(readonly?"":"display:none;")+
															"\"></label>");
		// Closes the wrapper that holds the read-only overlay appended just before. That overlay
		// shows only when readonly is true, and falls back to a #fff background when
		// backgroundColor is null, where the input falls back to an empty value.
		inputTD.append("</div>\t\t\t\t\t\t\t\t");
		
		StringBuffer result = new StringBuffer() ;
		// With no label, one cell spanning both columns holds the input block. Otherwise two empty
		// header cells carry the label and value column classes above a row with the label block
		// and the input block.
		if(labelValue == null) {
			result.append("\t\t<table class=\"dw-mform-mtextinput\" id=\"" + domID + "\">\t") ;
			result.append("\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t") ;
			result.append("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t\t\t") ;
			result.append("\t\t\t\t\t<td colspan=\"2\">\t\t\t\t\t            ") ;
			result.append(			inputTD.toString()								) ;
			result.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t") ;
			result.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t\t\t") ;
			result.append("\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t\t\t") ;
			result.append("\t\t</table>\t\t\t\t\t\t\t\t\t\t\t\t\t") ;
		}else {
			result.append("\t\t<table class=\"dw-mform-mtextinput\" id=\"" + domID + "\"> ") ;
			result.append("\t\t\t<thead> \t\t\t\t\t\t\t\t\t\t\t\t") ;
			result.append("\t\t\t\t<tr> \t\t\t\t\t\t\t\t\t\t\t\t") ;
			result.append("\t\t\t\t   <th class=\"dw-mform-widgets-lable-th\"></th> ") ;
			result.append("\t\t\t\t   <th class=\"dw-mform-widgets-value-th\"></th>\t") ;
			result.append("\t\t\t\t</tr> \t\t\t\t\t\t\t\t\t\t\t\t") ;
			result.append("\t\t\t</thead>\t\t\t\t\t\t\t\t\t\t\t\t") ;
			result.append("\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t") ;
			result.append("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t\t\t") ;
			result.append("\t\t\t\t\t<td>\t\t\t\t\t\t\t\t\t\t\t") ;
			result.append(			labelTD.toString()								) ;
			result.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t") ;
			result.append("\t\t\t\t\t<td>\t\t\t\t\t\t\t\t\t\t\t") ;
			result.append(			inputTD.toString()								) ;
			result.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t") ;
			result.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t\t\t") ;
			result.append("\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t\t\t") ;
			result.append("\t\t</table>\t\t\t\t\t\t\t\t\t\t\t\t\t") ;
		}
		
		return result.toString() ;
	}
	
	/**
	 * Any exception from toJSON, including a JspException, is wrapped again with a message that
	 * names this tag's name.
	 */
	public String genJS() throws JspException {
		try {
			StringBuffer js=new StringBuffer();
			js.append("new MTextInput(");
			js.append(this.toJSON());
			js.append(")");
			return js.toString();
		}catch(Exception e) {
			throw new JspException("生成标签【Mtextinput:"+this.name+"】属性JSON数据时出错！", e);
		}
	}
	
	/**
	 * Parses the parent's JSON string back into an object and then puts this widget's keys on it,
	 * so a key of the same name replaces the parent's value. org.json drops a key put with a null
	 * value, so unset string settings are left out rather than sent as null.
	 */
	public String toJSON() throws JspException {
		try {
			JSONObject json=new JSONObject(super.toJSON());	
			json.put("dataType", this.dataType);
			json.put("mask", this.mask);	
			json.put("zeroDisplayAs0", this.zeroDisplayAs0);
			json.put("sourceType", this.sourceType);
			json.put("maxLength", this.maxLength);
			json.put("sourceMask", this.sourceMask);
			json.put("tabFn", this.tabFn);
			//日期插件赋值的的开始年和结束年
			json.put("beginYear", this.beginYear);
			json.put("endYear", this.endYear);
			return json.toString();
		}catch(JSONException e) {
			throw new JspException(e);
		}
	}
	/**
	 * Returns the inherited colspan field that setItemColspan writes.
	 */
	public int getItemColspan() {
		return this.colspan;
	}

	public boolean getNextFollowed() {
		return this.nextTagFollowed;
	}

	public String getName() {
		return name;
	}
	
	public void setDataType(String dataType) {		
		this.dataType = dataType;
	}
	public void setMask(String mask) {
		this.mask = mask;
	}
	public void setZeroDisplayAs0(boolean zeroDisplayAs0) {
		this.zeroDisplayAs0 = zeroDisplayAs0;
	}
	public void setSourceType(String sourceType){
		this.sourceType = sourceType;
	}
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
	public void setSourceMask(String sourceMask){
		this.sourceMask = sourceMask;
	}
	public void setShowDatePicBtn(boolean showDatePicBtn){
		this.showDatePicBtn = showDatePicBtn;
	}

	public void setItemColspan(int itemcolspan) {
		this.colspan = itemcolspan;
	}
	
	
	public void setBeginYear(String beginYear){
		this.beginYear = beginYear;}
	public void setEndYear(String endYear){
		this.endYear = endYear;}
	
	/**
	 * Returns 0 for a non-positive width or a hidden element. Otherwise it takes the larger of 40
	 * and the label text height at the label line width, then adds 8. Example: for itemWidth 300,
	 * if the label measures 56 the result is 64; if it measures 20 the result is 48.
	 */
	public int calculateElementHeight(int itemWidth) throws JspException{
		if(itemWidth <=0) return 0;
		if(this.isHidden()) return 0;
		//将label内容高度和默认高度进行对比，以较大者为准，再加上padding、border等间距
		int LABEL_ITEM_DEFAULT_HEIGTHT  = 40;//默认最小高度
		int itemHeight = LABEL_ITEM_DEFAULT_HEIGTHT; 
		// The label column is 30% of the item width, less 3*2, 3*2 and 1 for spacing. For 300 that
		// is floor(90 - 13) = 77.
		int labelStyleLineWidth = (int) Math.floor ( itemWidth* 0.3 - 3*2 - 3*2 - 1);
		int labelContentHeight = MFormUtil.calcTextContentHeight(this.labelValue, labelStyleLineWidth) ;
		if(itemHeight <= labelContentHeight) itemHeight =  labelContentHeight;
		// Adds 3+3+1+1 = 8 for spacing, on top of whichever height won.
		itemHeight +=3+3+1+1;
		return itemHeight;
	}

}
