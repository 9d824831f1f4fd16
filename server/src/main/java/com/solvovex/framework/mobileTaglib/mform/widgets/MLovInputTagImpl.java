/*
 * Renders a lookup input: a text field with a button beside it, an optional label, required
 * markers and a read-only mask. genHTML builds the field-and-button row once and wraps it in one
 * of two tables. With no label value it is a one-cell table; otherwise it is a two-column table
 * with the label first, and the outer table carries domID either way. genJS writes a MLovInput
 * constructor call with toJSON's object, which adds the lookup settings held here to the
 * superclass JSON. calculateElementHeight takes the taller of a fixed input height and the wrapped
 * label text, then adds a fixed 8.
 */
package com.solvovex.framework.mobileTaglib.mform.widgets;

import com.solvovex.framework.mobileTaglib.mform.MFormElementImplI;
import com.solvovex.framework.mobileTaglib.mform.MFormUtil;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MLovInputTagImpl(参照输入标签实现类)
 */

public class MLovInputTagImpl extends MTextElement implements MFormElementImplI
{

	/**
	 * The six lookup settings are never read while building HTML. They only travel to the client
	 * through toJSON.
	 */
	private String fillMapping;

	/**
	 * Being an int, it is 0 when never set, and toJSON then sends 0.
	 */
	private int maxLength;

	private String lovUrl;

	private String lovJS;

	private String jsAfterFill;

	private String fieldsClearOnChange;

	public MLovInputTagImpl()
	{
	}

