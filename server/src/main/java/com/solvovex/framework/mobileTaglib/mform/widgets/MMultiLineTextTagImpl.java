/*
 * Renders one multi-line text field in three forms: an HTML table fragment, a JavaScript
 * constructor call and a height estimate for form layout. genHTML writes a textarea plus a
 * read-only overlay, whose look and events are driven by client-side data-bind expressions.
 * Whether the table gets a label column depends on whether labelValue is null. genJS wraps toJSON,
 * which extends the superclass JSON with rowspan, maxLength and fontSize. calculateElementHeight
 * repeats the pixel sizes used in genHTML, so the two must change together.
 */
package com.solvovex.framework.mobileTaglib.mform.widgets;

import com.solvovex.framework.mobileTaglib.mform.MFormElementImplI;
import com.solvovex.framework.mobileTaglib.mform.MFormUtil;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MMultiLineTextTagImpl extends MTextElement implements
		MFormElementImplI {

	private int maxLength;

	private String fontSize;

	private int rowspan;

	/**
	 * Builds the label, widget and table markup in separate buffers and nests the first two inside
	 * the table at the end.
	 */
	public String genHTML() throws JspException {
		StringBuffer labelBuffer = new StringBuffer();
		labelBuffer.append("<div class=\"dw-mform-multilinetext-label\">");
		labelBuffer
				.append("<span data-bind=\"visible:required\" class=\"dw-mform-widget-required\">*</span>");
		labelBuffer
				.append("<span data-bind=\"text: labelValue\" class=\"dw-mform-multilinetext-label-value\"></span>");
		labelBuffer.append("</div>");
		StringBuffer widgetBuffer = new StringBuffer();
		// Container height is rowspan * 22 pixels, so rowspan 4 gives 88px, plus 3px padding top
		// and bottom; calculateElementHeight depends on these numbers.
		widgetBuffer
				.append("<div class=\"dw-mform-multilinetext-widget-container\" style=\"position:relative; width:100%; height:" + (this.rowspan * 22) + "px; padding:3px 0;\">\t");
		// This star shows only when the field is required and has no label, since the label div
		// carries its own star bound to required.
		widgetBuffer
				.append("<span class=\"dw-mform-widget-required-withoutLabelValue\""
						+ "style=\"" + ((required == true && labelValue == null) ? "" : "display:none;")+ "\">*</span>");
		widgetBuffer
				.append("<textarea name=\""
						+ name
						+ "\" class=\"dw-mform-multilinetext-widget\" style=\"height:"
						+ (this.rowspan * 22)
						+ "px;\" tabIndex=-1 data-bind=\"textInput: value, attr:{title: title}"
						+ ",hasFocus : hasFocus,style: {"
						+ "   fontWeight: bold() ? 'bold' : 'normal',"
						+ "    color: fontColor(),"
						+ "    fontSize: fontSize(),"
						+ "    textDecoration: underline() ? 'underline' : 'none',"
						+ "    backgroundColor: backgroundColor(),"
						+ "    textAlign: align() ? align : 'left',"
						+ "    fontStyle: oblique() ? 'oblique' : 'normal'"
						+ " },"
						+ "css: borderStyle,"
						+ "event: { keydown:onkeydown, click:onclick, dblclick:ondblclick, focus:onfocus, blur:onblur, change:onchange }"
						+ "\"></textarea>");
		// The overlay shows masklayerValue as HTML and is visible only while readonly; it repeats
		// the textarea's text style so the two look alike.
		widgetBuffer
				.append("<div class=\"dw-mform-multilinetext-readonlyMask\" data-bind=\"html: masklayerValue, visible:readonly,style: {"
						+ "   fontWeight: bold() ? 'bold' : 'normal',"
						+ "    color: fontColor(),"
						+ "    fontSize: fontSize(),"
						+ "    textDecoration: underline() ? 'underline' : 'none',"
						+ "    backgroundColor: backgroundColor(),"
						+ "    textAlign: align() ? align : 'left',"
						+ "    fontStyle: oblique() ? 'oblique' : 'normal'"
						+ " },"
						+ "css: borderStyle" + "\"></div>");
		widgetBuffer.append("</div>");
		StringBuffer tableBuffer = new StringBuffer();
		// Without a label the table has a single cell holding the widget. With a label it gets a
		// two-column header row, then a label cell before the widget cell.
		if (labelValue == null) {
			tableBuffer.append("\t\t<table class=\"dw-mform-multilinetext\" id=\""
					+ domID + "\"> \t\t\t");
			tableBuffer.append("\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t");
			tableBuffer.append("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t");
			tableBuffer.append("\t\t\t\t\t<td>\t\t\t\t\t\t\t\t\t");
			tableBuffer.append(widgetBuffer.toString());
			tableBuffer.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t");
			tableBuffer.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t");
			tableBuffer.append("\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t");
			tableBuffer.append("\t\t</table>\t\t\t\t\t\t\t\t\t\t\t");
		} else {
			tableBuffer.append("\t\t<table class=\"dw-mform-multilinetext\"  id=\""
					+ domID + "\"> \t\t\t");
			tableBuffer.append("\t\t\t<thead> \t\t\t\t\t\t\t\t\t\t");
			tableBuffer.append("\t\t\t\t<tr> \t\t\t\t\t\t\t\t\t\t");
			tableBuffer.append("\t\t\t\t   <th class=\"dw-mform-widgets-lable-th\"></th> \t");
			tableBuffer.append("\t\t\t\t   <th class=\"dw-mform-widgets-value-th\"></th>\t");
			tableBuffer.append("\t\t\t\t</tr> \t\t\t\t\t\t\t\t\t\t");
			tableBuffer.append("\t\t\t</thead>\t\t\t\t\t\t\t\t\t\t");
			tableBuffer.append("\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t");
			tableBuffer.append("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t");
			tableBuffer.append("\t\t\t\t\t<td class=\"dw-mform-multilinetext-lable-td\">\t\t\t\t\t\t\t\t\t");
			tableBuffer.append(labelBuffer.toString());
			tableBuffer.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t");
			tableBuffer.append("\t\t\t\t\t<td>\t\t\t\t\t\t\t\t\t");
			tableBuffer.append(widgetBuffer.toString());
			tableBuffer.append("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t");
			tableBuffer.append("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t");
			tableBuffer.append("\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t");
			tableBuffer.append("\t\t</table>\t\t\t\t\t\t\t\t\t\t\t");
		}
		return tableBuffer.toString();
	}

	/**
	 * Any failure while building the JSON is rethrown as a JspException that names this field.
	 */
	public String genJS() throws JspException {
		try {
			StringBuffer buffers = new StringBuffer();
			buffers.append("new MMultiLineText(").append(this.toJSON()).append(
					")");
			return buffers.toString();
		} catch (Exception e) {
			throw new JspException("生成标签【MMultiLineText：" + this.name
					+ "】属性JS时出错！",e);
		}
	}

	/**
	 * Starts from the superclass JSON text, parses it again and adds the three fields this class
	 * owns, so the client receives one flat object.
	 */
	public String toJSON() throws JspException {
		try {
			JSONObject object = new JSONObject(super.toJSON());
			object.put("rowspan", rowspan);
			object.put("maxLength", maxLength);
			object.put("fontSize", fontSize);

			return object.toString();
		} catch (JSONException e) {
			throw new JspException(e);
		}
	}

	/**
	 * Read by the form layout as the number of columns this field takes; the tag passes 2 for a
	 * visible field and 0 for a hidden one.
	 */
	public int getItemColspan() {
		return this.colspan;
	}

	public boolean getNextFollowed() {
		return nextTagFollowed;
	}

	public String getName() {
		return name;
	}

	public void setRowspan(int rowspan) {
		this.rowspan = rowspan;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setFontSize(String fontSize) {
		this.fontSize = fontSize;
	}


	public void init() throws JspException {
	}

	/**
	 * Lets the layout overwrite the column span after the tag has set it.
	 */
	public void setItemColspan(int colspan) {
		this.colspan=colspan;
		
	}

	/**
	 * Returns 0 for a non-positive width or a hidden field. Otherwise it returns the taller of the
	 * textarea block and the wrapped label, plus 8px for cell padding, cell border and table
	 * border.
	 */
	public int calculateElementHeight(int availableWidth) throws JspException {
		if (availableWidth <= 0) {
			return 0;
		}
		if (this.isHidden()) {
			return 0;

		}
		// Example for rowspan 4: 4 * 22 + 2 = 90, plus 6 for padding gives 96.
		int totalHeight = 0;
		// 计算组件高度
		int contentHeight = this.rowspan * 22 + 2;
		// 容器上下padding各3px，故高度需要+6
		contentHeight = contentHeight + 6;
		// 根据宽度和lable值计算label的高度
		int lableWidth = (int) (Math.floor(0.3 * availableWidth - 6 - 6 - 1));
		// The label column gets 30% of the width minus 13px, and the label text is wrapped to that
		// width to find its height; at 320px that is floor(96 - 13) = 83px.
		int labelHeight = MFormUtil.calcTextContentHeight(labelValue, lableWidth);
		// The row is as tall as its taller cell.
		if (contentHeight > labelHeight) {
			totalHeight = contentHeight;
		} else {
			totalHeight = labelHeight;
		}
		totalHeight = totalHeight + 3; // 单元格padding
		totalHeight = totalHeight + 3; // 单元格border

		// 表格的border 算入元素高度，上下各1
		totalHeight = totalHeight + 1 + 1;
		// Continuing the example, a label shorter than 96px gives 96 + 3 + 3 + 2 = 104.
		return totalHeight;
	}

}
