/*
 * Produces the browser-side form of a multi-line text widget: an HTML table holding a textarea, a
 * read-only overlay and a required marker, plus a JS constructor call carrying the settings as
 * JSON. The tag handler fills it through its setters and adds it to a parent, which then calls
 * genHTML, genJS and calculateElementHeight. Markup and height follow the global theme value:
 * "default" places the label and content by colspan, while "ext" places them by the widthScale
 * split. The widget's elements and styling are bound to client-side model properties through
 * data-bind expressions. genHTML may lower rowspan to 1, and that changed value is what toJSON and
 * calculateElementHeight use afterwards.
 */
package com.solvovex.framework.taglib.sform.widgets;

import com.solvovex.framework.taglib.sform.FormElementImplI;
import com.solvovex.framework.taglib.sform.FormUtil;
import com.solvovex.framework.taglib.theme.ThemeNames;
import com.solvovex.framework.util.StringUtil;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多行文本标签.
 */
public class MultiLineTextTagImpl extends TextElement implements FormElementImplI{
	
	/** 初始化方法. */
	public void init() throws JspException {
	}
	
	/** 行数. */
	private int rowspan;
	/** 最大字符长度 */
	private int maxLength;
	/** 字体大小 */
	private  String fontSize ;
	/**
	 * This value is only passed through into the JSON output.
	 */
	private String invalideMessage;
	/**
	 * The label-to-content column split, as two integers separated by a colon, for example "2:7".
	 * With the ext theme and a label set, genHTML and calculateElementHeight both parse it, so any
	 * other format makes them throw.
	 */
	private String widthScale;
	/**
	 * 生成HTML代码.
	 */
	public String genHTML() throws JspException {
		// Inside a table cell the configured row count is replaced by 1. Because this changes the
		// field itself, the later JSON output and height calculation also see 1.
		if(getParent() instanceof CellTagImpl){
			this.rowspan=1;
		}
		StringBuffer sb = new StringBuffer();
		// A theme value that is neither "default" nor "ext" produces an empty string.
		if (ThemeNames.THEME_TYPE.equalsIgnoreCase("default")) {
			StringBuffer labelValueBuffer = new StringBuffer();
			labelValueBuffer.append("<div class=\"dw-sform-multilinetext-label\" data-bind=\"text: labelValue\"></div>");
			StringBuffer contentBuffer = new StringBuffer();
			// Each text row is 22px tall, so rowspan 4 gives a 88px container and textarea.
			contentBuffer.append("<div style=\"position:relative; width:100%; height:"+this.rowspan*22+"px;\">"+"\t");
			contentBuffer.append("<textarea name=\""+this.name+"\" class=\"dw-sform-multilinetext-widget\" style=\"height:"+this.rowspan*22+"px;\" " +
								 "tabIndex=-1 data-bind=\"textInput: value, attr:{title: title}," +
								"hasFocus : hasFocus," +
								"style: {" +
								"   fontWeight: bold() ? 'bold' : 'normal'," +
								"    color: fontColor()," +
								"    fontSize: fontSize()," +
								"    textDecoration: underline() ? 'underline' : 'none'," +
								"    backgroundColor: backgroundColor()," +
								"    textAlign: align() ? align : 'left'," +
								"    fontStyle: oblique() ? 'oblique' : 'normal'" +
								" }," +
								"css: borderStyle," +
								"event: { keydown:onkeydown, click:onclick, dblclick:ondblclick, focus:onfocus, blur:onblur, change:onchange }\"" +
					       "></textarea>");
			// When readonly is true, this overlay is shown above the textarea and displays
			// masklayerValue as HTML, with the same text styling.
			contentBuffer.append("<div class=\"dw-sform-multilinetext-readonlyMask\"" + 
						         " data-bind=\"html: masklayerValue, visible:readonly," +
						         "style: {" +
						         "   fontWeight: bold() ? 'bold' : 'normal'," +
						         "    color: fontColor()," +
						         "    fontSize: fontSize()," +
						         "    textDecoration: underline() ? 'underline' : 'none'," +
						         "    backgroundColor: backgroundColor()," +
						         "    textAlign: align() ? align : 'left'," +
						         "    fontStyle: oblique() ? 'oblique' : 'normal'" +
						         " }," +
						         "css: borderStyle\"></div>");
			// In the default theme the asterisk always sits beside the content and is shown only
			// while required is true.
			contentBuffer.append("<span data-bind=\"visible : required\" class=\"dw-sform-widget-required\">*</span>");
			contentBuffer.append("</div>");
			// Without a label, a single-cell table holds just the content.
			if(this.labelValue == null){
					sb.append("\t\t<table class=\"dw-sform-multilinetext\" id=\""+this.domID+"\"> \t\t\t");
					sb.append("\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t");
					sb.append("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t");
					sb.append("\t\t\t\t\t<td>\t\t\t\t\t\t\t\t\t");
					sb.append(contentBuffer.toString());
					sb.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t");
					sb.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t");
					sb.append("\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t");
					sb.append("\t\t</table>\t\t\t\t\t\t\t\t\t\t\t");				
			}
			else{
					sb.append("\t\t<table class=\"dw-sform-multilinetext\"  id=\""+this.domID+"\"> \t\t\t");
					sb.append("\t\t\t<thead> \t\t\t\t\t\t\t\t\t\t");
					sb.append("\t\t\t\t<tr> \t\t\t\t\t\t\t\t\t\t");
					// The empty header cells fix the table to colspan columns. The label then
					// takes one column and the content the rest; for example, colspan 3 gives 3
					// header cells, a label cell of 1 and a content cell of 2.
					for(int i=1; i<=this.colspan; i++){
					sb.append("\t\t\t\t<th></th>\t\t\t\t\t\t\t\t");
					}
					sb.append("\t\t\t\t</tr> \t\t\t\t\t\t\t\t\t\t");
					sb.append("\t\t\t</thead>\t\t\t\t\t\t\t\t\t\t");
					sb.append("\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t");
					sb.append("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t");
					sb.append("\t\t\t\t\t<td colspan=\"1\">\t\t\t\t\t\t");
					sb.append(labelValueBuffer.toString());
					sb.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t");
					sb.append("\t\t\t\t\t<td colspan=\""+(this.colspan-1)+"\">\t\t");
					sb.append(contentBuffer.toString());
					sb.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t");
					sb.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t");
					sb.append("\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t");
					sb.append("\t\t</table>\t\t\t\t\t\t\t\t\t\t\t");
			}
		} 
		else if(ThemeNames.THEME_TYPE.equalsIgnoreCase("ext")){
			StringBuffer labelValueBuffer = new StringBuffer();
			labelValueBuffer.append("<div class=\"dw-sform-multilinetext-label-ext\" >"+
			"<span class=\"dw-sform-multilinetext-label-text-ext\"></span><span data-bind=\"visible : required\" class=\"dw-sform-widget-required-ext\">*</span></div>");
			StringBuffer contentBuffer = new StringBuffer();
			// The ext theme adds 2px to the 22px rows, so rowspan 4 gives 90px.
			contentBuffer.append("<div style=\"position:relative; width:100%; height:"+(this.rowspan*22+2)+"px;\">"+"\t");
			// With a label, the ext theme shows the asterisk inside the label. Only an unlabelled
			// required widget puts it beside the content.
			if(this.required && labelValue == null){
				contentBuffer.append("<span data-bind=\"visible : required\" class=\"dw-sform-widget-requiredWithoutLabel-ext\">*</span>");
			}
			contentBuffer.append("<textarea name=\""+this.name+"\" class=\"dw-sform-multilinetext-widget-ext\" style=\"height:"+(this.rowspan*22+2)+"px;\" " +
								 "tabIndex=-1 data-bind=\"textInput: value, attr:{title: title}," +
								"hasFocus : hasFocus," +
								"style: {" +
								"   fontWeight: bold() ? 'bold' : 'normal'," +
								"    color: fontColor()," +
								"    fontSize: fontSize()," +
								"    textDecoration: underline() ? 'underline' : 'none'," +
								"    backgroundColor: backgroundColor()," +
								"    textAlign: align() ? align : 'left'," +
								"    fontStyle: oblique() ? 'oblique' : 'normal'" +
								" }," +
								"css: borderStyle," +
								"event: { keydown:onkeydown, click:onclick, dblclick:ondblclick, focus:onfocus, blur:onblur, change:onchange }\"" +
					       "></textarea>");
			contentBuffer.append("<div class=\"dw-sform-multilinetext-readonlyMask\"" + 
						         " data-bind=\"html: masklayerValue, visible:readonly," +
						         "style: {" +
						         "   fontWeight: bold() ? 'bold' : 'normal'," +
						         "    color: fontColor()," +
						         "    fontSize: fontSize()," +
						         "    textDecoration: underline() ? 'underline' : 'none'," +
						         "    backgroundColor: backgroundColor()," +
						         "    textAlign: align() ? align : 'left'," +
						         "    fontStyle: oblique() ? 'oblique' : 'normal'" +
						         " }," +
						         "css: borderStyle\"></div>");
			contentBuffer.append("</div>");
			if(this.labelValue == null){
					sb.append("\t\t<table class=\"dw-sform-multilinetext-ext\" id=\""+this.domID+"\"> \t\t\t");
					sb.append("\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t");
					sb.append("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t");
					sb.append("\t\t\t\t\t<td>\t\t\t\t\t\t\t\t\t");
					sb.append(contentBuffer.toString());
					sb.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t");
					sb.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t");
					sb.append("\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t");
					sb.append("\t\t</table>\t\t\t\t\t\t\t\t\t\t\t");				
			}
			else{
					// Here the columns follow widthScale instead of colspan. For example, "2:7"
					// gives 9 header cells, a label cell spanning 2 and a content cell spanning 7.
					int waNum = Integer.parseInt(StringUtil.trim(widthScale.split(":")[0]));
					int wbNum = Integer.parseInt(StringUtil.trim(widthScale.split(":")[1]));
					sb.append("\t\t<table class=\"dw-sform-multilinetext-ext\"  id=\""+this.domID+"\"> \t\t\t");
					sb.append("\t\t\t<thead> \t\t\t\t\t\t\t\t\t\t");
					sb.append("\t\t\t\t<tr> \t\t\t\t\t\t\t\t\t\t");
					for(int i=1; i<=waNum+wbNum; i++){
					sb.append("\t\t\t\t<th></th>\t\t\t\t\t\t\t\t");
					}
					sb.append("\t\t\t\t</tr> \t\t\t\t\t\t\t\t\t\t");
					sb.append("\t\t\t</thead>\t\t\t\t\t\t\t\t\t\t");
					sb.append("\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t");
					sb.append("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t");
					sb.append("\t\t\t\t\t<td colspan=\""+waNum+"\">\t\t\t\t\t\t");
					sb.append(labelValueBuffer.toString());
					sb.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t");
					sb.append("\t\t\t\t\t<td colspan=\""+wbNum+"\">\t\t");
					sb.append(contentBuffer.toString());
					sb.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t");
					sb.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t");
					sb.append("\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t");
					sb.append("\t\t</table>\t\t\t\t\t\t\t\t\t\t\t");
			}
		}
		return sb.toString();
	}

