/*
 * Renders a multi-select dropdown form widget as server-side HTML plus a client-side constructor
 * call. genHTML builds a read-only text input whose value and colour come from the client view
 * model through data-bind, then adds a suffix area filled with each child's HTML. It wraps all of
 * that in a one-column table when labelValue is null, or in a two-column table with a label column
 * otherwise. genJS emits "new MUIMultiDropdown(" with this widget's JSON from toJSON, followed by
 * every non-empty child script as an extra argument. Label and value width scales are never
 * stored, and the height is a fixed value.
 */
package com.solvovex.muif.taglib.mform.widgets;

import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.mform.MUIFormElementImplI;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MUIMultiDropdownTagImpl extends MUICascadeElement implements
		MUIFormElementImplI {

	/**
	 * 输入无效时显示的内容。参数：[class]
	 * 
	 */
	private String invalidMessage;
	/**
	 * 占位符。表单元素中没有其他内容时，显示的占位内容
	 * 
	 */
	private String placeholder;

	// Methods override
	public String genHTML() throws JspException {
		// This label div gets its text from the client-side labelValue binding and is placed only
		// in the labelled branch below.
		StringBuffer labelBufferTemp = new StringBuffer();
		labelBufferTemp.append("<div class=\"dw-mui-mform-multidropdown-label\"");
		labelBufferTemp.append(" data-bind=\"text: labelValue\"></div>");
		String ellipsisLabel = labelBufferTemp.toString();

		StringBuffer widgetBufferTemp = new StringBuffer();
		widgetBufferTemp.append("<div class=\"dw-mui-mform-multidropdown-widgets\" style=\"position:relative; width:100%;\">");
		widgetBufferTemp.append("<div class=\"dw-mui-mform-multidropdown-widgets-value\">");
		widgetBufferTemp.append("<table style=\"width:100%;\">");
		widgetBufferTemp.append("<tbody>");
		widgetBufferTemp.append("<tr>");
		widgetBufferTemp.append("<td>");
		// The input is read-only with tabIndex -1, so it only shows the chosen items. Its id is
		// domID with the prefix multidropdown_input_ added.
		widgetBufferTemp.append("<input  name=\"" + name + "\" " + "id=\"multidropdown_input_" + domID + "\" readonly=\"readonly\" ");
		widgetBufferTemp.append("tabIndex=-1 class=\"dw-mui-mform-multidropdown-widgets-value-input\" " 
				+ "type=\"text\" ");
		// The shown text and the background colour come from the client view model's
		// selectedContents and backgroundColor().
		widgetBufferTemp.append("data-bind=\"value: selectedContents, style: {   backgroundColor: backgroundColor(), }");
		widgetBufferTemp.append(",\" />");
		widgetBufferTemp.append("</td>");
		widgetBufferTemp.append("<td style=\"width:15px;\">");
		widgetBufferTemp.append("<div class=\"dw-mui-mform-arrow\"></div>");
		widgetBufferTemp.append("</td>");
		widgetBufferTemp.append("</tr>");
		widgetBufferTemp.append("</tbody>");
		widgetBufferTemp.append("</table>");
		// The mask label repeats selectedContents and is visible only while the client-side
		// readonly flag is true.
		widgetBufferTemp.append("<label class=\"dw-mui-mform-widget-readonlyMask\" data-bind=\"text: selectedContents,  visible:readonly,style: {   backgroundColor: backgroundColor(), },\"></label>");
		widgetBufferTemp.append("</div>");

		widgetBufferTemp.append("<div class=\"dw-mui-mform-multidropdown-widgets-suffix\">");
		// Each child is cast to MUIFormElementImplI and then to MUISImpl, so a child that is not
		// both throws ClassCastException. Children are rendered in list order.
		for (int i = 0; i < this.getChildren().size(); i++) {
			MUIFormElementImplI childElement = (MUIFormElementImplI) this
					.getChildren().get(i);
			widgetBufferTemp.append(((MUISImpl) childElement).genHTML());
		}
		widgetBufferTemp.append("</div>");
		widgetBufferTemp.append("</div>");
		String widgets = widgetBufferTemp.toString();

		// 节点元素
		StringBuffer htmlBuffer = new StringBuffer();

		// Only null selects the unlabelled layout. Any non-null label, even an empty one, gets the
		// two-column table.
		if (this.labelValue == null) {
			htmlBuffer.append("<div class=\"dw-mui-mform-multidropdown\" id=\""
					+ this.domID + "\">");
			// 必输标识
			String style1 = required ? "" : "display:none;";
			htmlBuffer
					.append("<span class=\"dw-mui-mform-widget-required\""
							+ "style=\"" + style1 + "\">*</span>");

			// 组件主体内容
			htmlBuffer
					.append("\t\t<table class=\"dw-mui-mform-multidropdown-table\" id=\""
							+ this.domID + "\"> \t");
			htmlBuffer.append("\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			htmlBuffer.append("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t\t\t\t");
			htmlBuffer.append("\t\t\t\t\t<td>\t\t\t\t\t\t\t\t\t\t\t\t");
			htmlBuffer.append(widgets);
			htmlBuffer.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t\t");
			htmlBuffer.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t\t\t\t");
			htmlBuffer.append("\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t");
			htmlBuffer.append("\t\t</table>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			htmlBuffer.append("</div>");
		} else {
			htmlBuffer.append("<div class=\"dw-mui-mform-multidropdown\" id=\""
					+ this.domID + "\">");
			// 必输标识
			String style1 = required ? "" : "display:none;";
			htmlBuffer
					.append("<span class=\"dw-mui-mform-widget-required\""
							+ "style=\"" + style1 + "\">*</span>");

			// 组件主体内容
			htmlBuffer
					.append("\t\t<table class=\"dw-mui-mform-multidropdown-table\" id=\""
							+ this.domID + "\"> \t");
			// The header row holds two empty th cells whose classes mark the label column and the
			// value column.
			htmlBuffer.append("\t\t\t<thead> \t\t\t\t\t\t\t\t\t\t\t\t\t");
			htmlBuffer.append("\t\t\t\t<tr> \t\t\t\t\t\t\t\t\t\t\t\t\t");
			htmlBuffer.append("\t\t\t\t   <th class=\"dw-mui-mform-widgets-lable-th\"></th> \t\t");
			htmlBuffer.append("\t\t\t\t   <th class=\"dw-mui-mform-widgets-value-th\"></th>\t    ");
			htmlBuffer.append("\t\t\t\t</tr> \t\t\t\t\t\t\t\t\t\t\t\t\t");
			htmlBuffer.append("\t\t\t</thead>\t\t\t\t\t\t\t\t\t\t\t\t\t");
			htmlBuffer.append("\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			htmlBuffer.append("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t\t\t\t");
			htmlBuffer.append("\t\t\t\t\t<td>\t\t\t\t\t\t\t\t\t\t\t\t");
			htmlBuffer.append(ellipsisLabel);
			htmlBuffer.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t\t");
			htmlBuffer.append("\t\t\t\t\t<td>\t\t\t\t\t\t\t\t\t\t\t\t");
			htmlBuffer.append(widgets);
			htmlBuffer.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t\t");
			htmlBuffer.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t\t\t\t");
			htmlBuffer.append("\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t");
			htmlBuffer.append("\t\t</table>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			htmlBuffer.append("</div>");
		}

		return htmlBuffer.toString();
	}

	/**
	 * Example: with children whose scripts are "" and "X", the result is "new
	 * MUIMultiDropdown({...},X)". genJS runs a second time for each child that is kept, so a
	 * child's genJS must give the same text on both calls.
	 */
	public String genJS() throws JspException {
		try {
			StringBuffer js = new StringBuffer();
			js.append("new MUIMultiDropdown(");
			js.append(toJSON());

			// Add children widgets json data.
			String childJson = "";
			for (int i = 0; i < this.getChildren().size(); i++) {
				MUISImpl widgetImpl = this.getChildren().get(i);
				childJson = widgetImpl.genJS();
				if (childJson != null && !"".equals(childJson)) {
					js.append("," + widgetImpl.genJS());
				}
			}
			js.append(")");
			return js.toString();
		} catch (Exception e) {
			throw new JspException("生成标签【MUIMultidropdown:" + name
					+ "】属性JSON数据时出错！", e);
		}
	}

	public String toJSON() throws JspException {
		try {
			// Builds on the parent's JSON string by parsing it into a JSONObject. With org.json,
			// putting a null value leaves that key out.
			JSONObject json = new JSONObject(super.toJSON());
			json.put("invalidMessage", this.invalidMessage);
			json.put("placeholder", this.placeholder);
			return json.toString();
		} catch (JSONException e) {
			throw new JspException(e);
		}
	}

	public void setInvalidMessage(String invalidMessage) {
		this.invalidMessage = invalidMessage;
	}

	public String getInvalidMessage() {
		return this.invalidMessage;
	}

	public void setPlaceholder(String placeholder) {
		this.placeholder = placeholder;
	}

	public String getPlaceholder() {
		return this.placeholder;
	}

	/**
	 * No setup is needed before rendering.
	 */
	public void init() throws JspException {
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Width scales are not supported: the getters return null and the setters ignore their
	 * argument.
	 */
	public String getLabelWidthScale() {
		return null;
	}

	public void setLabelWidthScale(String labelWidthScale) {
	}

	public String getValueWidthScale() {
		return null;
	}

	public void setValueWidthScale(String valueWidthScale) {
	}

	/**
	 * The result is always 26 (24 + 2), whatever formWidth, the hidden state or the label length.
	 */
	public int calculateElementHeight(int formWidth) throws JspException {
		int height = 24; // 文本框自身高度
		height += 2;
		return height;
	}
}
