/*
 * Renders one multi-select field as an HTML fragment and as a JavaScript constructor call, and
 * reports its layout size to the form. genHTML emits markup whose data-bind expressions refer to
 * client-side properties such as selectedOption, selectedContents and readonly. genJS passes the
 * output of toJSON to new MMultiSelect(...), and toJSON extends the superclass JSON with the
 * border flag. calculateElementHeight and calculateWidth supply a row height and a fixed width of
 * 200 for form layout.
 */
package com.solvovex.framework.mobileTaglib.mform.widgets;

import com.solvovex.framework.mobileTaglib.mform.MFormElementImplI;
import com.solvovex.framework.mobileTaglib.mform.MFormUtil;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MMultiSelectTagImpl extends MCascadeElement implements MFormElementImplI
{
	/**
	 * Set by MMultiSelectTag and carried only into the JSON; genHTML does not read it.
	 */
	private boolean border = true;// 是否显示边框

	@Override
	public String genHTML() throws JspException
	{
		StringBuffer ele = new StringBuffer();
		
		//标签
		StringBuffer labelDiv = new StringBuffer();
		labelDiv.append("<div class=\"dw-mform-mmultiselect-label\">");
		// Asterisk next to the label, hidden with display:none unless the field is required.
		labelDiv.append("<span class=\"dw-mform-widget-required\" style=\"" + (required ? "" : "display:none") + "\">*</span>");
		labelDiv.append("<span class=\"dw-mform-mmultiselect-label-value\" data-bind=\"text: labelValue\"></span>");
		labelDiv.append("</div>");
		
		//控件	
		StringBuffer widgetDiv = new StringBuffer();
		widgetDiv.append("<div style=\"position:relative; width:100%;\">");

		// Second asterisk for fields without a label, shown only when the field is required and
		// labelValue is null. Since labelDiv is emitted only when labelValue is non-null, at most
		// one of the two asterisks is ever visible.
		widgetDiv.append("<span class=\"dw-mform-widget-required-withoutLabelValue\""+ "style=\""+ ((required && labelValue == null) ? "" : "display:none;")+"\">*</span>");
		
		//多选下拉框选择内容
		widgetDiv.append("<table style=\"width:100%;\">");
		widgetDiv.append("<tbody>");
		widgetDiv.append("<tr>");
		widgetDiv.append("<td>");
			// Both inputs carry the same name. The hidden one holds selectedOption and the visible
			// read-only one shows selectedContents; only the visible one gets the domID-based id.
			widgetDiv.append("\t\t<input name=\"" + name + "\" style=\"display:none;\" type='text' tabIndex=-1  readonly=\"readonly\" data-bind=\"value: selectedOption\"/>");
			widgetDiv.append("\t\t<input  name=\"" + name + "\" id=\"mmultiselect_input_" + domID + "\"placeholder=\"请选择\" readonly=\"readonly\" tabIndex=-1 class=\"dw-mform-mmultiselect-widget\" type=\"text\" data-bind=\"value: selectedContents, attr:{title: title},hasFocus : hasFocus,"
							+ "style: {   fontWeight: bold() ? 'bold' : 'normal',    color: fontColor(),    textDecoration: underline() ? 'underline' : '',    textAlign: align() ? align : '',    backgroundColor: backgroundColor(),    fontStyle: oblique() ? 'oblique' : '' },"
							+ "event: { \t  keydown:onkeydown,    click:onclick,    dblclick:ondblclick,    focus:onfocus " + "}" + "\""
							+ " />");		
		widgetDiv.append("</td>");
		//下拉框
		widgetDiv.append("<td style=\"width:15px;\">");
			widgetDiv.append("<div class=\"dw-mform-arrow\"></div>");
		widgetDiv.append("</td>");
		widgetDiv.append("</tr>");
		widgetDiv.append("</tbody>");
		widgetDiv.append("</table>");
		
		// Overlay label that shows the selected text when readonly is true, with the same style
		// bindings as the input.
		widgetDiv.append("\t\t<label class=\"dw-mform-widget-readonlyMask\" data-bind=\"text: selectedContents"
												+ ",  visible:readonly,attr:{title: title},style: {   fontWeight: bold() ? 'bold' : 'normal',    color: fontColor(),    textDecoration: underline() ? 'underline' : 'none',    textAlign: align() ? align : '',    backgroundColor: backgroundColor(),    fontStyle: oblique() ? 'oblique' : 'normal' "
												+ "},\"></label>");
		
		widgetDiv.append("</div>");

		//多选下拉框
		if (labelValue == null)
		{
			ele.append("\t\t<table class=\"dw-mform-mmultiselect\" id=\"" + domID + "\"> \t");
			ele.append("\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			ele.append("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t\t\t\t");
			ele.append("\t\t\t\t\t<td>\t\t\t\t\t\t\t\t\t\t\t\t");
			ele.append(widgetDiv.toString());
			ele.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t\t");
			ele.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t\t\t\t");
			ele.append("\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t");
			ele.append("\t\t</table>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
		}
		else
		{
			ele.append("\t\t<table class=\"dw-mform-mmultiselect\" id=\"" + domID + "\"> \t");
			ele.append("\t\t\t<thead> \t\t\t\t\t\t\t\t\t\t\t\t\t");
			ele.append("\t\t\t\t<tr> \t\t\t\t\t\t\t\t\t\t\t\t\t");
			ele.append("\t\t\t\t   <th class=\"dw-mform-widgets-lable-th\"></th> \t\t");
			ele.append("\t\t\t\t   <th class=\"dw-mform-widgets-value-th\"></th>\t    ");
			ele.append("\t\t\t\t</tr> \t\t\t\t\t\t\t\t\t\t\t\t\t");
			ele.append("\t\t\t</thead>\t\t\t\t\t\t\t\t\t\t\t\t\t");
			ele.append("\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			ele.append("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t\t\t\t");
			ele.append("\t\t\t\t\t<td>\t\t\t\t\t\t\t\t\t\t\t\t");
			ele.append(labelDiv.toString());
			ele.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t\t");
			ele.append("\t\t\t\t\t<td>\t\t\t\t\t\t\t\t\t\t\t\t");
			ele.append(widgetDiv.toString());
			ele.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t\t");
			ele.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t\t\t\t");
			ele.append("\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t");
			ele.append("\t\t</table>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
		}		
		return ele.toString();
	}

	/**
	 * Returns 0 for a non-positive width or a hidden field. Otherwise the label column is 30% of
	 * realWidth less 13 pixels, the label text height for that width is raised to at least 40, and
	 * then 8 is added. Example: realWidth 400 gives a label width of 107; a text height of 20
	 * yields 48, and a text height of 60 yields 68.
	 */
	public int calculateElementHeight(int realWidth) throws JspException
	{

		// labelvalue-width(30%)
		// 输入域宽度（70%）

		/* 标签宽度(30%)减去左右padding及必输标记宽度，就是标签内容真实宽度 */

		if (realWidth <= 0)
		{
			return 0;
		}

		if (isHidden() == true)
		{
			return 0;
		}

		// 容器高度 real_height
		int controlHeight = 40;// 默认输入域容器的高度
		int inputDivWidth = (int) Math.floor(realWidth * 0.3 - 6.0 - 6.0 - 1.0);
		int inputRealHeight = MFormUtil.calcTextContentHeight(labelValue, inputDivWidth);// 标签内容真实高度

		if (40 > inputRealHeight)
		{
			controlHeight = 40;
		}
		else
		{
			controlHeight = inputRealHeight;
		}

		// 容器高度，容器的高度将会加上padding一起运算。
		controlHeight += 3;

		controlHeight += 3;

		// 加上border高
		controlHeight += 1;

		// Line-Height的影响
		controlHeight += 1;

		return controlHeight;
	}

	public int calculateWidth() throws JspException
	{
		return 200;
	}

	public void setBorder(boolean border)
	{
		this.border = border;
	}

	public void init() throws JspException
	{

	}

	public String toJSON() throws JspException
	{
		try
		{
			// The superclass JSON string is parsed back into an object so that border can be added
			// before it is serialised again.
			JSONObject json = new JSONObject(super.toJSON());

			json.put("border", border);

			return json.toString();
		}
		catch (JSONException e)
		{
			throw new JspException(e);
		}
	}

	/**
	 * Returns the colspan field, which MMultiSelectTag sets to 2 or 0 and which setItemColspan can
	 * overwrite.
	 */
	public int getItemColspan()
	{
		return this.colspan;
	}

	public boolean getNextFollowed()
	{
		return nextTagFollowed;
	}

	public String getName()
	{
		return this.name;
	}

	public void setItemColspan(int colspan)
	{
		this.colspan = colspan;
	}

	/**
	 * Wraps the JSON in a constructor call such as new MMultiSelect({...}); any failure is
	 * reported together with the field name.
	 */
	public String genJS() throws JspException
	{
		StringBuffer bf = new StringBuffer();

		bf.append("new MMultiSelect(");

		try
		{
			bf.append(this.toJSON());
		}
		catch (Exception e)
		{
			throw new JspException("生成标签【multiSelect：" + this.name + "】属性JSON数据时出错！", e);
		}

		bf.append(")");
		return bf.toString();
	}
}
