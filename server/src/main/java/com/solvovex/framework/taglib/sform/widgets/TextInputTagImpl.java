/*
 * Renders a text-input form widget as an HTML fragment and as a JavaScript constructor call,
 * choosing its markup by the global theme setting. genHTML builds an inner input block (the field,
 * an optional date-picker icon, an optional percent cell, a read-only mask label and a required
 * star). It then wraps that block in a table holding either the input alone or a label cell plus
 * an input cell, with column spans taken from colspan in the default theme or widthScale in the
 * ext theme. toJSON adds this widget's settings to the inherited JSON, genJS wraps the result in
 * "new STextInput(...)", and calculateElementHeight estimates the rendered height from the label
 * text, using the same theme split.
 */
package com.solvovex.framework.taglib.sform.widgets;

import com.solvovex.framework.taglib.sform.FormElementImplI;
import com.solvovex.framework.taglib.sform.FormUtil;
import com.solvovex.framework.taglib.theme.ThemeNames;
import com.solvovex.framework.util.StringUtil;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class TextInputTagImpl extends TextElement implements FormElementImplI
{
    /**
     * dataType, mask, showDatePicBtn and widthScale shape the generated HTML; showDatePicBtn is
     * the only field here not written by toJSON, and every other field is copied into the JSON.
     */
    private String dataType;
    private String mask;
    private boolean zeroDisplayAs0;
    private String sourceType;
    private int maxLength;
    private String sourceMask;
  private boolean showDatePicBtn;
  private String onmouseover;
  private String onmouseout;
  /**
   * Label-to-input column ratio written as "label:input", e.g. "1:3"; it is read only in the ext
   * theme when a label is present, and there both parts must parse as integers or Integer.parseInt
   * throws.
   */
  private String widthScale;
  private String formWidthScale;
  private String tabFn;
  private String invalideMessage;
  private String onkeyup;
  
    /**
     * Nothing is prepared here; all output is built on demand by genHTML and toJSON.
     */
    public void init() throws JspException
    {
    	
    }

    public String genHTML() throws JspException
    {
    	StringBuffer html = new StringBuffer();
    	
    	// The theme is a global setting; a value other than "default" or "ext" matches neither
    	// branch, and the method returns an empty string.
    	if(ThemeNames.THEME_TYPE.equalsIgnoreCase("default")){
    		
    		//label 情形下的label div
    		StringBuffer labelDiv = new StringBuffer();
    		
    		// The label div is built in every case but inserted only in the labelled layout below,
    		// which runs only when labelValue is not null.
    		labelDiv.append("<div class=\"dw-sform-textinput-label\">");
    		labelDiv.append(labelValue);
    		labelDiv.append("</div>");
    		
    		//required情形下的textinput
    		StringBuffer textinputDiv = new StringBuffer();
    		//外层div
    		textinputDiv.append("<div style=\"position:relative; width:100%;\">    \t\t\t");
        	
        	textinputDiv.append("<table style=\"width:100%;\">");
    		textinputDiv.append("\t\t<tbody>");
    		textinputDiv.append("\t\t\t\t<tr>");
    		textinputDiv.append("\t\t\t\t\t\t<td>");
    		// The visible field's inline style mirrors the bold, underline, oblique, background
    		// and font color settings, and isHidden() adds display:none; tabIndex=-1 takes the
    		// field out of the keyboard tab sequence.
    		textinputDiv.append("\t\t\t\t\t\t\t<input name=\"" + name + "\" type=\"text\" tabIndex=-1 class=\"dw-sform-textinput-widget\""
            		+ "style=\"font-weight:" + (bold ? "bold" : "normal") + ";"
	                + "text-decoration:" + (underline ? "underline" : "none") + ";"
	                + "font-style:" + (oblique ? "oblique" : "normal") + ";"
	                + "background-color:" + (backgroundColor != null ? backgroundColor : "") + ";"
	                + "text-align:" + align + ";"
	                + "color:" + fontColor + ";"
	                + (isHidden() ? "display:none;" : "")
	                + "\""
	                + "/>");
    		// The icon id is domID plus "_laydate_icon", e.g. "dw_a" gives "dw_a_laydate_icon"; it
    		// is added only when dataType is "date" in any letter case and showDatePicBtn is true.
    		if (dataType != null && "date".equalsIgnoreCase(dataType) && showDatePicBtn){
    			textinputDiv.append("<span class=\"dw-sform-textinput-datePicBtn\" id=\""+domID+"_laydate_icon"+"\"></span>");
    		}
    		textinputDiv.append("\t\t\t\t\t\t</td>");
    		// Any mask that contains a percent sign adds a fixed 15px cell showing a literal %
    		// next to the field.
    		if (mask != null && mask.indexOf("%")>-1){
    			textinputDiv.append("\t\t\t\t\t\t<td style=\"width:15px;\">");
    			textinputDiv.append("\t\t\t\t\t\t\t\t<div class=\"dw-sform-textinput-percentage\">%</div>");
    			textinputDiv.append("\t\t\t\t\t\t</td>");
    		}
    		textinputDiv.append("\t\t\t\t</tr>");
    		textinputDiv.append("\t\t</tbody>");
    		textinputDiv.append("</table>");
    		     	
	      // This read-only overlay uses the same text styling as the input and is visible only
	      // when readonly is true; otherwise it gets display:none.
	      textinputDiv.append("<label class=\"dw-sform-widget-readonlyMask\""
	    		  	+ "style=\"font-weight:" + (bold ? "bold" : "normal") + ";"
	                + "text-decoration:" + (underline ? "underline" : "none") + ";"
	                + "font-style:" + (oblique ? "oblique" : "normal") + ";"
	                + "background-color:" + (backgroundColor != null ? backgroundColor : "") + ";"
	                + "text-align:" + align + ";"
	                + "color:" + fontColor + ";"
	                + (readonly ? "" : "display:none;")
	                + "\""
	                + "></label>");
	    	
	      // The star stays in the markup in every case and is merely hidden when required is
	      // false.
	      textinputDiv.append("<span class=\"dw-sform-widget-required\"style=\""+ (required ? "" : "display:none;") + "\">*</span>");
    		textinputDiv.append("</div>\t\t\t\t\t\t\t\t");    		
    		 
    		// Without a label, the input block sits in a single cell, and the outer table carries
    		// domID as its id.
    		if(labelValue == null){
    			html.append("\t\t<table class=\"dw-sform-textinput\" id=\"" + domID + "\">\t");
	    		html.append("\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t");
	    		html.append("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t\t\t");
	    		html.append("\t\t\t\t\t<td>\t\t\t\t\t\t\t\t\t\t\t");
	    		html.append(textinputDiv.toString());
	    		html.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t");
	    		html.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t\t\t");
	    		html.append("\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t\t\t");
	    		html.append("\t\t</table>\t\t\t\t\t\t\t\t\t\t\t\t\t");
	    	}else{
	    		// With a label, a header row of colspan empty cells fixes the grid, the label
	    		// takes one column and the input the other colspan - 1; e.g. colspan 4 gives 4
	    		// header cells, a label in 1 column and an input spanning 3.
	    		html.append("\t\t<table class=\"dw-sform-textinput\" id=\"" + domID + "\"> \t");
	    		html.append("\t\t\t<thead> \t\t\t\t\t\t\t\t\t\t\t\t");
	    		html.append("\t\t\t\t<tr> \t\t\t\t\t\t\t\t\t\t\t\t");
	    		for(int i=1;i<=colspan;i++){
	    			html.append("\t\t\t\t<th></th>\t\t\t\t\t\t\t\t\t\t");
	    		}
	    		html.append("\t\t\t\t</tr> \t\t\t\t\t\t\t\t\t\t\t\t");
	    		html.append("\t\t\t</thead>\t\t\t\t\t\t\t\t\t\t\t\t");
	    		html.append("\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t");
	    		html.append("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t\t\t");
	    		html.append("\t\t\t\t\t<td colspan=\"1\">\t\t\t\t\t\t\t\t");
	    		html.append(labelDiv.toString());
	    		html.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t");
	    		html.append("\t\t\t\t\t<td colspan=\""+ (colspan - 1) +"\">\t\t\t\t");
	    		html.append(textinputDiv.toString());
	    		html.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t");
	    		html.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t\t\t");
	    		html.append("\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t\t\t");
	    		html.append("\t\t</table>\t\t\t\t\t\t\t\t\t\t\t\t\t");
	    	}
    		
    		
    	}else if(ThemeNames.THEME_TYPE.equalsIgnoreCase("ext")){
    		
    		//label 情形下的label div
    		StringBuffer labelDiv = new StringBuffer();
    		
    		// The ext label div holds an empty text span and its own required star; labelValue
    		// itself is not inserted into the markup here.
    		labelDiv.append("<div class=\"dw-sform-textinput-label-ext\">");
    		labelDiv.append("<span class=\"dw-sform-textinput-label-text-ext\"></span>");
    		labelDiv.append("<span class=\"dw-sform-widget-required-ext\"style=\""+ (required ? "" : "display:none;") + "\">*</span>");
    		labelDiv.append("</div>");
    		
    		//required情形下的textinput
    		StringBuffer textinputDiv = new StringBuffer();
    		//外层div
    		textinputDiv.append("<div style=\"position:relative; width:100%;\">    \t\t\t");
    		
    		// In the ext theme the star beside the input shows only when required is true and
    		// there is no label, because with a label the star is shown in the label div instead.
    		textinputDiv.append("<span class=\"dw-sform-widget-requiredWithoutLabel-ext\"style=\""+ (required && labelValue == null ? "" : "display:none;") + " left:-6px;top:-2px; \">*</span>");
        	
        	textinputDiv.append("<table style=\"width:100%;\">");
    		textinputDiv.append("\t\t<tbody>");
    		textinputDiv.append("\t\t\t\t<tr>");
    		textinputDiv.append("\t\t\t\t\t\t<td>");
    		textinputDiv.append("\t\t\t\t\t\t\t<input name=\"" + name + "\" type=\"text\" tabIndex=-1 class=\"dw-sform-textinput-widget-ext\""
            		+ "style=\"font-weight:" + (bold ? "bold" : "normal") + ";"
	                + "text-decoration:" + (underline ? "underline" : "none") + ";"
	                + "font-style:" + (oblique ? "oblique" : "normal") + ";"
	                + "background-color:" + (backgroundColor != null ? backgroundColor : "") + ";"
	                + "text-align:" + align + ";"
	                + "color:" + fontColor + ";"
	                + (isHidden() ? "display:none;" : "")
	                + "\""
	                + "/>");
    		if (dataType != null && "date".equalsIgnoreCase(dataType) && showDatePicBtn){
    			textinputDiv.append("<span class=\"dw-sform-textinput-datePicBtn-ext\" id=\""+domID+"_laydate_icon"+"\"></span>");
    		}
    		textinputDiv.append("\t\t\t\t\t\t</td>");
    		if (mask != null && mask.indexOf("%")>-1){
    			textinputDiv.append("\t\t\t\t\t\t<td style=\"width:15px;\">");
    			textinputDiv.append("\t\t\t\t\t\t\t\t<div class=\"dw-sform-textinput-percentage-ext\">%</div>");
    			textinputDiv.append("\t\t\t\t\t\t</td>");
    		}
    		textinputDiv.append("\t\t\t\t</tr>");
    		textinputDiv.append("\t\t</tbody>");
    		textinputDiv.append("</table>");
    		     	
	      textinputDiv.append("<label class=\"dw-sform-widget-readonlyMask-ext\""
	    		  	+ "style=\"font-weight:" + (bold ? "bold" : "normal") + ";"
	                + "text-decoration:" + (underline ? "underline" : "none") + ";"
	                + "font-style:" + (oblique ? "oblique" : "normal") + ";"
	                + "background-color:" + (backgroundColor != null ? backgroundColor : "") + ";"
	                + "text-align:" + align + ";"
	                + "color:" + fontColor + ";"
	                + (readonly ? "" : "display:none;")
	                + "\""
	                + "></label>");
	     
    		textinputDiv.append("</div>\t\t\t\t\t\t\t\t");    		
    		 
    		if(labelValue == null){
    			html.append("\t\t<table class=\"dw-sform-textinput-ext\" id=\"" + domID + "\">\t");
	    		html.append("\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t");
	    		html.append("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t\t\t");
	    		html.append("\t\t\t\t\t<td>\t\t\t\t\t\t\t\t\t\t\t");
	    		html.append(textinputDiv.toString());
	    		html.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t");
	    		html.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t\t\t");
	    		html.append("\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t\t\t");
	    		html.append("\t\t</table>\t\t\t\t\t\t\t\t\t\t\t\t\t");
	    	}else{    		
	    		//widthScale 形如 "label:input"
	    		int labelSpan = Integer.parseInt(StringUtil.trim(widthScale.split(":")[0]));
	    		int textinputSpan = Integer.parseInt(StringUtil.trim(widthScale.split(":")[1]));
	    		// The header has labelSpan + textinputSpan empty cells; e.g. widthScale "1:3"
	    		// gives 4 header cells, with the label spanning 1 and the input spanning 3.
	    		html.append("\t\t<table class=\"dw-sform-textinput-ext\" id=\"" + domID + "\"> \t");
	    		html.append("\t\t\t<thead> \t\t\t\t\t\t\t\t\t\t\t\t");
	    		html.append("\t\t\t\t<tr> \t\t\t\t\t\t\t\t\t\t\t\t");
	    		for(int i=1;i<=(labelSpan + textinputSpan);i++){
	    			html.append("\t\t\t\t<th></th>\t\t\t\t\t\t\t\t\t\t");
	    		}
	    		html.append("\t\t\t\t</tr> \t\t\t\t\t\t\t\t\t\t\t\t");
	    		html.append("\t\t\t</thead>\t\t\t\t\t\t\t\t\t\t\t\t");
	    		html.append("\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t");
	    		html.append("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t\t\t");
	    		html.append("\t\t\t\t\t<td colspan=\""+labelSpan+"\">\t\t\t\t\t\t\t\t");
	    		html.append(labelDiv.toString());
	    		html.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t");
	    		html.append("\t\t\t\t\t<td colspan=\""+ textinputSpan +"\">\t\t\t\t");
	    		html.append(textinputDiv.toString());
	    		html.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t");
	    		html.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t\t\t");
	    		html.append("\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t\t\t");
	    		html.append("\t\t</table>\t\t\t\t\t\t\t\t\t\t\t\t\t");
	    	}
    	}
        return html.toString();
    }

    /**
     * Any failure while building the JSON, including a JspException thrown by toJSON, is rewrapped
     * here with the tag name in the message.
     */
    public String genJS() throws JspException
    {
        try
        {
            return new StringBuffer("new STextInput(").append(toJSON())
                                                      .append(")")
                                                      .toString();
        }
        catch (Exception e)
        {
            throw new JspException("生成标签【textinput:" + name + "】属性JSON数据时出错！",
                                   e);
        }
    }

    public String toJSON() throws JspException
    {
        try
        {
            // This starts from the inherited JSON string and adds the widget settings; labelValue
            // and colspan are inherited fields that are also written here.
            JSONObject json = new JSONObject(super.toJSON());
            json.put("dataType", dataType);
            json.put("mask", mask);
            json.put("zeroDisplayAs0", zeroDisplayAs0);
            json.put("sourceType", sourceType);
            // maxLength is 0 when its setter was never called, since an int field defaults to
            // zero.
            json.put("maxLength", maxLength);
            json.put("sourceMask", sourceMask);
            json.put("mask", mask);
            json.put("tabFn", tabFn);
            json.put("onmouseover", onmouseover);
            json.put("onmouseout", onmouseout);
            json.put("invalideMessage", invalideMessage);
            json.put("widthScale", widthScale);
            json.put("formWidthScale", formWidthScale);
            json.put("labelValue", labelValue);
            json.put("colspan", colspan);
            json.put("onkeyup", onkeyup);
            return json.toString();
        }
        catch (JSONException e)
        {
            throw new JspException(e);
        }
    }

    public int getItemColspan()
    {
        return colspan;
    }

    public boolean getNextFollowed()
    {
        return nextTagFollowed;
    }

    public String getName()
    {
        return name;
    }

    public void setDataType(String dataType)
    {
        this.dataType = dataType;
    }

    public void setMask(String mask)
    {
        this.mask = mask;
    }

    public void setZeroDisplayAs0(boolean zeroDisplayAs0)
    {
        this.zeroDisplayAs0 = zeroDisplayAs0;
    }

    public void setSourceType(String sourceType)
    {
        this.sourceType = sourceType;
    }

    public void setMaxLength(int maxLength)
    {
        this.maxLength = maxLength;
    }

    public void setSourceMask(String sourceMask)
    {
        this.sourceMask = sourceMask;
    }
    
    public void setShowDatePicBtn(boolean showDatePicBtn)
    {
       this.showDatePicBtn = showDatePicBtn;
    }

	/**
	 * @return the onmouseover
	 */
	public String getOnmouseover() {
		return onmouseover;
	}

	/**
	 * @param onmouseover the onmouseover to set
	 */
	public void setOnmouseover(String onmouseover) {
		this.onmouseover = onmouseover;
	}

	/**
	 * @return the onmouseout
	 */
	public String getOnmouseout() {
		return onmouseout;
	}

	/**
	 * @param onmouseout the onmouseout to set
	 */
	public void setOnmouseout(String onmouseout) {
		this.onmouseout = onmouseout;
	}
	
	public String getWidthScale() {
		return widthScale;
	}

	public void setWidthScale(String widthScale) {
		this.widthScale = widthScale;
	}

	/**
	 * This sets the inherited colspan, which sets the label/input split in the default theme and
	 * is the divisor in calculateElementHeight.
	 */
	public void setItemColspan(int colspan) {
		this.colspan = colspan;
	}
	
	public String getFormWidthScale() {
		return formWidthScale;
	}

	public void setFormWidthScale(String formWidthScale) {
		this.formWidthScale = formWidthScale;
	}

	/**
	 * Returns 0 when the given size is zero or negative; otherwise it derives a pixel height from
	 * how the label text wraps in its share of that size.
	 */
	public int calculateElementHeight(int height) throws JspException {
		if(height <= 0){
			return 0;
		}
		int result = 0;
		if (ThemeNames.THEME_TYPE.equalsIgnoreCase("default")){
			// Default theme: the text width is height / colspan minus 12, and h is the larger of
			// 25 and the measured label height, plus 9 padding, plus 11 for margins and borders;
			// e.g. height 400 and colspan 4 give width 88, and text measuring 20 keeps h at 25, so
			// the result is 25 + 9 + 9 + 1 + 1 = 45.
			int h = 25;
			//计算实际文字宽度
			int maxTextWidth = height/colspan - 6 - 6;
			//计算实际文字高度
			int contentHeight = FormUtil.calcTextContentHeight(labelValue, maxTextWidth);
			h = 25<=contentHeight?contentHeight:h;
			//加上上下content的padding
			h += 9;
			//加上上下margin及border高度
			result = h + 9 + 1 + 1; 		
		}else if (ThemeNames.THEME_TYPE.equalsIgnoreCase("ext")){
			// Ext theme: with no label the result is the 38 minimum. With a label, the text width
			// is height * labelPart / (labelPart + inputPart) - 20, e.g. 400 and "1:3" give 100 -
			// 20 = 80. A required label is measured with a leading "*", matching the star in the
			// ext label div, then 10 is added and the result is at least 38.
			int h = 0;
			if(labelValue != null){
				//获取文字列数
				int scale = Integer.parseInt(StringUtil.trim(widthScale.split(":")[0]));
				int textWidth =  (height * scale / (scale + Integer.parseInt(StringUtil.trim(widthScale.split(":")[1]))) ) - 10 - 10;
				//计算实际文字高度
				int contentHeight = FormUtil.calcTextContentHeight(required?"*"+labelValue:labelValue, textWidth);
				h = contentHeight + 5 + 5;
			}
			//与input比较高度
			result = h>38?h:38;  		
		}
		return result;
	}

	public void setTabFn(String tabFn) {
		this.tabFn = tabFn;
	}

	public void setInvalideMessage(String invalideMessage) {
		this.invalideMessage = invalideMessage;
	}
	
	public void setOnkeyup(String onkeyup) {
		this.onkeyup = onkeyup;
	}
}
