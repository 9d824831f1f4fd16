/*
 * Renders a form dropdown widget as HTML and as a script constructor call, with the markup chosen
 * by the global theme type. For the "default" theme it emits a select element filled on the
 * server, whose selected option and read-only mask text come from matching the current value
 * against the code map. For the "ext" theme it emits an input, a button cell, a mask and an option
 * box, all filled at the client through data-bind expressions. genJS embeds toJSON, which adds
 * this tag's fields to the parent's JSON, so the script object gets the same settings the markup
 * was built from.
 */
package com.solvovex.framework.taglib.sform.widgets;

import com.solvovex.framework.taglib.sform.FormElementImplI;
import com.solvovex.framework.taglib.sform.FormUtil;
import com.solvovex.framework.taglib.theme.ThemeNames;
import com.solvovex.framework.util.StringUtil;

import java.util.Iterator;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class DropdownTagImpl extends CascadeElement implements FormElementImplI {
	/**
	 * Set through setBorder and only passed to the client in toJSON; the markup built here never
	 * reads it.
	 */
	private boolean border;
	private String formName;
	/**
	 * Ratio of label columns to widget columns such as "1:3"; the ext theme parses both sides as
	 * integers whenever a label is present, so it must then hold two colon-separated numbers.
	 */
	private String widthScale;
	private String formWidthScale;
	/**
	 * Only sent to the client in toJSON; no markup here uses it.
	 */
	private String invalideMessage;

	/**
	 * Does nothing, since all output is built on demand by genHTML and genJS.
	 */
	@Override
	public void init() throws JspException {

	}

	@Override
	public String genHTML() throws JspException {
		// Stays empty, so "" is returned, when the theme type matches neither "default" nor "ext"
		// (compared ignoring case).
		StringBuffer html = new StringBuffer();
		if (ThemeNames.THEME_TYPE.equalsIgnoreCase("default")) {
			StringBuffer labelBuffer = new StringBuffer();
			labelBuffer.append("<div class=\"dw-sform-dropdown-label\">").append(labelValue).append("</div>");
			String value = this.value;
			// Display text of the matched option, shown in the read-only mask; stays empty when no
			// key equals the value.
			String content = "";
			StringBuffer effectiveWidgetBuffer = new StringBuffer();
			effectiveWidgetBuffer.append("<div style=\"position:relative; width:100%; height=100%;\">\t");
			effectiveWidgetBuffer
					.append("<select name=\"" + name
							+ "\" tabIndex=-1 class=\"dw-sform-dropdown-widget\" title=\"" + (title == null ? "" : title)
							+ "\" style=\"font-weight:" + (bold ? "bold" : "normal") + ";text-decoration:"
							+ (underline ? "underline" : "none") + ";font-style:" + (oblique ? "oblique" : "normal")
							+ ";background-color:" + (backgroundColor == null ? "" : backgroundColor) + ";text-align:"
							+ align + ";color:" + fontColor + ";\">");
			// Leading option with an empty value, so no code is chosen unless the value matches a
			// key.
			effectiveWidgetBuffer.append("<option value=\"\">\u8bf7\u9009\u62e9...</option>");
			if (codeMap != null && codeMap.size() != 0) {
				// Two iterators are advanced in step, pairing each key with its display text by
				// position.
				Iterator itKeys = codeMap.keySet().iterator();
				Iterator itValues = codeMap.values().iterator();
				while (itKeys.hasNext()) {
					String key = (String) itKeys.next();
					String value2 = (String) itValues.next();
					effectiveWidgetBuffer.append("<option value=\"");
					effectiveWidgetBuffer.append(key);
					// A null value never matches, because equals returns false for null, and map
					// keys are distinct, so at most one option is marked selected.
					if (key.equals(value)) {
						effectiveWidgetBuffer.append("\" selected>");
						content = value2;
					} else
						effectiveWidgetBuffer.append("\" >");
					effectiveWidgetBuffer.append(value2);
					effectiveWidgetBuffer.append("</option>");
				}
			}
			effectiveWidgetBuffer.append("</select>");
			// The mask repeats the select's text styling and shows the selected text; display:none
			// hides it unless readonly is set.
			effectiveWidgetBuffer.append(
					"<label class=\"dw-sform-widget-readonlyMask\" title=\"" + (title == null ? "" : title)
							+ "\" style=\"font-weight:" + (bold ? "bold" : "normal") + ";text-decoration:"
							+ (underline ? "underline" : "none") + ";font-style:" + (oblique ? "oblique" : "normal")
							+ ";background-color:" + (backgroundColor == null ? "" : backgroundColor) + ";text-align:"
							+ align + ";color:" + fontColor + ";" + (readonly ? "" : "display:none;") + "\">");
			effectiveWidgetBuffer.append(content);
			effectiveWidgetBuffer.append("</label>");
			// The asterisk is always emitted but hidden unless required is set.
			effectiveWidgetBuffer.append(
					"<span style=\"" + (required ? "" : "display:none;") + "\" class=\"dw-sform-widget-required\">*</span>");
			effectiveWidgetBuffer.append("</div>");
			// Without a label the widget fills one cell; with a label, a header row of colspan
			// empty th cells fixes the column count.
			if (this.labelValue == null) {
				  html.append("\t\t<table class=\"dw-sform-dropdown\" id=\"" + domID + "\">\t");
				  html.append("\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t");
				  html.append("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t\t\t");
				  html.append("\t\t\t\t\t<td>\t\t\t\t\t\t\t\t\t\t\t");
				  html.append(effectiveWidgetBuffer.toString());
				  html.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t");
				  html.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t\t\t");
				  html.append("\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t\t\t");
				  html.append("\t\t</table>\t\t\t\t\t\t\t\t\t\t\t\t\t");
				 
			}
			
			else {
				  html.append("\t\t<table class=\"dw-sform-dropdown\" id=\"" + domID + "\"> \t");
				  html.append("\t\t\t<thead> \t\t\t\t\t\t\t\t\t\t\t\t");
				  html.append("\t\t\t\t<tr> \t\t\t\t\t\t\t\t\t\t\t\t");
				  for (int i = 1; i <= colspan; i++)
				  html.append("\t\t\t\t<th></th>\t\t\t\t\t\t\t\t\t\t");
				  html.append("\t\t\t\t</tr> \t\t\t\t\t\t\t\t\t\t\t\t");
				  html.append("\t\t\t</thead>\t\t\t\t\t\t\t\t\t\t\t\t");
				  html.append("\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t");
				  html.append("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t\t\t");
				  html.append("\t\t\t\t\t<td colspan=\"1\">\t\t\t\t\t\t\t\t");
				  html.append(labelBuffer.toString());
				  html.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t");
				  // The label takes one column and the widget the remaining colspan-1; colspan 3
				  // gives three header cells, a label cell of 1 and a widget cell of 2.
				  html.append("\t\t\t\t\t<td colspan=\"" + (colspan-1) + "\">\t\t\t\t");
				  html.append(effectiveWidgetBuffer.toString());
				  html.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t");
				  html.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t\t\t");
				  html.append("\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t\t\t");
				  html.append("\t\t</table>\t\t\t\t\t\t\t\t\t\t\t\t\t");
			}
		}

		else if (ThemeNames.THEME_TYPE.equalsIgnoreCase("ext")) {
			StringBuffer labelBuffer = new StringBuffer();
			// The label text span is left empty and the asterisk follows the required binding, so
			// both depend on the client-side model.
			labelBuffer.append(
					"<div class=\"dw-sform-extdropdwon-label\"><span class=\"dw-sform-extdropdwon-label-text-ext\"></span><span data-bind=\"visible : required\" class=\"dw-sform-widget-required-ext\">*</span></div>");
			StringBuffer effectiveWidgetBuffer = new StringBuffer();
			effectiveWidgetBuffer.append("<div style=\"position:relative; width:100%; height:100%;\">");
			// With no label the asterisk goes inside the widget box instead, and only when
			// required is true at render time.
			if (this.labelValue == null && required == true) {
				effectiveWidgetBuffer.append(
						"<span data-bind=\"visible : required\" class=\"dw-sform-widget-requiredWithoutLabel-ext\">*</span>");
			}
			
			effectiveWidgetBuffer.append("<table style=\"width:100%;\">");
			effectiveWidgetBuffer.append("\t\t<tbody>");
			effectiveWidgetBuffer.append("\t\t\t\t<tr>");
			effectiveWidgetBuffer.append("\t\t\t\t\t\t<td>");
			// The input is readonly and shows content through bindings; its id, a fixed prefix
			// plus domID, is unique per widget, and key, click and focus events go to the bound
			// handlers.
			effectiveWidgetBuffer.append("\t\t<input name=\"" + name 
					+ "\" readonly =\"readonly \" id=\""
					+ "multiselect_input_" + domID 
					+ "\" tabIndex=-1 class=\"dw-sform-extdropdwon-widget\" type=\"text\" data-bind=\""
					+ "value : content,"
					+ "attr:{title: title},"
					+ "hasFocus : hasFocus,"
					+ "style: {" 
					+ "   fontWeight: bold() ? 'bold' : 'normal'," 
					+ "    color: fontColor()," 
					+ "    textDecoration: underline() ? 'underline' : ''," 
					+ "    textAlign: align() ? align : 'left'," 
					+ "    backgroundColor: backgroundColor()," 
					+ "    fontStyle: oblique() ? 'oblique' : ''" 
					+ " },"
					+ "css: borderStyle, " 
					+ "event: {" 
					+ " \t  keydown:onkeydown," 
					+ "    click:onclick,"
					+ "    dblclick:ondblclick," 
					+ "    focus:onfocus," 
					+ " \t  blur:onblur" + "}"
					+ "\"" + " />");

			effectiveWidgetBuffer.append("\t\t\t\t\t\t</td>");
			effectiveWidgetBuffer.append("\t\t\t\t\t\t<td style=\"width:17px;\">");
			// Narrow 17px cell holding the button beside the input, with its border class taken
			// from the model.
			effectiveWidgetBuffer.append("\t\t\t\t\t\t\t\t<div class=\"dw-sform-extdropdwon-lovbtn\" data-bind=\"css: btnBorderStyle\"></div>");
			effectiveWidgetBuffer.append("\t\t\t\t\t\t</td>");	
			effectiveWidgetBuffer.append("\t\t\t\t</tr>");
			effectiveWidgetBuffer.append("\t\t</tbody>");
			effectiveWidgetBuffer.append("</table>");
			// Shows content only when value is non-empty and is visible only when readonly is
			// true.
			effectiveWidgetBuffer.append("\t\t<label class=\"dw-sform-widget-readonlyMask-ext\" data-bind=\""
					+ "text : (value() == '') ?'':content, "
					+ "visible:readonly,"
					+ "attr:{title: title},"
					+ "style: {" 
					+ "   fontWeight: bold() ? 'bold' : 'normal'," 
					+ "    color: fontColor()," 
					+ "    textDecoration: underline() ? 'underline' : ''," 
					+ "    textAlign: align() ? align : 'left'," 
					+ "    backgroundColor: backgroundColor()," 
					+ "    fontStyle: oblique() ? 'oblique' : ''" 
					+ " },"
					+ "css: borderStyle" 
					+ "\"></label>");
			effectiveWidgetBuffer.append("</div>");
			// drop-down list box holding the selectable options
			StringBuffer displayBoxBuffer = new StringBuffer();
			// The box id is a fixed prefix plus domID; its items come from the availableOptions
			// binding, not from codeMap.
			displayBoxBuffer.append("<div id=\"extdropdwon_box_" + domID + "\" class=\"dw-sform-extdropdwon-showbox\">");
			displayBoxBuffer.append("\t\t<div data-bind=\"foreach: availableOptions\" class=\"dw-sform-extdropdwon-showbox-items\">");
			displayBoxBuffer.append("\t\t\t\t<div data-bind=\"attr:{title:content},text:content,value:value,checked:checked,css:selectedBorderStyle \" class=\"dw-sform-extdropdwon-showbox-items-item-text\"></div>");
			displayBoxBuffer.append("\t\t</div>");
			displayBoxBuffer.append("</div>");
			if (this.labelValue == null) {
				html.append("\t\t<table class=\"dw-sform-extdropdwon\" id=\"" + domID + "\"> \t");
				html.append("\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
				html.append("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t\t\t\t");
				html.append("\t\t\t\t\t<td>\t\t\t\t\t\t\t\t\t\t\t\t");
				html.append(effectiveWidgetBuffer.toString());
				html.append(displayBoxBuffer.toString());
				html.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t\t");
				html.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t\t\t\t");
				html.append("\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t");
				html.append("\t\t</table>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");	
			}

			else {
				// Both column counts come from widthScale: "1:3" gives a label colspan of 1, a
				// widget colspan of 3 and four empty header cells.
				int labelColspan = Integer.parseInt(StringUtil.trim((this.widthScale.split(":")[0])));
				int widgetColspan = Integer.parseInt(StringUtil.trim((this.widthScale.split(":")[1])));
				html.append("\t\t<table class=\"dw-sform-extdropdwon\" id=\"" + domID + "\"> \t");
				html.append("\t\t\t<thead> \t\t\t\t\t\t\t\t\t\t\t\t\t");
				html.append("\t\t\t\t<tr> \t\t\t\t\t\t\t\t\t\t\t\t\t");
				for (int i = 1; i <= labelColspan + widgetColspan; i++)
				html.append("\t\t\t<th></th>\t\t\t\t\t\t\t\t\t\t\t\t");
				html.append("\t\t\t\t</tr> \t\t\t\t\t\t\t\t\t\t\t\t\t");
				html.append("\t\t\t</thead>\t\t\t\t\t\t\t\t\t\t\t\t\t");
				html.append("\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
				html.append("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t\t\t\t");
				html.append("\t\t\t\t\t<td colspan=\"" + labelColspan + "\">\t\t\t\t\t\t\t\t\t");
				html.append(labelBuffer.toString());
				html.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t\t");
				html.append("\t\t\t\t\t<td colspan=\"" + widgetColspan + "\">\t\t\t\t\t");
				html.append(effectiveWidgetBuffer.toString());
				html.append(displayBoxBuffer.toString());
				html.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t\t");
				html.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t\t\t\t");
				html.append("\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t");
				html.append("\t\t</table>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			}

		}

		return html.toString();
	}

	@Override
	public String genJS() throws JspException {
		// Any failure, including a JspException from toJSON, is rethrown as a JspException whose
		// message includes this tag's name.
		try {
			StringBuffer js = new StringBuffer();
			if (ThemeNames.THEME_TYPE.equalsIgnoreCase("default")) {
				js.append("new SDropdown(");
				js.append(toJSON());
				js.append(")");
			} else if (ThemeNames.THEME_TYPE.equalsIgnoreCase("ext")) {
				js.append("new SExtDropdown(");
				js.append(toJSON());
				js.append(")");
			}
			return js.toString();
		} catch (Exception e) {
			throw new JspException("生成标签【dropdown：" + name + "】属性JSON数据时出错！", e);
		}

	}

	@Override
	public String toJSON() throws JspException {
		try {
			// Starts from the parent's JSON and adds this tag's fields. put replaces any key of
			// the same name, and with org.json a null value such as an unset formName removes the
			// key instead of storing null.
			JSONObject json = new JSONObject(super.toJSON());
			json.put("border", border);
			json.put("formName", formName);
			json.put("invalideMessage", invalideMessage);
			json.put("colspan", colspan);
			json.put("labelValue", labelValue);
			json.put("widthScale", this.widthScale);
			json.put("formWidthScale", this.formWidthScale);
			return json.toString();
		} catch (JSONException e) {
			throw new JspException(e);
		}

	}

	
	@Override
	public int getItemColspan() {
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



	@Override
	public void setItemColspan(int colspan) {
		this.colspan = colspan;

	}

	public void setBorder(boolean border) {
		this.border = border;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public String getWidthScale() {
		return widthScale;
	}

	public void setWidthScale(String widthScale) {
		this.widthScale = widthScale;
	}

	public String getFormWidthScale() {
		return formWidthScale;
	}

	public void setFormWidthScale(String formWidthScale) {
		this.formWidthScale = formWidthScale;
	}

	@Override
	public int calculateElementHeight(int elementWidth) throws JspException {
		int height = 0;
		// Non-positive widths return 0 before any division.
		if (elementWidth <= 0)
			return 0;
		if (ThemeNames.THEME_TYPE.equalsIgnoreCase("default")) {
			int labelHeight = 25;
			// Label width is one column minus 12 pixels: width 300 with colspan 2 gives 138.
			int labelWidth = elementWidth/this.colspan-6-6;
			int lh = FormUtil.calcTextContentHeight(labelValue, labelWidth);
			if (25 <= lh)
				labelHeight = lh;
			// Label height, at least 25, plus 19; a one-line label gives 44.
			height = labelHeight + 9 + 9 + 1;
		} else if (ThemeNames.THEME_TYPE.equalsIgnoreCase("ext")) {
			if (this.labelValue != null) {
				int labelScale = Integer.parseInt(StringUtil.trim((this.widthScale.split(":")[0])));
				int widgetScale = Integer.parseInt(StringUtil.trim((this.widthScale.split(":")[1])));
				// Multiplying before dividing keeps integer rounding small: widthScale "1:3" and
				// width 400 give 400*1/4-20 = 80.
				int labelWidth = elementWidth*labelScale/(labelScale+widgetScale)-10-10;
				// The asterisk is measured with the label because it is rendered beside the label
				// text when required.
				String L = required ? "*" + labelValue : labelValue;
				height = FormUtil.calcTextContentHeight(L, labelWidth) + 5 + 5;
			}
			// minimum height
			if(38>height)
				height = 38;
		}

		return height;
	}



	public void setInvalideMessage(String invalideMessage) {
		this.invalideMessage = invalideMessage;
	}

}