	/**
	 * 生成JS代码.
	 */
	public String genJS() throws JspException {
		try {
			StringBuffer sb = new StringBuffer();
			// The output is a JS expression that builds the client widget from the toJSON
			// properties. Any failure is rethrown with the widget's name.
			sb.append("new SMultiLineText(").append(this.toJSON()).append(")");
			return sb.toString();
		} catch (Exception e) {
			throw new JspException("生成标签【SMultiLineText："+this.name+"】属性JS时出错！",e);
		}
	}
	
	/**
	 * 生成JSON格式的属性.
	 */
	public String toJSON() throws JspException {
		JSONObject obj=null;
		try {
			// The base element's JSON string is parsed again and extended with this widget's
			// settings. With org.json, putting a null value removes the key, so a null fontSize,
			// labelValue, widthScale or formWidthScale is left out.
			obj = new JSONObject(super.toJSON());
			obj.put("rowspan", this.rowspan);
			obj.put("maxLength", this.maxLength);
			obj.put("fontSize", this.fontSize);
			obj.put("invalideMessage", this.invalideMessage);
			obj.put("colspan",this.colspan);
			obj.put("labelValue", this.labelValue);
			obj.put("widthScale", this.widthScale);
			obj.put("formWidthScale", this.formWidthScale);
			return obj.toString();
		} catch (JSONException e) {
			throw new JspException(e);
		}
	}
	/**
	 * TD使用，获取单元格列的跨列数.
	 */
	public int getItemColspan(){
		return this.colspan;
	}
	
