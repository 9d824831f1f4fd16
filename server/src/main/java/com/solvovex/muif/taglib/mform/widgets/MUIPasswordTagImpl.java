/*
 * Renders a password form widget as HTML whose input carries data-bind attributes for client-side
 * binding, plus a JavaScript constructor call that receives its settings as JSON. genHTML puts the
 * password input and the HTML of every child into one widget block. It then wraps that block in a
 * table that gains a label column only when labelValue is non-null. genJS passes toJSON and each
 * child's non-empty script as arguments to MUIPassword, and toJSON adds maxLength to the parent's
 * JSON. calculateElementHeight reports a fixed height unless the column count is not positive or
 * the widget is hidden.
 */
package com.solvovex.muif.taglib.mform.widgets;

import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.mform.MUIFormElementImplI;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MUIPasswordTagImpl extends MUITextElement implements MUIFormElementImplI
{

	/**
	 * Stays 0 when setMaxLength is never called, and toJSON writes it in every case, so the client
	 * always receives a number for it.
	 */
	private int maxLength;

	public MUIPasswordTagImpl()
	{
		super();
	}

	@Override
	public String genHTML() throws JspException
	{
		// Built before the branch below but only placed into the output when labelValue is
		// non-null.
		StringBuffer labelBuffer = new StringBuffer();
		labelBuffer.append("<div class=\"dw-mui-mform-password-label\" data-bind=\"text: labelValue\"></div>");

		StringBuffer widgetBuffer = new StringBuffer();
		widgetBuffer.append("<div class=\"dw-mui-mform-password-widgets\">");
		widgetBuffer.append("<div class=\"dw-mui-mform-password-widgets-value\">");
		widgetBuffer
				.append("<input name=\"" + this.name + "\" type=\"password\" tabIndex=-1 class=\"dw-mui-mform-password-widgets-value-input\" data-bind=\"textInput: value, disable : readonly,style: {  backgroundColor: backgroundColor(), },event: { click:onclick, focus:onfocus, blur:onblur, change:onchange }\"/>");
		widgetBuffer.append("</div>");

		widgetBuffer.append("<div class=\"dw-mui-mform-password-widgets-suffix\">");
		// Children are rendered in list order into the suffix area that follows the input.
		for (int index = 0; index < this.getChildren().size(); index++)
		{
			MUISImpl widget = this.getChildren().get(index);
			widgetBuffer.append(widget.genHTML());
		}
		widgetBuffer.append("</div>");

		widgetBuffer.append("</div>");

		StringBuffer htmlBuffer = new StringBuffer();

		// A null label gives a single-cell table; any other label, even an empty string, gives a
		// two-column table with a header row and the label cell first.
		if (this.labelValue == null)
		{
			htmlBuffer.append("<div class=\"dw-mui-mform-password\" id=\"" + this.domID + "\">");
			htmlBuffer.append(
					"<span class=\"dw-mui-mform-widget-required\"" + "style=\"" + (this.required ? "" : "display:none;") + "\">*</span>");

			htmlBuffer.append("<table class=\"dw-mui-mform-password-table\" id=\"" + this.domID + "\">");
			htmlBuffer.append("<tbody>");
			htmlBuffer.append("<tr>");
			htmlBuffer.append("<td>");
			htmlBuffer.append(widgetBuffer.toString());
			htmlBuffer.append("</td>");
			htmlBuffer.append("</tr>");
			htmlBuffer.append("</tbody>");
			htmlBuffer.append("</table>");

			htmlBuffer.append("</div>");
		}
		else
		{
			htmlBuffer.append("<div class=\"dw-mui-mform-password\" id=\"" + this.domID + "\">");
			htmlBuffer.append(
					"<span class=\"dw-mui-mform-widget-required\"" + "style=\"" + (this.required ? "" : "display:none;") + "\">*</span>");

			htmlBuffer.append("<table class=\"dw-mui-mform-password-table\" id=\"" + this.domID + "\">");
			htmlBuffer.append("<thead>");
			htmlBuffer.append("<tr>");
			htmlBuffer.append("<th class=\"dw-mui-mform-widgets-lable-th\"></th>");
			htmlBuffer.append("<th class=\"dw-mui-mform-widgets-value-th\"></th>");
			htmlBuffer.append("</tr>");
			htmlBuffer.append("</thead>");
			htmlBuffer.append("<tbody>");
			htmlBuffer.append("<tr>");
			htmlBuffer.append("<td>");
			htmlBuffer.append(labelBuffer.toString());
			htmlBuffer.append("</td>");

			htmlBuffer.append("<td>");
			htmlBuffer.append(widgetBuffer.toString());
			htmlBuffer.append("</td>");
			htmlBuffer.append("</tr>");
			htmlBuffer.append("</tbody>");
			htmlBuffer.append("</table>");

			htmlBuffer.append("</div>");

		}
		return htmlBuffer.toString();
	}

	@Override
	public String genJS() throws JspException
	{
		try
		{
			StringBuffer buffer = new StringBuffer();
			buffer.append("new MUIPassword(");
			buffer.append(this.toJSON());
			// Child scripts follow the JSON as extra constructor arguments; a child returning null
			// or an empty string adds nothing. So with two children where only one yields script,
			// the result is new MUIPassword(json,childScript).
			for (int index = 0; index < this.getChildren().size(); index++)
			{
				MUISImpl widget = this.getChildren().get(index);
				String js = widget.genJS();
				if (js != null && !"".equals(js))
				{
					buffer.append("," + widget.genJS());
				}
			}
			buffer.append(")");
			return buffer.toString();
		}
		catch (Exception e)
		{
			throw new JspException("生成标签【MUIPassword:" + this.name + "】属性JSON数据时出错！", e);
		}
	}

	@Override
	public String toJSON() throws JspException
	{
		try
		{
			// Reparses the parent's JSON string so maxLength can be added alongside the inherited
			// attributes.
			JSONObject jsonObject = new JSONObject(super.toJSON());
			jsonObject.put("maxLength", this.maxLength);
			return jsonObject.toString();
		}
		catch (JSONException e)
		{
			throw new JspException(e);
		}
	}

	@Override
	public void init() throws JspException
	{
	}

	public void setMaxLength(int maxLength)
	{
		this.maxLength = maxLength;
	}

	@Override
	public String getName()
	{
		return this.name;
	}

	/**
	 * Returns 0 for zero or negative column counts and for hidden widgets. Any other call, such as
	 * cols 2 on a visible widget, gives 40 regardless of the column count.
	 */
	@Override
	public int calculateElementHeight(int cols) throws JspException
	{
		if (cols <= 0)
		{
			return 0;
		}

		boolean hidden = this.isHidden();
		if (hidden)
		{
			return 0;
		}

		return 40;
	}
	
	/**
	 * The width-scale setters drop their argument and the getters return null, so these settings
	 * are not kept by this widget.
	 */
	public void setLabelWidthScale(String labelWidthScale) {}
	
	public String getLabelWidthScale(){ return null;}
	
	public void setValueWidthScale(String valueWidthScale) {}
	
	public String getValueWidthScale(){ return null;}
}