	public String genHTML() throws JspException
	{
		StringBuffer sb = new StringBuffer();
		// labelValue
		StringBuffer sbLabel = new StringBuffer();
		// The label block is built every time but used only in the layout with a label value.
		sbLabel.append("<div class=\"dw-mform-lovinput-label\">");
		sbLabel.append("<span class=\"dw-mform-widget-required\" style=\""
			+ (this.required ? "" : "display:none") + "\">*</span>");
		sbLabel.append("<span class=\"dw-mform-lovinput-label-value\">" + this.labelValue + "</span>");
		sbLabel.append("</div>");
		// 输入框与参照按钮
		StringBuffer sbTable = new StringBuffer();
		sbTable.append("<div style=\"position:relative;width:100%;\">");

		// This marker shows only when the field is required and has no label value. The label
		// block's marker appears only with a label value, so a required field shows exactly one
		// asterisk.
		sbTable.append("<span class=\"dw-mform-widget-required-withoutLabelValue\"" + "style=\""
			+ (this.required && this.labelValue == null ? "" : "display:none;") + "\">*</span>");

		sbTable.append("<table style=\"width:100%;\">");
		sbTable.append("\t\t<thead>");
		sbTable.append("\t\t\t\t<tr>");
		sbTable.append("\t\t\t\t\t\t<th></th>");
		sbTable.append("\t\t\t\t\t\t<th></th>");
		sbTable.append("\t\t\t\t</tr>");
		sbTable.append("\t\t</thead>");
		sbTable.append("\t\t<tbody>");
		sbTable.append("\t\t\t\t<tr>");
		sbTable.append("\t\t\t\t\t\t<td>");
		// tabIndex=-1 keeps the input out of the keyboard tab order. The title attribute is
		// written only when title is non-empty, and a hidden element gets display:none.
		sbTable.append("\t\t\t\t\t\t\t\t<input name=\""
			+ name
			+ "\" type=\"text\" tabIndex=-1 "
			+ "class=\"dw-mform-lovinput-widget\" "
			+ (this.title != null && !"".equals(this.title) ? "title=\"" + this.title + "\""
					: "")
			+ "style=\"font-weight:"
			+ (this.bold ? "bold" : "normal")
			+ ";"
			+ "text-decoration:"
			+ (this.underline ? "underline" : "none")
			+ ";"
			+ "font-style:"
			+ (this.oblique ? "oblique" : "normal")
			+ ";"
			+ "background-color:"
			+ (this.backgroundColor != null ? this.backgroundColor : "")
			+ ";"
			+ "text-align:"
			+ this.align
			+ ";"
			+ "color:"
			+ this.fontColor
			+ ";"
			+ (!isHidden() ? "" : "display:none;") + "\"/>");
		sbTable.append("\t\t\t\t\t\t</td>");
		// The button cell is fixed at 22px wide, leaving the rest of the row to the input.
		sbTable.append("\t\t\t\t\t\t<td style=\"width:22px;\">");
		sbTable.append("\t\t\t\t\t\t\t\t<div class=\"dw-mform-lovinput-lovbtn\" ></div>");
		sbTable.append("\t\t\t\t\t\t</td>");
		sbTable.append("\t\t\t\t</tr>");
		sbTable.append("\t\t</tbody>");
		sbTable.append("</table>");

		// The read-only mask copies the input's text styling and is displayed only when readonly
		// is true.
		sbTable.append("<label class=\"dw-mform-widget-readonlyMask\" style=\"font-weight:"
			+ (this.bold ? "bold" : "normal") + ";" + "text-decoration:"
			+ (!this.underline ? "none" : "underline") + ";" + "font-style:"
			+ (this.oblique ? "oblique" : "normal") + ";" + "background-color:"
			+ (this.backgroundColor != null ? this.backgroundColor : "") + ";" + "text-align:"
			+ this.align + ";" + "color:" + this.fontColor + ";"
			+ (this.readonly ? "" : "display:none;") + "\">" + "</label>");

		sbTable.append("</div>\t\t\t");
		// With no label value the row sits in a single cell. Otherwise a header row of two classed
		// th cells comes first, and the label block sits in the cell before the row.
		if (this.labelValue == null)
		{
			sb.append("\t\t<table class=\"dw-mform-lovinput\" id=\"" + this.domID + "\">\t\t\t");
			{
				sb.append("\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
				{
					sb.append("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
					{
						sb.append("\t\t\t\t\t<td>\t\t\t\t\t\t\t\t\t\t\t\t\t");
						{
							sb.append(sbTable.toString());
						}
						sb.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t\t\t");
					}
					sb.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
				}
				sb.append("\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			}
			sb.append("\t\t</table>\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
		}
		else
		{
			sb.append("\t\t<table class=\"dw-mform-lovinput\" id=\"" + this.domID + "\"> \t\t\t");
			{
				sb.append("\t\t\t<thead> \t\t\t\t\t\t\t\t\t\t\t\t\t\t");
				{
					sb.append("\t\t\t\t<tr> \t\t\t\t\t\t\t\t\t\t\t\t\t\t");
					{
						sb
							.append("\t\t\t\t   <th class=\"dw-mform-widgets-lable-th\"></th> \t\t\t");
						sb
							.append("\t\t\t\t   <th class=\"dw-mform-widgets-value-th\"></th>\t\t\t");
					}
					sb.append("\t\t\t\t</tr> \t\t\t\t\t\t\t\t\t\t\t\t\t\t");
				}
				sb.append("\t\t\t</thead>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
				sb.append("\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
				{
					sb.append("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
					{
						sb.append("\t\t\t\t\t<td>\t\t\t\t\t\t\t\t\t\t\t\t\t");
						{
							sb.append(sbLabel.toString());
						}
						sb.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t\t\t");
						sb.append("\t\t\t\t\t<td>\t\t\t\t\t\t\t\t\t\t\t\t\t");
						{
							sb.append(sbTable.toString());
						}
						sb.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t\t\t");
					}
					sb.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
				}
				sb.append("\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			}
			sb.append("\t\t</table>\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
		}
		return sb.toString();
	}

	public String genJS() throws JspException
	{
		StringBuffer sb = new StringBuffer();
		sb.append("new MLovInput(");
		try
		{
			sb.append(this.toJSON());
		}
		catch (Exception e)
		{
			// The message includes this input's name.
			throw new JspException("生成标签【lovInput:" + this.name + "】属性JSON数据时出错！", e);
		}
		sb.append(")");
		return sb.toString();
	}

	public String toJSON() throws JspException
	{
		try
		{
			// Settings put here replace same-named keys from the superclass JSON.
			String superStr = super.toJSON();
			JSONObject jsonObject = new JSONObject(superStr);
			jsonObject.put("fillMapping", this.fillMapping);
			jsonObject.put("maxLength", this.maxLength);
			jsonObject.put("lovUrl", this.lovUrl);
			jsonObject.put("lovJS", this.lovJS);
			jsonObject.put("jsAfterFill", this.jsAfterFill);
			jsonObject.put("fieldsClearOnChange", this.fieldsClearOnChange);
			return jsonObject.toString();
		}
		catch (JSONException e)
		{
			throw new JspException(e);
		}
	}

	/**
	 * Returns the inherited colspan field, which setItemColspan below writes.
	 */
	public int getItemColspan()
	{
		return this.colspan;
	}

	public boolean getNextFollowed()
	{
		return this.nextTagFollowed;
	}

	public String getName()
	{
		return this.name;
	}

	public void setFillMapping(String fillMapping)
	{
		this.fillMapping = fillMapping;
	}

	public void setMaxLength(int maxLength)
	{
		this.maxLength = maxLength;
	}

	public void setLovUrl(String lovUrl)
	{
		this.lovUrl = lovUrl;
	}

	public void setLovJS(String lovJS)
	{
		this.lovJS = lovJS;
	}

	public void setJsAfterFill(String jsAfterFill)
	{
		this.jsAfterFill = jsAfterFill;
	}

	public void setFieldsClearOnChange(String fieldsClearOnChange)
	{
		this.fieldsClearOnChange = fieldsClearOnChange;
	}

	public void setItemColspan(int colspan)
	{
		this.colspan = colspan;
	}

	public int calculateElementHeight(int width) throws JspException
	{
		// No width, or a hidden element, gives 0 before any text is measured.
		if (width <= 0)
		{
			return 0;
		}
		if (isHidden())
		{
			return 0;
		}
		// Fixed height used for the input side of the row.
		int textAreaHeight = 40;
		// The label column is taken as 30% of the width less 13, floored, so width 300 gives 77.
		int labelValueTdWidth = (int) Math.floor(0.3 * width - 6 - 6 - 1);
		int labelValueHeight = MFormUtil.calcTextContentHeight(this.labelValue, labelValueTdWidth);
		// 2列之间取较大值
		int maxHeight = (textAreaHeight > labelValueHeight) ? textAreaHeight : labelValueHeight;
		maxHeight += 3;
		// Together with the 3 added above, 8 is added in all. A label text height of 20 gives max
		// 40, then 43, then 48; a text height of 60 gives 68.
		int totalHeight = maxHeight + 3 + 1 + 1;
		return totalHeight;
	}

}