	/**
	 * TD使用，获取单元格列是否与下一个元素连在一起.
	 */
	public boolean getNextFollowed(){
		return this.nextTagFollowed;
	}
	
	/**
	 * 获取组件名称.
	 */
	public String getName(){
		return this.name;
	}

	/**
	 * 设置行数.
	 * @param rowspan
	 */
	public void setRowspan(int rowspan) {
		this.rowspan = rowspan;
	}

	/**
	 * 设置最大字符数
	 * @param maxLength
	 */
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
	
	public void setFontSize(String fontSize) {
		this.fontSize = fontSize;
	}

	public String getWidthScale() {
		return widthScale;
	}

	public void setWidthScale(String widthScale) {
		this.widthScale = widthScale;
	}
	/**
	 * This is set only when the parent is a FormTag and a label is present, and it stays null
	 * otherwise.
	 */
	private String formWidthScale;

	public String getFormWidthScale() {
		return formWidthScale;
	}

	public void setFormWidthScale(String formWidthScale) {
		this.formWidthScale = formWidthScale;
	}

	/**
	 * TD使用，设置单元格列的跨列数.
	 */
	public void setItemColspan(int colspan){
		this.colspan = colspan;
	}
	
	public int calculateElementHeight(int availableWidth) throws JspException {
		int height = 0;
		// A width of zero or less gives no height at all.
		if(availableWidth <= 0){
			return 0;
		}
		if (ThemeNames.THEME_TYPE.equalsIgnoreCase("default")) {
			// The default theme takes the larger of the text box height and the label text height,
			// then adds 19. For example, rowspan 4 gives baseHeight 90, and with a shorter label
			// the result is 109. The label width is the per-column share minus 12.
			int baseHeight = this.rowspan*22 +2 ;
			int elewidth = availableWidth/colspan- 6 - 6;
			int labelValueHeight = FormUtil.calcTextContentHeight(this.labelValue, elewidth);
			if(baseHeight>labelValueHeight){
				height = baseHeight;
			}else{
				height = labelValueHeight;
			}
			height+=9;
			height = height+9+1;
		}else	if(ThemeNames.THEME_TYPE.equalsIgnoreCase("ext")){
			// The ext theme box is rowspan*22+2 plus 10px padding, so rowspan 4 gives 100.
			int baseHeight = this.rowspan*22 +2 + 5 + 5;
			if(this.labelValue != null){
				int a = Integer.parseInt(StringUtil.trim(widthScale.split(":")[0]));
				int b = Integer.parseInt(StringUtil.trim(widthScale.split(":")[1]));
				// The label gets its widthScale share of the width minus 20. For example, width
				// 900 with "2:7" gives 900*2/9 - 20 = 180. A required asterisk is counted as part
				// of the label text.
				int labelWidth = availableWidth * a / (a + b) - 10 - 10;	
				String str = this.labelValue;
				if(this.required){
					str += "*";
				}
				int labelValueHeight = 5 + 5 + FormUtil.calcTextContentHeight(str, labelWidth);
				height = labelValueHeight;
			}
			// Without a label, height is still 0 here, so the box height is used. With a label,
			// the taller of the two wins.
			if(baseHeight>height){
				height = baseHeight;
			}
		}
		// A theme value that is neither "default" nor "ext" gives a height of 0.
		return height;
	}

	public void setInvalideMessage(String invalideMessage) {
		this.invalideMessage = invalideMessage;
	}
}
