/*
 * Holds the checkbox attributes copied from CheckboxTag and turns them into output. genHTML writes
 * the table markup for the current theme, and genJS wraps toJSON in a client-side SCheckbox
 * constructor call. calculateElementHeight estimates the row height the layout needs. name,
 * colspan, domID and nextTagFollowed are inherited from AdjustableColspanSimpleElement, and toJSON
 * builds on that superclass's JSON. The widthScale set by CheckboxTag.doEndTag drives both the
 * ext-theme table columns and the ext-theme height, so with a label it must be two integers joined
 * by a colon before either runs.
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
 * Checkbox
 */
public class CheckboxTagImpl extends AdjustableColspanSimpleElement implements FormElementImplI
{
	// 复选框的值
	private String value;
	// 是否必填项
	private boolean required;
	// 是否隐藏
	private boolean hidden;
	// 标签的值
	private String labelValue;
	// 是否只读
	private boolean readonly;
	// 单击事件，js函数调用
	private String onclick;
	// 键盘弹起事件，js函数调用
	private String onkeydown;
	// onchange事件，js函数调用
	private String onchange;
	// onblur事件，js函数调用
	private String onblur;
	// onfocus事件，js函数调用
	private String onfocus;
	// 双击事件，js函数调用
	private String ondblclick;

	//标签宽度比例，如在序列化时，label宽度为1份，value为3份，则配置为“1:3”
	private String widthScale;

	//form组件宽度比例，在标签根据标签数量和标签占用列数来计算组件所占用宽度比例时，用form的组件宽度比例进行等比缩放
	private String formWidthScale;
	
	/**
	 * Only passed on through toJSON; genHTML does not use it.
	 */
	private String invalideMessage;

	public void setInvalideMessage(String invalideMessage) {
		this.invalideMessage = invalideMessage;
	}

	/**
	 * Does nothing; all state arrives through the setters.
	 */
	public void init() throws JspException
	{
	}

