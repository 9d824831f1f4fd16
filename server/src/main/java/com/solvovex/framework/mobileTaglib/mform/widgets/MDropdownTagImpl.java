/*
 * Renders a dropdown as static HTML whose contents are filled on the client through data-bind
 * expressions, plus a script call new MDropdown(...) that receives the element's properties as
 * JSON. genHTML lays out a label cell and a control cell, genJS wraps toJSON, and toJSON extends
 * the inherited JSON with border and formName. calculateElementHeight estimates the pixel height
 * from the label's wrapped text. Most of the state read here, such as name, domID, required and
 * labelValue, is inherited and is set through MDropdownTag before rendering.
 */
package com.solvovex.framework.mobileTaglib.mform.widgets;

import com.solvovex.framework.mobileTaglib.mform.MFormElementImplI;
import com.solvovex.framework.mobileTaglib.mform.MFormUtil;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MDropdownTagImpl extends MCascadeElement implements
		MFormElementImplI {

	private boolean border;
	private String formName;

	@Override
	public void init() throws JspException {
	}

	@Override
	public String genHTML() throws JspException {
		// The label text itself is never written here; it arrives through the labelValue binding.
		// The asterisk is always emitted and only hidden with display:none when the field is
		// optional.
		StringBuffer labelHtml=new StringBuffer();
		labelHtml.append("<div class=\"dw-mform-mdropdown-label\">")
		.append(
			"<span class=\"dw-mform-widget-required\" style=\"" +
			(this.required ? "" : "display:none") +"\">*</span>"
		)
		.append(
			"<span class=\"dw-mform-mdropdown-label-value\" data-bind=\"text: labelValue\"></span>"
		)
		.append(
			"</div>"
		);

		StringBuffer controlHtml = new StringBuffer();
		controlHtml.append("<div style=\"position:relative; width:100%;\">");
		// This asterisk shows only for a required field with no label, and labelHtml is used only
		// when a label exists, so a required field always shows exactly one asterisk.
		controlHtml.append(
			"<span class=\"dw-mform-widget-required-withoutLabelValue\"" +
			"style=\"" + ((this.required && this.labelValue == null)?"":"display:none;") + "\">*</span>"
		);
		controlHtml.append("<table style=\"width:100%;\">");
		controlHtml.append("<tbody>");
		controlHtml.append("<tr>");
		controlHtml.append("<td>");
		// A hidden input bound to selectedOption carries the selection, and the visible input
		// below shares its name and shows selectedContents; both are readonly with tabIndex -1, so
		// neither can be typed into or tabbed to.
		controlHtml.append("<input name=\""+ this.name +"\" style=\"display:none;\" type='text' " 
						+ "tabIndex=-1 "
						+ " readonly=\"readonly\" data-bind=\"value: selectedOption\"/>"
						);
		controlHtml.append("<input  "
						+"name=\""+ this.name +"\" " 
						+ "id=\"mdropdown_input_"+this.domID+"\" "
						+ "readonly=\"readonly\" "
						+ "tabIndex=-1 "
						+ "class=\"dw-mform-mdropdown-widget\" "
						+ "type=\"text\" "
						+ "data-bind=\"value: selectedContents, "
						+ "attr:{title: title},"
						+ "hasFocus : hasFocus,"
						+ "style: { "
						+ "  fontWeight: bold() ? 'bold' : 'normal', "
						+ "   color: fontColor(), "
						+ "   textDecoration: underline() ? 'underline' : '', "
						+ "   textAlign: align() ? align : '', "
						+ "   backgroundColor: backgroundColor(), "
						+ "   fontStyle: oblique() ? 'oblique' : '' "
						+"},"
						+ "event: { " 
						+ "\t  keydown:onkeydown, " 
						+ "   click:onclick, "
						+ "   dblclick:ondblclick, "
						+ "   focus:onfocus " 
						+ "}"
						+"\" "
						+ "/>"
						);
		controlHtml.append("</td>");
		controlHtml.append("<td style=\"width:15px;\">");
		controlHtml.append("<div class=\"dw-mform-arrow\"></div>");
		controlHtml.append("</td>");
		controlHtml.append("</tr>");
		controlHtml.append("</tbody>");
		controlHtml.append("</table>");
		// 只读时覆盖在输入框上显示所选内容
		controlHtml.append(
			"<label class=\"dw-mform-widget-readonlyMask\""
			+ " data-bind=\"text: selectedContents, " 
			+ " visible:readonly,"
			+ "attr:{title: title},"
			+ "style: {"
			+ "   fontWeight: bold() ? 'bold' : 'normal', "
			+ "   color: fontColor(), "
			+ "   textDecoration: underline() ? 'underline' : 'none', "
			+ "   textAlign: align() ? align : '', " 
			+ "   backgroundColor: backgroundColor(), " 
			+ "   fontStyle: oblique() ? 'oblique' : 'normal' "
			+ "},"
			+ "\">"
		);
		controlHtml.append("</label>");
		controlHtml.append("</div>");
		
		StringBuffer tableHtml=new StringBuffer();
		if(this.labelValue==null) //没有标签
		{
			// Both branches give the outer table domID as its id, while the visible input gets the
			// id mdropdown_input_ followed by domID.
			tableHtml.append          ("\t\t<table class=\"dw-mform-mdropdown\" id=\""+ this.domID +"\"> \t");
			tableHtml.append          ("\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			tableHtml.append          ("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t\t\t\t");
			tableHtml.append          ("\t\t\t\t\t<td>\t\t\t\t\t\t\t\t\t\t\t\t");
			tableHtml.append          				         (controlHtml.toString())					  ;
			tableHtml.append          ("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t\t");
			tableHtml.append          ("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t\t\t\t");
			tableHtml.append          ("\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t");
			tableHtml.append          ("\t\t</table>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
		}
		else
		{
			// With a label, a header row of two th cells sets the label and value column classes,
			// and the body row places labelHtml and controlHtml side by side.
			tableHtml.append          ("\t\t<table class=\"dw-mform-mdropdown\" id=\""+ this.domID +"\"> \t");
			tableHtml.append          ("\t\t\t<thead> \t\t\t\t\t\t\t\t\t\t\t\t\t");
			tableHtml.append          ("\t\t\t\t<tr> \t\t\t\t\t\t\t\t\t\t\t\t\t");
			tableHtml.append          ("\t\t\t\t   <th class=\"dw-mform-widgets-lable-th\"></th> \t\t");
			tableHtml.append          ("\t\t\t\t   <th class=\"dw-mform-widgets-value-th\"></th>\t    ");
			tableHtml.append          ("\t\t\t\t</tr> \t\t\t\t\t\t\t\t\t\t\t\t\t");
			tableHtml.append          ("\t\t\t</thead>\t\t\t\t\t\t\t\t\t\t\t\t\t");
			tableHtml.append          ("\t\t\t<tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			tableHtml.append          ("\t\t\t\t<tr>\t\t\t\t\t\t\t\t\t\t\t\t\t");
			tableHtml.append          ("\t\t\t\t\t<td>\t\t\t\t\t\t\t\t\t\t\t\t");
			tableHtml.append          				         (labelHtml.toString())					  ;
			tableHtml.append          ("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t\t");
			tableHtml.append          ("\t\t\t\t\t<td>\t\t\t\t\t\t\t\t\t\t\t\t");
			tableHtml.append          				         (controlHtml.toString())					  ;
			tableHtml.append          ("\t\t\t\t\t</td>\t\t\t\t\t\t\t\t\t\t\t\t");
			tableHtml.append          ("\t\t\t\t</tr>\t\t\t\t\t\t\t\t\t\t\t\t\t");
			tableHtml.append          ("\t\t\t</tbody>\t\t\t\t\t\t\t\t\t\t\t\t\t");
			tableHtml.append          ("\t\t</table>\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
		}
		
		return tableHtml.toString();		
	}

	@Override
	public String genJS() throws JspException {
		try {
		StringBuffer js = new StringBuffer();
		js.append("new MDropdown(");
		js.append(this.toJSON());
		js.append(")");
		return js.toString();
		} catch (Exception e) {
			throw new JspException("生成标签【mdropdown：" + this.name + "】属性JSON数据时出错！", e);
		}
	}

	@Override
	public String toJSON() throws JspException {
		try {
			// Starts from the inherited JSON and adds two keys; org.json's put with a null value
			// removes the key, so a null formName is left out.
			JSONObject json = new JSONObject(super.toJSON());
			json.put("border", this.border);
			json.put("formName", this.formName);
			return json.toString();
		} catch (JSONException e) {
			throw new JspException(e);
		}
	}
	
	@Override
	public int getItemColspan() {
		return colspan;
	}

	@Override
	public boolean getNextFollowed() {
		return nextTagFollowed;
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

	@Override
	public int calculateElementHeight(int widthPerColspan) throws JspException {
		// A non-positive column width or a hidden element gives height 0, so the element takes no
		// vertical space.
		if (widthPerColspan <= 0)
			return 0;
		if (isHidden())
			return 0;
		// The 40 px base row height equals MFORM_DROPDOWN_HEIGHT in MFormElement.
		int heightPerRowInPixel = 40;
		// 标签列占宽度的30%，再减去左右内边距和边框
		int availableDisplayWidthPerColInpx = (int) Math.floor(widthPerColspan
				* 0.3 - 6.0 - 6.0 - 1.0);

		// 计算标题会占用的高度
		int titleHeightInPx = MFormUtil.calcTextContentHeight(
				this.labelValue, availableDisplayWidthPerColInpx);
		if (heightPerRowInPixel <= titleHeightInPx)
			heightPerRowInPixel = titleHeightInPx;
		heightPerRowInPixel += 3;
		// Worked example with widthPerColspan 200: the label width is floor(60 - 13) = 47 px. A
		// label needing at most 40 px gives 40 + 3 + 5 = 48; one needing 66 px gives 66 + 3 + 5 =
		// 74.
		int elementHeightInPixel = heightPerRowInPixel
				+ 3 + 1
				+ 1;

		return elementHeightInPixel;

	}

}
