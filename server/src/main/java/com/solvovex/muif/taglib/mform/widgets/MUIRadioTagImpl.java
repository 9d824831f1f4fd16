/*
 * Renders a radio-group form element in two parts. genHTML writes one radio per codeMap entry
 * under the element's name, plus any child markup, in a table that gets a separate label column
 * only when labelValue is set. genJS writes a MUIRadio constructor call whose first argument is
 * toJSON and whose further arguments are the children's scripts. calculateElementHeight gives the
 * form the height to stack, and the width-scale getters return null while their setters ignore
 * their input.
 */
package com.solvovex.muif.taglib.mform.widgets;

import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.mform.MUIFormElementImplI;

import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.web.util.HtmlUtils;

/**
 * Radio group form element: one radio button per entry of codeMap, all under the element's name;
 * the one whose key equals value is checked. valueLayout "vertical" puts each option on a line of
 * its own, anything else keeps them on one line. genJS emits a "new MUIRadio(...)" call whose JSON
 * carries every setting.
 */
public class MUIRadioTagImpl extends MUISelectElement implements MUIFormElementImplI
{
	private String invalidMessage;

	private String valueLayout;

	@Override
	public String genHTML() throws JspException
	{
		StringBuffer labelBuffer = new StringBuffer();
		labelBuffer.append("<div class=\"dw-mui-mform-radio-label\" data-bind=\"text: labelValue\"></div>");

		// The match is exact and case-sensitive; null or any other string lays the options out on
		// one line.
		boolean vertical = "vertical".equals(valueLayout);
		StringBuffer widgetsBuffer = new StringBuffer();
		widgetsBuffer.append("<div class=\"dw-mui-mform-radio-widgets\">");
		if (codeMap != null)
		{
			int index = 0;
			Iterator<?> it = ((Map<?, ?>) codeMap).entrySet().iterator();
			while (it.hasNext())
			{
				Map.Entry<?, ?> entry = (Map.Entry<?, ?>) it.next();
				// The key is compared as a string, so a null key becomes "null", and a null value
				// checks no option.
				String key = String.valueOf(entry.getKey());
				String text = entry.getValue() == null ? "" : String.valueOf(entry.getValue());
				// Ids run domID_0, domID_1 and so on in map order, and each label's for attribute
				// points at its radio, so clicking the text selects it.
				String inputID = domID + "_" + index++;
				widgetsBuffer.append(vertical ? "<div class=\"dw-mui-mform-radio-widgets-value\">" : "<span class=\"dw-mui-mform-radio-widgets-value\">");
				widgetsBuffer.append("<input name=\"" + name + "\" id=\"" + inputID + "\" type=\"radio\" class=\"dw-mui-mform-radio-widgets-value-input\" value=\"" + HtmlUtils.htmlEscape(key) + "\""
						+ (key.equals(value) ? " checked=\"checked\"" : "") + (readonly ? " disabled=\"disabled\"" : "") + " />");
				widgetsBuffer.append("<label for=\"" + inputID + "\">" + HtmlUtils.htmlEscape(text) + "</label>");
				widgetsBuffer.append(vertical ? "</div>" : "</span>");
			}
		}
		// Child markup goes inside the widgets div after the radios; a child that returns null
		// adds nothing.
		for (int i = 0; i < this.getChildren().size(); i++)
		{
			String childHTML = this.getChildren().get(i).genHTML();
			if (childHTML != null)
			{
				widgetsBuffer.append(childHTML);
			}
		}
		widgetsBuffer.append("</div>");

		StringBuffer htmlBuffer = new StringBuffer();
		htmlBuffer.append("<div class=\"dw-mui-mform-radio\" id=\"" + domID + "\">");
		// The star is always emitted and is only hidden when the element is not required.
		htmlBuffer.append("<span class=\"dw-mui-mform-widget-required\"" + "style=\"" + (required ? "" : "display:none;") + "\"" + ">*</span>");
		htmlBuffer.append("<table class=\"dw-mui-mform-radio-table\">");
		// Without a label the table has one body cell; with one it adds a header row of two th
		// cells and puts the label cell first.
		if (labelValue == null)
		{
			htmlBuffer.append("<tbody><tr><td>");
			htmlBuffer.append(widgetsBuffer.toString());
			htmlBuffer.append("</td></tr></tbody>");
		}
		else
		{
			htmlBuffer.append("<thead><tr>");
			htmlBuffer.append("<th class=\"dw-mui-mform-widgets-lable-th\"></th>");
			htmlBuffer.append("<th class=\"dw-mui-mform-widgets-value-th\"></th>");
			htmlBuffer.append("</tr></thead>");
			htmlBuffer.append("<tbody><tr><td>");
			htmlBuffer.append(labelBuffer.toString());
			htmlBuffer.append("</td><td>");
			htmlBuffer.append(widgetsBuffer.toString());
			htmlBuffer.append("</td></tr></tbody>");
		}
		htmlBuffer.append("</table>");
		htmlBuffer.append("</div>");
		return htmlBuffer.toString();
	}