	/**
	 * Returns an empty string when the theme is neither default nor ext. In both themes a
	 * label-less checkbox gets a single-cell table. A labelled one gets an empty header row that
	 * fixes the column grid, plus a label cell and a checkbox cell.
	 */
	public String genHTML () throws JspException
	{
		StringBuffer html = new StringBuffer();
		if(ThemeNames.THEME_TYPE.equalsIgnoreCase("default"))//解析成默认风格需要的标签内容
		{
			StringBuffer text_html=new StringBuffer();
			text_html.append("<div class=\"dw-sform-checkbox-label\">");
			text_html.append(labelValue);
			text_html.append("</div>");

			StringBuffer checkbox_html = new StringBuffer();
			checkbox_html.append("<div style=\""+ "position:relative; width:100%; text-align:center;" +"\">\t");
			// Hidden only hides the input through display:none, and readonly renders it disabled;
			// tabIndex -1 keeps it out of keyboard tab order.
			checkbox_html.append("\t\t<input name=\"" + name + "\" class=\"dw-sform-checkbox\"" + 
								" style=\"" + (hidden ? "display:none;" : "") + "\"" +
								" type=\"checkbox\" tabIndex=-1  "+
								(readonly ? " disabled=\"true\" " : "") + " />");
			checkbox_html.append("</div>");
   			
			if(labelValue==null)
			{
	  			html.append("\t\t<table class=\"dw-sform-checkbox\" id=\"" + this.domID + "\"> ");
	  			html.append("\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t");
	  			html.append("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t");
	  			html.append("\t\t\t\t\t<td>\t\t\t\t\t\t\t\t\t");
	  			html.append(checkbox_html.toString());
	  			html.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t");
	  			html.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t");
	  			html.append("\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t");
	  			html.append("\t\t</table>\t\t\t\t\t\t\t\t\t\t\t");
			}
			else
			{
	  			html.append("\t\t<table class=\"dw-sform-checkbox\" id=\"" + this.domID + "\" name=\"" + name + "\"> ");
	  			html.append("\t\t\t<thead> \t\t\t\t\t\t\t\t\t\t");
	  			html.append("\t\t\t\t<tr> \t\t\t\t\t\t\t\t\t\t");
	  									// One empty header cell per column; the label takes one
	  									// column and the checkbox the other colspan-1, so colspan
	  									// 2 gives two header cells split 1 + 1.
	  									for(int i = 1 ; i <= colspan ; i++)	{
	  			html.append("\t\t\t\t<th></th>\t\t\t\t\t\t\t\t");
	  									}
	  			html.append("\t\t\t\t</tr> \t\t\t\t\t\t\t\t\t\t");
	  			html.append("\t\t\t</thead>\t\t\t\t\t\t\t\t\t\t");
	  			html.append("\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t");
	  			html.append("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t");
	  			html.append("\t\t\t\t\t<td colspan=\"1\">\t\t\t\t\t\t");
	  			html.append(					text_html.toString());
	  			html.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t");
	  			html.append("\t\t\t\t\t<td colspan=\"" +(colspan-1)+ "\">\t\t");
	  			html.append(				checkbox_html.toString());
	  			html.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t");
	  			html.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t");
	  			html.append("\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t");
	  			html.append("\t\t</table>\t\t\t\t\t\t\t\t\t\t\t");
			}
		}
		else if(ThemeNames.THEME_TYPE.equalsIgnoreCase("ext")) //解析成extjs需要的标签内容
		{
			StringBuffer text_html=new StringBuffer();
			text_html.append("<div class=\"dw-sform-checkbox-label-ext\">");
			text_html.append("<span class=\"dw-sform-checkbox-label-text-ext\"></span>");
			// The star beside the label shows whenever required is set.
			text_html.append("<span class=\"dw-sform-widget-required-ext\""+"style=\""+ (required ? "" :"display:none;") +"\">*"+"</span>");
			text_html.append("</div>");

			StringBuffer checkbox_html = new StringBuffer();
			checkbox_html.append("<div style=\""+ "position:relative; width:100%; text-align:center;" +"\">\t");
			// This star shows only when required and there is no label; with a label the
			// label-side star shows instead, so a required checkbox displays exactly one star.
			checkbox_html.append("<span class=\"dw-sform-widget-requiredWithoutLabel-ext\""+"style=\""
								+(required&&(labelValue==null) ? "" :"display:none;") 
								+" left:-6px;top:-2px; \">*"+"</span>");
			checkbox_html.append("\t\t<input name=\"" + name + "\" class=\"dw-sform-checkbox-ext\"" + 
						" style=\"" + (hidden ? "display:none;" : "") + "\"" +
						" type=\"checkbox\" tabIndex=-1  "+
						(readonly ? " disabled=\"true\" " : "") + " />");
			checkbox_html.append("</div>");
   			if(labelValue==null)
   			{
   	  			html.append("\t\t<table class=\"dw-sform-checkbox-ext\" id=\"" + domID + "\"> ");
   	  			html.append("\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t");
   	  			html.append("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t");
   	  			html.append("\t\t\t\t\t<td>\t\t\t\t\t\t\t\t\t");
   	  			html.append(checkbox_html.toString());
   	  			html.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t");
   	  			html.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t");
   	  			html.append("\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t");
   	  			html.append("\t\t</table>\t\t\t\t\t\t\t\t\t\t\t");   				
   			}
			else
			{
				// The grid uses the sum of both scale parts as its column count: for "2:14" that
				// is 16 header cells, a label cell spanning 2 and a checkbox cell spanning 14.
				int labelScale=Integer.parseInt(StringUtil.trim(widthScale.split(":")[0])); 
				int valueScale=Integer.parseInt(StringUtil.trim(widthScale.split(":")[1]));			
				
	  			html.append("\t\t<table class=\"dw-sform-checkbox-ext\" id=\"" + domID + "\" name=\"" + name + "\"> ");
	  			html.append("\t\t\t<thead> \t\t\t\t\t\t\t\t\t\t");
	  			html.append("\t\t\t\t<tr> \t\t\t\t\t\t\t\t\t\t");
	  									for(int i = 1 ; i <= labelScale+valueScale ; i++)	{
	  			html.append("\t\t\t\t<th></th>\t\t\t\t\t\t\t\t");
	  									}
	  			html.append("\t\t\t\t</tr> \t\t\t\t\t\t\t\t\t\t");
	  			html.append("\t\t\t</thead>\t\t\t\t\t\t\t\t\t\t");
	  			html.append("\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t");
	  			html.append("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t");
	  			html.append("\t\t\t\t\t<td colspan=\"" +labelScale+ "\">\t\t\t\t\t\t");
	  			html.append(					text_html.toString());
	  			html.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t");
	  			html.append("\t\t\t\t\t<td colspan=\"" +valueScale+ "\">\t\t");
	  			html.append(				checkbox_html.toString());
	  			html.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t");
	  			html.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t");
	  			html.append("\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t");
	  			html.append("\t\t</table>\t\t\t\t\t\t\t\t\t\t\t");				
			}
		}
 		return html.toString();
	}

	//JS代码生成
	public String genJS () throws JspException
	{
        StringBuffer js = new StringBuffer();
		// Any failure while building the JSON, runtime errors included, is rethrown as a
		// JspException naming this checkbox.
		try
        {
	        js.append("new SCheckbox(").append(this.toJSON()).append(")");
        }
        catch (Exception e)
        {
        	throw new JspException("生成标签【checkbox：" + name + "】属性JSON数据时出错！", e);
        }
        
		return js.toString();
	}

