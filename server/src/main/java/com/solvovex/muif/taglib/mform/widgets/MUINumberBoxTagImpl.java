/*
 * Renders a numeric input form widget as HTML and a client-side constructor call. Unlike bound
 * widgets, the label text is written straight into the markup, and the input's hidden style and
 * the mask's visibility are fixed at render time from isHidden() and readonly. The suffix area
 * holds each child's HTML, and the outer table has a label column only when labelValue is not
 * null. genJS passes this widget's JSON, with mask, maxLength and zeroDisplayAs0 added, plus each
 * non-empty child script, to MUINumberBox. The height is a fixed 40 unless the element is hidden
 * or the form width is not positive.
 */
package com.solvovex.muif.taglib.mform.widgets;

import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.mform.MUIFormElementImplI;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MUINumberBoxTagImpl extends MUITextElement implements
		MUIFormElementImplI {

	/**
	 * 掩码。 自定义掩码格式，如 'number' ，表示只能输入数字。掩码元素： 'a'   拼音或空格 
	'1'   数字 
	'm'   money格式 
	'M'   positive money input only 
	'p'   正负百分比格式输入 
	'P'   positive percentage input only 
	'?'   任何字符。 
	 */
	private String mask;

	/**
	 * 最大输入长度。
	 */
	private int maxLength;

	/**
	 * 显示数字0时
	true显示0
	false显示空
	 */
	private boolean zeroDisplayAs0;


	// Methods override
	public String genHTML() throws JspException {
		// 组件label内容
		StringBuffer labelBuffer = new StringBuffer();
		// labelValue is inserted as raw markup. A null label would print the text "null", but
		// rawLabel is used only in the branch where the label is not null.
		labelBuffer.append("<div class=\"dw-mui-mform-numberbox-label\">");
		labelBuffer.append(this.labelValue);
		labelBuffer.append("</div>");
		String rawLabel = labelBuffer.toString();

		// 组件主体内容
		StringBuffer widgetBuffer = new StringBuffer();
		widgetBuffer.append("<div class=\"dw-mui-mform-numberbox-widgets\">");
		widgetBuffer.append("<div class=\"dw-mui-mform-numberbox-widgets-value\">");
		
		
		widgetBuffer.append("<table style=\"width:100%;\">");
		widgetBuffer.append("<tbody>");
		widgetBuffer.append("<tr>");
		widgetBuffer.append("<td>");
		// The input has no id and no data-bind. It is hidden with display:none when isHidden() is
		// true at render time.
		widgetBuffer.append("<input name=\""+this.name+"\" type=\"text\" tabIndex=-1 class=\"dw-mui-mform-numberbox-widgets-value-input\""+
				"style=\""+(this.isHidden()?"display:none;":"")+"\"" + "/>");
		widgetBuffer.append("</td>");
		widgetBuffer.append("</tr>");
		widgetBuffer.append("</tbody>");
		widgetBuffer.append("</table>");
		
		// The mask's visibility is set once from the server-side readonly field and does not
		// follow later client changes.
		widgetBuffer.append("<label class=\"dw-mui-mform-widget-readonlyMask\""+"style=\""+(this.readonly?"":"display:none;")+"\"></label>");
		widgetBuffer.append("</div>");
		
		widgetBuffer.append("<div class=\"dw-mui-mform-numberbox-widgets-suffix\">");
		// Each child must implement MUIFormElementImplI and be a MUISImpl, or the casts throw
		// ClassCastException.
		for (int i = 0; i < this.getChildren().size(); i++) {
			MUIFormElementImplI childElement = (MUIFormElementImplI) this
					.getChildren().get(i);
			widgetBuffer.append(((MUISImpl) childElement).genHTML());
		}
		widgetBuffer.append("</div>");
		
		
		widgetBuffer.append("</div>");
		String widgets = widgetBuffer.toString();

		// 节点元素
		StringBuffer htmlBuffer = new StringBuffer();

		if (this.labelValue == null) {
			// The wrapper uses the class dw-mui-mform-stringbox while the table uses
			// dw-mui-mform-numberbox-table, so styles or scripts that select the wrapper must
			// match the stringbox class.
			htmlBuffer.append("<div class=\"dw-mui-mform-stringbox\" id=\""
					+ this.domID + "\">");
			// 必输标识
			String style1 = required ? "" : "display:none;";
			htmlBuffer
					.append("<span class=\"dw-mui-mform-widget-required\""
							+ "style=\"" + style1 + "\">*</span>");

			// 组件主体内容
			htmlBuffer.append("<table class=\"dw-mui-mform-numberbox-table\" id=\""
					+ this.domID + "\">");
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
			htmlBuffer.append("<div class=\"dw-mui-mform-stringbox\" id=\""
					+ this.domID + "\">");
			// 必输标识
			String style1 = required ? "" : "display:none;";
			htmlBuffer
					.append("<span class=\"dw-mui-mform-widget-required\""
							+ "style=\"" + style1 + "\">*</span>");

			// 组件主体内容
			htmlBuffer.append("<table class=\"dw-mui-mform-numberbox-table\" id=\""
					+ this.domID + "\">");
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
			htmlBuffer.append("<td>");
			htmlBuffer.append(rawLabel);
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
	 * Example: children whose scripts are "A" and "" give "new MUINumberBox({...},A)". A kept
	 * child's genJS runs twice, so it must return the same text both times.
	 */
	public String genJS() throws JspException {
		try {
			StringBuffer js = new StringBuffer();
			js.append("new MUINumberBox(");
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
			throw new JspException("生成标签【MUINumberBox:" + name
					+ "】属性JSON数据时出错！", e);
		}
	}

	public String toJSON() throws JspException {
		try {
			JSONObject json = new JSONObject(super.toJSON());
			json.put("mask", this.mask);
			json.put("maxLength", this.maxLength);
			// zeroDisplayAs0 is false unless set. Per the field's note, false shows zero as empty
			// and true shows it as 0.
			json.put("zeroDisplayAs0", this.zeroDisplayAs0);
			return json.toString();
		} catch (JSONException e) {
			throw new JspException(e);
		}
	}

	public void setMask(String mask) {
		this.mask = mask;
	}

	public String getMask() {
		return this.mask;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public int getMaxLength() {
		return this.maxLength;
	}

	public void setZeroDisplayAs0(boolean zeroDisplayAs0) {
		this.zeroDisplayAs0 = zeroDisplayAs0;
	}

	public boolean isZeroDisplayAs0() {
		return this.zeroDisplayAs0;
	}
	
	/**
	 * Returns 0 for a formWidth of 0 or less, or for a hidden element. Otherwise it returns 40,
	 * whatever the label's length.
	 */
	public int calculateElementHeight(int formWidth) throws JspException {
		if (formWidth <= 0)
			return 0;
		if (isHidden())
			return 0;
		return 40;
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
}
