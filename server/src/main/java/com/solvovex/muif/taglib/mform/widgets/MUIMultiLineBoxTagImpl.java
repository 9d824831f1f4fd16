/*
 * Renders a multi-line text box form widget as HTML and a client-side constructor call. genHTML
 * sizes a textarea area from rowspan, adds a read-only mask and a suffix area filled with each
 * child's HTML, and wraps the result in a one-column or label-plus-value table depending on
 * whether labelValue is null. genJS passes only this widget's JSON to MUIMultiLineBox and passes
 * no child scripts. toJSON adds rowspan, maxLength and placeholder to the parent's JSON.
 * calculateElementHeight estimates the row height from rowspan and from the label height reported
 * by MUIFormUtil.
 */
package com.solvovex.muif.taglib.mform.widgets;

import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.mform.MUIFormElementImplI;
import com.solvovex.muif.taglib.mform.MUIFormUtil;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MUIMultiLineBoxTagImpl extends MUITextElement implements
		MUIFormElementImplI {

	/**
	 *  高度行数
	 * 
	 */
	private int rowspan;

	/**
	 * 最大输入长度。
	 * 
	 */
	private int maxLength;

	/**
	 * 占位符。
	 * 
	 */
	private String placeholder;

	// Methods override
	public String genHTML() throws JspException {
		StringBuffer labelBufferTemp = new StringBuffer();
		labelBufferTemp
				.append("<div class=\"dw-mui-mform-multilinebox-label\"");
		labelBufferTemp.append(" data-bind=\"text: labelValue\"></div>");
		String ellipsisLabel = labelBufferTemp.toString();

		StringBuffer widgetBufferTemp = new StringBuffer();
		widgetBufferTemp
				.append("<div  class=\"dw-mui-mform-multilinebox-widgets\"  >\t");
		// Each row takes 22 px, so rowspan 3 gives 66px. A rowspan that was never set stays 0 and
		// gives 0px.
		widgetBufferTemp
				.append("<div class=\"dw-mui-mform-multilinebox-widgets-value\" style=\"height:"
						+ this.rowspan * 22 + "px;\">\t");
		// The textarea has no id. Its text is bound to value, and its click, focus, blur and
		// change events go to the view model's handlers.
		widgetBufferTemp
				.append("<textarea name=\""
						+ this.name
						+ "\" "
						+ "class=\"dw-mui-mform-multilinebox-widgets-value-input\" "
						+ " tabIndex=-1 data-bind=\"textInput: value,"
						+ " style: {   backgroundColor: backgroundColor() },"
						+ "event: { click:onclick, focus:onfocus, blur:onblur, change:onchange }\"></textarea>");

		// The mask renders masklayerValue as HTML and is visible only while the client-side
		// readonly flag is true.
		widgetBufferTemp
				.append("<div class=\"dw-mui-mform-multilinebox-readonlyMask\" data-bind=\"html: masklayerValue, visible:readonly,style: {   backgroundColor: backgroundColor()");
		widgetBufferTemp.append("}\"></div>");
		widgetBufferTemp.append("</div>");

		widgetBufferTemp
				.append("<div class=\"dw-mui-mform-multilinebox-widgets-suffix\">\t");
		// Each child must implement MUIFormElementImplI and be a MUISImpl, or the casts throw.
		// Children are rendered in list order.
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

		// Only a null label drops the label column. An empty string still gets the two-column
		// layout.
		if (this.labelValue == null) {
			htmlBuffer.append("<div class=\"dw-mui-mform-multilinebox\" id=\""
					+ this.domID + "\">");
			// 必输标识
			String style1 = required ? "" : "display:none;";
			htmlBuffer
					.append("<span class=\"dw-mui-mform-widget-required\""
							+ "style=\"" + style1 + "\">*</span>");

			// 组件主体内容
			htmlBuffer
					.append("<table class=\"dw-mui-mform-multilinebox-table\" >");
			htmlBuffer.append("<tbody>");
			htmlBuffer.append("<tr>");
			htmlBuffer.append("<td>");
			htmlBuffer.append(widgets);
			htmlBuffer.append("</td>");
			htmlBuffer.append("</tr>");
			htmlBuffer.append("</tbody>");
			htmlBuffer.append("</table>");
			htmlBuffer.append("</div>");
		} else {
			htmlBuffer.append("<div class=\"dw-mui-mform-multilinebox\" id=\""
					+ this.domID + "\">");
			// 必输标识
			String style1 = required ? "" : "display:none;";
			htmlBuffer
					.append("<span class=\"dw-mui-mform-widget-required\""
							+ "style=\"" + style1 + "\">*</span>");

			// 组件主体内容
			htmlBuffer
					.append("<table class=\"dw-mui-mform-multilinebox-table\">");
			htmlBuffer.append("<thead>");
			htmlBuffer.append("<tr>");
			htmlBuffer
					.append("<th class=\"dw-mui-mform-widgets-lable-th\"></th>");
			htmlBuffer
					.append("<th class=\"dw-mui-mform-widgets-value-th\"></th>");
			htmlBuffer.append("</tr>");
			htmlBuffer.append("</thead>");
			htmlBuffer.append("<tbody>");
			htmlBuffer.append("<tr>");
			htmlBuffer.append("<td class=\"dw-mui-mform-multilinebox-lable-td\">");
			htmlBuffer.append(ellipsisLabel);
			htmlBuffer.append("</td>");
			htmlBuffer.append("<td>");
			htmlBuffer.append(widgets);
			htmlBuffer.append("</td>");
			htmlBuffer.append("</tr>");
			htmlBuffer.append("</tbody>");
			htmlBuffer.append("</table>");
			htmlBuffer.append("</div>");
		}

		return htmlBuffer.toString();
	}

	/**
	 * Child scripts are not added here, so children render their HTML but get no constructor
	 * arguments from this widget.
	 */
	public String genJS() throws JspException {
		try {
			StringBuffer js = new StringBuffer();
			js.append("new MUIMultiLineBox(");
			js.append(toJSON());
			js.append(")");
			return js.toString();
		} catch (Exception e) {
			throw new JspException("生成标签【MUIMultiLineBox:" + name
					+ "】属性JS时出错！", e);
		}
	}

	public String toJSON() throws JspException {
		try {
			// rowspan and maxLength are ints, so they are always written, as 0 when their setters
			// were not called.
			JSONObject json = new JSONObject(super.toJSON());
			json.put("rowspan", this.rowspan);
			json.put("maxLength", this.maxLength);
			json.put("placeholder", this.placeholder);
			return json.toString();
		} catch (JSONException e) {
			throw new JspException(e);
		}
	}

	public void setRowspan(int rowspan) {
		this.rowspan = rowspan;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setPlaceholder(String placeholder) {
		this.placeholder = placeholder;
	}

	public void init() throws JspException {
	}

	public String getName() {
		return this.name;
	}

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
	 * Returns 0 when formWidth is 0 or less, or when the element is hidden. Otherwise the height
	 * is the larger of the textarea block and the label, plus 8 px for padding and lines.
	 */
	public int calculateElementHeight(int formWidth) throws JspException {
		if (formWidth <= 0)
			return 0;
		if (isHidden())
			return 0;
		int height = 0;
		// Example: rowspan 3 gives 66 + 2 + 6 = 74.
		int containerHeight = rowspan * 22 + 1 * 2 + 3 * 2; // 内建文本输入框组件高度
		// The label column is taken as 30% of the form width minus 13 px. For formWidth 1000 this
		// gives floor(287.0) = 287.
		int textAreaWidth = (int) Math.floor(formWidth * 0.3 - 6.0 - 6.0 - 1);
		int labelHeight = MUIFormUtil.calcTextContentHeight(labelValue,
				textAreaWidth);
		// Continuing the example, a label shorter than 74 px leaves 74, and the four additions
		// bring the result to 82.
		height = containerHeight > labelHeight ? containerHeight : labelHeight;
		height += 3; // 上方填充
		height += 3;// 下方填充
		height += 1;// 上方线高度
		height += 1;// 下方线高度
		return height;
	}
}