	public String toJSON() throws JspException
	{
		try
        {
			// The superclass JSON is parsed back into an object so this class's fields can be
			// added. Null string fields, such as an absent label or event handler, end up left
			// out, because org.json's put removes the key for a null value.
			String jsonStr = super.toJSON();
			JSONObject jsonObj = new JSONObject(jsonStr);
			
			jsonObj.put("value", value);
			jsonObj.put("required", required);
			jsonObj.put("hidden", hidden);
			jsonObj.put("labelValue", labelValue);
			jsonObj.put("readonly", readonly);
			jsonObj.put("onclick", onclick);
			jsonObj.put("onkeydown", onkeydown);
			jsonObj.put("onchange", onchange);
			jsonObj.put("onblur", onblur);
			jsonObj.put("onfocus", onfocus);
			jsonObj.put("ondblclick", ondblclick);
			jsonObj.put("invalideMessage",invalideMessage);
			jsonObj.put("colspan", colspan);
			jsonObj.put("labelValue", labelValue);
			jsonObj.put("widthScale", widthScale);
			jsonObj.put("formWidthScale", formWidthScale);
			return jsonObj.toString();
        }
        catch (JSONException e)
        {
	        throw new JspException(e);
        }
	}

	/**
	 * Both item-colspan accessors work on the inherited colspan field.
	 */
	public int getItemColspan() {

        return colspan;
    }

	public boolean getNextFollowed() {
	    return nextTagFollowed;
    }

	public String getName() {
	    return name;
    }
	
    public void setValue(String value)
    {
    	this.value = value;
    }

    public void setRequired(boolean required)
    {
    	this.required = required;
    }

    public void setHidden(boolean hidden)
    {
    	this.hidden = hidden;
    }

    public void setLabelValue(String labelValue)
    {
    	this.labelValue = labelValue;
    }

    public void setReadonly(boolean readonly)
    {
    	this.readonly = readonly;
    }
    

    
	public String getFormWidthScale() {
		return formWidthScale;
	}
	public void setFormWidthScale(String formWidthScale) {
		this.formWidthScale = formWidthScale;
	}
	public void setItemColspan(int colspan) {
	    this.colspan = colspan;		
    }
	
    public void setOnclick(String onclick)
    {
    	this.onclick = onclick;
    }

    public void setOnkeydown(String onkeydown)
    {
    	this.onkeydown = onkeydown;
    }
    
    public void setOnchange(String onchange)
    {
    	this.onchange = onchange;
    }
    
    public void setOnblur(String onblur)
    {
    	this.onblur = onblur;
    }
    
    public void setOnfocus(String onfocus)
    {
    	this.onfocus = onfocus;
    }

    public void setOndblclick(String ondblclick)
    {
    	this.ondblclick = ondblclick;
    }  
    
	public String getWidthScale() {
		return widthScale;
	}
	public void setWidthScale(String widthScale) {
		this.widthScale = widthScale;
	}  

	//计算组件实际显示高度
	public int calculateElementHeight(int allHeight) throws JspException {
		int height=0;
		// A non-positive allHeight yields 0 without measuring anything.
		if (allHeight <= 0) return height;
		if(ThemeNames.THEME_TYPE.equalsIgnoreCase("default"))//解析成默认风格需要的标签内容
		{
			int baseLabelHeight=25;
			int paddingTop=6;
			int paddingBottom=6;
			int marginTop=9;
			int marginBottom=9;
			int inputHeight=1;
			//labelTextHeight为标签显示占用的高度，最小是一个标签默认占的高度
			//labelWidth 标签的宽度,随着标签标签值的多少可以有大小的变化，所占用的高度也随着改变
			int labelWidth=allHeight/colspan-paddingTop-paddingBottom;
			int labelTextHeight=FormUtil.calcTextContentHeight(labelValue, labelWidth);
			height=((baseLabelHeight<=labelTextHeight)?labelTextHeight:baseLabelHeight)+marginTop+marginBottom+inputHeight;
		}
		else if(ThemeNames.THEME_TYPE.equalsIgnoreCase("ext"))
		{
			if(labelValue!=null)
			{
				int paddingTop=5;
				int paddingBottom=5;
				int labelScale=Integer.parseInt(StringUtil.trim(widthScale.split(":")[0])); 
				int valueScale=Integer.parseInt(StringUtil.trim(widthScale.split(":")[1]));
				int TestAreaCommonHeight=10;
				// The label's share of allHeight by the scale, less 20: for 400 and "2:14",
				// 400*2/16 - 20 = 30. A required label is measured with its leading star.
				int labelWidth=allHeight*labelScale/(labelScale+valueScale)-TestAreaCommonHeight-TestAreaCommonHeight;
				int labelTextHeight=FormUtil.calcTextContentHeight(required?"*"+labelValue:labelValue, labelWidth);
				height=labelTextHeight+paddingTop+paddingBottom;				
			}
			// The result is at least 33 either way, and is exactly 33 when there is no label.
			int miniContainerHeight=33;
			height=(miniContainerHeight)<=height?height:miniContainerHeight;
		}
		return height;
	}
}