	@Override
	public String genJS() throws JspException
	{
		try
		{
			StringBuffer jsbuffer = new StringBuffer();
			jsbuffer.append("new MUIRadio(");
			jsbuffer.append(this.toJSON());
			// Each non-empty child script becomes one more constructor argument; for example, two
			// children give new MUIRadio({...},childA,childB).
			for (int i = 0; i < this.getChildren().size(); i++)
			{
				MUISImpl childImpl = this.getChildren().get(i);
				String childJs = childImpl.genJS();
				if (childJs != null && !"".equals(childJs))
				{
					jsbuffer.append("," + childJs);
				}
			}
			jsbuffer.append(")");
			return jsbuffer.toString();
		}
		catch (Exception e)
		{
			// Any failure, including one from a child's genJS, surfaces as a JspException that
			// names this element.
			throw new JspException("生成标签【MUIRadio:" + this.name + "】属性JSON数据时出错！", e);
		}
	}

	@Override
	public String toJSON() throws JspException
	{
		try
		{
			// org.json's put drops the key when the value is null, so unset settings are left out
			// of the JSON rather than written as null.
			JSONObject json = new JSONObject(super.toJSON());
			json.put("invalidMessage", this.invalidMessage);
			json.put("valueLayout", this.valueLayout);
			return json.toString();
		}
		catch (JSONException e)
		{
			throw new JspException(e);
		}
	}

	/**
	 * One line of MUIFORM_RADIO_HEIGHT_PERROW for all options, or one line per option when they
	 * are laid out vertically.
	 */
	@Override
	public int calculateElementHeight(int width) throws JspException
	{
		// The width is ignored. For example, vertical with 3 entries gives 3 rows, while
		// horizontal, vertical with 0 or 1 entries, or no codeMap gives 1 row.
		int rows = 1;
		if ("vertical".equals(valueLayout) && codeMap != null && codeMap.size() > 1)
		{
			rows = codeMap.size();
		}
		return rows * MUIFORM_RADIO_HEIGHT_PERROW;
	}

	@Override
	public String getLabelWidthScale()
	{
		// Returning null and ignoring the setters leaves this element without label or value width
		// shares.
		return null;
	}

	@Override
	public void setLabelWidthScale(String labelWidthScale)
	{
	}

	@Override
	public String getValueWidthScale()
	{
		return null;
	}

	@Override
	public void setValueWidthScale(String valueWidthScale)
	{
	}

	public void setInvalidMessage(String invalidMessage)
	{
		this.invalidMessage = invalidMessage;
	}

	public String getInvalidMessage()
	{
		return invalidMessage;
	}

	public void setValueLayout(String valueLayout)
	{
		this.valueLayout = valueLayout;
	}

	public String getValueLayout()
	{
		return valueLayout;
	}
}
