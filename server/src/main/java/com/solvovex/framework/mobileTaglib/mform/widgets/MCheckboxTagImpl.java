/*
 * Renders one checkbox of a mobile form and describes it to client script. genHTML writes the
 * label and the input into a two-column table, or the input alone when there is no label. genJS
 * wraps toJSON in a new MCheckbox call, and toJSON adds the checkbox settings to the JSON of the
 * parent element class. calculateElementHeight estimates the layout height from how the label
 * wraps. The value, required flag, invalid message and event handlers are not written into the
 * markup and reach the page only through the JSON.
 */
package com.solvovex.framework.mobileTaglib.mform.widgets;

import com.solvovex.framework.mobileTaglib.mform.MFormElementImplI;
import com.solvovex.framework.mobileTaglib.mform.MFormUtil;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MCheckboxTagImpl
		extends MAdjustableColspanSimpleElement
		implements MFormElementImplI
{
	private String value = null;
	private boolean required = false;
	private boolean hidden = false;
	private String labelValue = null;
	private boolean readonly = false;
	private String onclick = null;
	private String onkeydown = null;
	private String onchange = null;
	private String onblur = null;
	private String onfocus = null;
	private String ondblclick = null;
	private String invalidMessage = null;

	public String genHTML() throws JspException
	{
		// RenderLabel
		StringBuffer labelSb = new StringBuffer();
		// When labelValue is null this text is still built but never used, since the label-less
		// branch below ignores labelSb.
		labelSb
				.append("<div class=\"dw-mform-checkbox-label\">").append(this.labelValue)
				.append("</div>");

		// RenderInput
		StringBuffer inputSb = new StringBuffer();
		
		inputSb.append("<div style=\"position:relative; width:100%; text-align:center;\">\t");
					
		// The hidden flag hides only the input through display:none, so the label still renders; a
		// readonly checkbox is rendered disabled.
		inputSb.append(
				"\t\t<input name=\""+this.name+"\" "+
				"class=\"dw-mform-checkbox-widgets\"" +
				" style=\"" + (!hidden ? "":"display:none;" ) +"\"" +
				" type=\"checkbox\" tabIndex=-1  " +
				(this.readonly?(" disabled=\"true\" "):"") +
				" />");
				
		inputSb.append("</div>");

		// 合表成TABLE
		StringBuffer tableSb = new StringBuffer();
		//普通布局「无标签」
		if (null==this.labelValue)
		{
			// Reached only when labelValue is null; an empty string takes the labelled branch
			// below with an empty label div.
			tableSb
					.append("\t\t<table class=\"dw-mform-checkbox\" id=\"" + this.domID + "\"> ");
			
			tableSb.append("\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t");
			tableSb.append("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t");
			tableSb.append("\t\t\t\t\t<td>\t\t\t\t\t\t\t\t\t");
			tableSb.append(inputSb.toString());
			tableSb.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t");
			tableSb.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t");
			tableSb.append("\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t");
			tableSb.append("\t\t</table>\t\t\t\t\t\t\t\t\t\t\t");
				
			return tableSb.toString();	
		}
		else
		{
			tableSb
					.append("\t\t<table class=\"dw-mform-checkbox\" id=\"" + this.domID + "\" name=\""+this.name+"\"> ");		
			
			tableSb.append("\t\t\t<thead> \t\t\t\t\t\t\t\t\t\t");
			tableSb.append("\t\t\t\t<tr> \t\t\t\t\t\t\t\t\t\t");
			tableSb.append("\t\t\t\t   <th class=\"dw-mform-widgets-lable-th\"></th> \t");
			tableSb.append("\t\t\t\t   <th class=\"dw-mform-widgets-value-th\"></th>\t");
			tableSb.append("\t\t\t\t</tr> \t\t\t\t\t\t\t\t\t\t");			
			tableSb.append("\t\t\t</thead>\t\t\t\t\t\t\t\t\t\t");
			
			tableSb.append("\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t");
			tableSb.append("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t");
			tableSb.append("\t\t\t\t\t<td>\t\t\t\t\t\t\t\t\t");
			tableSb.append(labelSb.toString());
			tableSb.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t");
			tableSb.append("\t\t\t\t\t<td>\t\t\t\t\t\t\t\t\t");
			tableSb.append(inputSb.toString());
			tableSb.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t");
			tableSb.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t");
			tableSb.append("\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t");
			tableSb.append("\t\t</table>\t\t\t\t\t\t\t\t\t\t\t");
		}
		return tableSb.toString();
	}

	public String genJS() throws JspException
	{
		try
		{
			// Any failure from toJSON, including a JspException, is rewrapped here with the
			// checkbox name.
			return new StringBuffer().append("new MCheckbox(").append(
					this.toJSON()).append(")").toString();
		} catch (Exception e)
		{
			throw new JspException("生成标签【checkbox：" + name + "】属性JSON数据时出错！", e);
		}
	}

	public String toJSON() throws JspException
	{
		try
		{
			// The parent output is parsed back into a JSONObject, so it must be a JSON object
			// string. Keys set below replace any parent key with the same name, and under org.json
			// a null value removes the key instead of storing it.
			String parentJSONStr = super.toJSON();
			JSONObject jo = new JSONObject(parentJSONStr);
			jo.put("value", value);
			jo.put("required", required);
			jo.put("hidden", hidden);
			jo.put("labelValue", labelValue);
			jo.put("invalidMessage", invalidMessage);
			jo.put("readonly", readonly);
			jo.put("onclick", onclick);
			jo.put("onkeydown", onkeydown);
			jo.put("onchange", onchange);
			jo.put("onblur", onblur);
			jo.put("onfocus", onfocus);
			jo.put("ondblclick", ondblclick);
			return jo.toString();
		} catch (JSONException e)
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
		return this.name;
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

	public void setItemColspan(int colspan)
	{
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

	public void setInvalidMessage(String invalidMessage)
	{
		this.invalidMessage = invalidMessage;
	}

	public int calculateElementHeight(int width)
			throws JspException
	{
		// Zero or negative width, or a hidden element, takes no space.
		if(width <= 0)
			return 0;
		if(isHidden())
			return 0;
		// 标签文字可用宽度：30%宽度减去间隙
		int rhftnWidth = (int) Math.floor(width * 0.3 - 3 * 2 - 3 * 2 - 1);
		
		// The label width passed here is 30% of the width less 13: for width 400, floor(120 - 13)
		// = 107.
		int labelHeight = MFormUtil.calcTextContentHeight(this.labelValue, rhftnWidth);
		int contentHeight = 23;
		int min = contentHeight > labelHeight ? contentHeight : labelHeight;
		// The row is as tall as the larger of 23 for the input and the wrapped label height, plus
		// 8; a label needing 20 gives 23 + 8 = 31.
		return min + 3 + 3 + 1 + 1;
	}

	@Override
	public void init() throws JspException {
	}

}
