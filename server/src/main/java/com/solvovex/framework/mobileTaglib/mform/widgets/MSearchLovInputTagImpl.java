/*
 * Renders a text input with a search button for the mobile form, plus the client-side call that
 * drives it. genHTML builds an input cell (text field, button cell and a readonly mask label) and,
 * when a label is set, places a label cell beside it. genJS wraps the JSON from toJSON in "new
 * MSearchLovInput(...)". toJSON adds the search settings held in this class's fields to the
 * parent's JSON. calculateElementHeight estimates the row's pixel height from the given width.
 */
package com.solvovex.framework.mobileTaglib.mform.widgets;

import com.solvovex.framework.mobileTaglib.mform.MFormElementImplI;
import com.solvovex.framework.mobileTaglib.mform.MFormUtil;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MSearchLovInputTagImpl extends MTextElement implements
		MFormElementImplI {

	@Override
	public String genHTML() throws JspException {
		StringBuffer labelBuffer=new StringBuffer();
		// The required star is hidden with display:none rather than left out, so the label markup
		// has the same shape either way.
		labelBuffer.append("<div class=\"dw-mform-searchLovinput-label\">")
				   .append("<span class=\"dw-mform-widget-required\" style=\""+(required?"":"display:none")+"\">*</span>")
	               .append("<span class=\"dw-mform-searchLovinput-label-value\">"+this.labelValue+"</span>")
	               .append("</div>");
		
		
		StringBuffer inputBuffer=new StringBuffer();
		inputBuffer.append("<div style=\"position:relative;width:100%;\">");
		// This second star shows only when the field is required and has no label, since otherwise
		// the star inside the label div marks it.
		inputBuffer.append("<span class=\"dw-mform-widget-required-withoutLabelValue\"style=\""+(required&&this.labelValue==null?"":"display:none;")+"\">*</span>");
		inputBuffer.append("<table style=\"width:100%;\">");
		inputBuffer.append("\t\t<thead>");
		inputBuffer.append("\t\t\t\t<tr>");
		inputBuffer.append("\t\t\t\t\t\t<th></th>");
		inputBuffer.append("\t\t\t\t\t\t<th></th>");
		inputBuffer.append("\t\t\t\t</tr>");
		inputBuffer.append("\t\t</thead>");
		inputBuffer.append("\t\t<tbody>");
		inputBuffer.append("\t\t\t\t<tr>");
		inputBuffer.append("\t\t\t\t\t\t<td>");
		// The title attribute is written only for a non-empty title. A null backgroundColor
		// becomes an empty value, and hidden adds display:none to the input itself.
		inputBuffer.append("\t\t\t\t\t\t\t\t<input name=\""+name+"\" type=\"text\" tabIndex=-1 class=\"dw-mform-searchLovinput-widget\" "+ (this.title != null && !"".equals(title) ? "title=\"" + title + "\""
		: "") + "style=\"font-weight:"+(this.bold?"bold":"normal")+";"
	           +"text-decoration:"+(this.underline?"underline":"none")+";"
	           +"font-style:"+(this.oblique?"oblique":"normal")+";"
	           +"background-color:"+(this.backgroundColor!=null?this.backgroundColor:"")+";"
	           +"text-align:"+this.align+";"
	           +"color:"+this.fontColor+";"
	           +(this.isHidden()?"display:none;":"")+"\"/>");
		inputBuffer.append("\t\t\t\t\t\t</td>");
		inputBuffer.append("\t\t\t\t\t\t<td style=\"width:22px;\">");
		inputBuffer.append("\t\t\t\t\t\t\t\t<div class=\"dw-mform-searchLovinput-lovbtn\" ></div>");
		inputBuffer.append("\t\t\t\t\t\t</td>");
		inputBuffer.append("\t\t\t\t</tr>");
		inputBuffer.append("\t\t</tbody>");
		inputBuffer.append("</table>");
		// The mask repeats the input's font styling and is visible only in readonly mode;
		// otherwise it carries display:none.
		inputBuffer.append("<label class=\"dw-mform-widget-readonlyMask\" style=\"font-weight:"+(this.bold?"bold":"normal")+";"
	           +"text-decoration:"+(this.underline?"underline":"none")+";"
	           +"font-style:"+(this.oblique?"oblique":"normal")+";"
	           +"background-color:"+(this.backgroundColor!=null?this.backgroundColor:"")+";"
	           +"text-align:"+this.align+";"
	           +"color:"+this.fontColor+";"
	           +(this.readonly?"":"display:none;")+"\"></label>");
		inputBuffer.append("</div>\t\t\t");
		
		
		
		StringBuffer content=new StringBuffer();
		//没有填写标签值，不显示label
		if(this.labelValue==null){
			content.append("\t\t<table class=\"dw-mform-searchLovinput\" id=\""+this.domID+"\">\t\t");
			content.append("\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			content.append("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			content.append("\t\t\t\t\t<td>\t\t\t\t\t\t\t\t\t\t\t\t\t");
			content.append(inputBuffer.toString());
			content.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t\t\t");
			content.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			content.append("\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			content.append("\t\t</table>\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
		}else{
			content.append("\t\t<table class=\"dw-mform-searchLovinput\" id=\""+this.domID+"\"> \t");
			content.append("\t\t\t<thead> \t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			content.append("\t\t\t\t<tr> \t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			content.append("\t\t\t\t   <th class=\"dw-mform-widgets-lable-th\"></th> \t\t\t");
			content.append("\t\t\t\t   <th class=\"dw-mform-widgets-value-th\"></th>\t\t\t");
			content.append("\t\t\t\t</tr> \t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			content.append("\t\t\t</thead>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			content.append("\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			content.append("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			content.append("\t\t\t\t\t<td>\t\t\t\t\t\t\t\t\t\t\t\t\t");
			content.append(labelBuffer.toString());
			content.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t\t\t");
			content.append("\t\t\t\t\t<td>\t\t\t\t\t\t\t\t\t\t\t\t\t");
			content.append(inputBuffer.toString());
			content.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t\t\t");
			content.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			content.append("\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			content.append("\t\t</table>\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
		}
		return content.toString();
	}

	@Override
	public String genJS() throws JspException {
		StringBuffer buffer = new StringBuffer();
		buffer.append("new MSearchLovInput(");
		try {
			buffer.append(this.toJSON());
		} catch (Exception e) {
			throw new JspException("生成标签【"+"lovInput:"+this.name+"】属性JSON数据时出错！", e);
		}
		buffer.append(")");
		return buffer.toString();
	}

	@Override
	public String toJSON() throws JspException {
		try {
					// The parent's JSON is parsed and extended. org.json's put drops a key whose
					// value is null, so unset string settings are absent from the output, while
					// maxLength is always present (0 when unset).
					JSONObject json = new JSONObject(super.toJSON());
					json.put("fillMapping", this.fillMapping);
					json.put("maxLength", this.maxLength);
					json.put("lovUrl", this.lovUrl);
					json.put("lovJS", this.lovJS);
					json.put("jsAfterFill", this.jsAfterFill);
					json.put("fieldsClearOnChange", this.fieldsClearOnChange);
					json.put("searchKeys", this.searchKeys);
					json.put("leftSourceKey", this.leftSourceKey);
					json.put("rightTopSourceKey", this.rightTopSourceKey);
					json.put("rightBottomSourceKey", this.rightBottomSourceKey);
					json.put("selectionMode", this.selectionMode);
					return json.toString();
		} catch (JSONException e) {
			throw new JspException(e);
		}
	}

	@Override
	public int getItemColspan() {
		// Returns whatever setItemColspan stored, so the enclosing form controls how many columns
		// this element spans.
		return this.colspan;
	}

	@Override
	public boolean getNextFollowed() {
		return this.nextTagFollowed;
	}

	@Override
	public String getName() {
		return this.name;
	}

	private String fillMapping;// 字段映射字符串
	private int maxLength;// 最大长度
	private String lovUrl;// lov请求的url
	private String lovJS;// lov前执行的js
	private String jsAfterFill;// lov填充数据后执行的js
	private String fieldsClearOnChange;// text内容改变的时候，指定清除的其他字段
	private String searchKeys;// 第一次加载数据参数
	private String leftSourceKey;// 用于请求datastore1的参数key
	private String rightTopSourceKey;// 用于请求datastore2的参数key
	private String rightBottomSourceKey;// 用于请求datastore4的参数key
	private String selectionMode;// 可选择数量，包括单选和多选

	public void setFillMapping(String fillMapping) {
		this.fillMapping = fillMapping;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setLovUrl(String lovUrl) {
		this.lovUrl = lovUrl;
	}

	public void setLovJS(String lovJS) {
		this.lovJS = lovJS;
	}

	public void setJsAfterFill(String jsAfterFill) {
		this.jsAfterFill = jsAfterFill;
	}

	public void setFieldsClearOnChange(String fieldsClearOnChange) {
		this.fieldsClearOnChange = fieldsClearOnChange;
	}

	public void setSearchKeys(String searchKeys) {
		this.searchKeys = searchKeys;
	}

	public void setLeftSourceKey(String leftSourceKey) {
		this.leftSourceKey = leftSourceKey;
	}

	public void setRightBottomSourceKey(String rightBottomSourceKey) {
		this.rightBottomSourceKey = rightBottomSourceKey;
	}

	public void setRightTopSourceKey(String rightTopSourceKey) {
		this.rightTopSourceKey = rightTopSourceKey;
	}

	public void setSelectionMode(String selectionMode) {
		this.selectionMode = selectionMode;
	}

	@Override
	public void setItemColspan(int colspan) {
		this.colspan = colspan;
	}

	@Override
	public int calculateElementHeight(int width) throws JspException {
		// A non-positive width or a hidden element takes no height.
		if (width <= 0) {
			return 0;
		}

		if (this.isHidden()) {
			return 0;
		}

		int elementLineHeight = 40;
		int padding = 6;
		int lineHeight = 1;

		int validMessageHeight = 0;

		// The label's text area is 30% of the width minus two paddings and one line; for width 400
		// that is floor(120 - 13) = 107.
		int valueAreaWidth = (int) Math.floor((width) * 0.3 - padding - padding
				- lineHeight);

		int labelHeight = MFormUtil.calcTextContentHeight(this.labelValue,
				valueAreaWidth);
		// The input row is at least 40 px high and grows when the wrapped label text is taller.
		int realInputHeight = elementLineHeight > labelHeight ? elementLineHeight
				: labelHeight;

		validMessageHeight = 3;
		int validContainerHeight = realInputHeight + validMessageHeight;

		int padding2 = 3;
		// Worked case: a label no taller than 40 gives 3 + (40 + 3) + 1 + 1 = 48.
		int result = padding2 + validContainerHeight + lineHeight + lineHeight;

		return result;
	}

	@Override
	public void init() throws JspException {		
	}

}
