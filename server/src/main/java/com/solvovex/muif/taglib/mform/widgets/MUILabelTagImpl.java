/*
 * Renders a text label whose form height depends on how many lines its text wraps to.
 * calculateElementHeight subtracts horizontal margins, borders and paddings from the cell width.
 * It then estimates the text width from two character counts weighted by finalFontSize, turns that
 * into a line count, and multiplies by finalLineHeight. The string fontSize and lineHeight are
 * only copied into the JSON; layout and inline styles use the int finalFontSize and
 * finalLineHeight. Those two must be set before calculateElementHeight or genHTML run, otherwise
 * they are 0. genJS and genHTML include children the same way as the other form widgets.
 */
package com.solvovex.muif.taglib.mform.widgets;

import com.solvovex.framework.util.StringUtil;
import com.solvovex.muif.taglib.MUISImpl;
import com.solvovex.muif.taglib.mform.MUIFormElementImplI;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MUILabelTagImpl extends MUIFormEntityElement implements MUIFormElementImplI {

	private String value;
	private String backgroundColor;
	private String fontSize;
	private String lineHeight;
	private int finalFontSize;
	private int finalLineHeight;

	
	/**
	 * Nothing is prepared here; all state comes from setters.
	 */
	@Override
	public void init()throws JspException {	
	}
	//	计算文本所占行数
	private int caculLineNum(String value, int cellValueWidth) {
		int lineNum;		
		if (value == null || "".equals(value)) {
			return 0;
		}
		if (cellValueWidth <= 0) {
			return 0;
		}
		
		// Adding 0.0 forces floating-point division, so the ceil can round a partial line up
		// instead of being truncated.
		double d = getLabelNeedWidth(value) / (cellValueWidth + 0.0);
		lineNum = (int) (Math.ceil(d) > 0 ? Math.ceil(d) : 1);
		return lineNum;
	}	

	/**
	 * The count from getChnNumber is weighted by the full finalFontSize and the count from
	 * getchrNumber by half of it. Both are integer arithmetic, with the multiplication done before
	 * the division. With counts 3 and 5 and finalFontSize 14, the result is 42 + 70/2 = 77.
	 */
	private int getLabelNeedWidth(String value) {
		if (value == null || "".equals(value)) {
			return 0;
		}
		return StringUtil.getChnNumber(value) * finalFontSize + StringUtil.getchrNumber(value) * finalFontSize
				/ 2;
	}

	@Override
	public String genHTML() throws JspException {
		StringBuffer sb = new StringBuffer();
		sb.append("<div id=\"" + domID + "\" class=\"dw-mui-mform-label\"" + " name=\"" + escapeHtml(name) + "\"" 
				+ " style=\"background-color:" + (backgroundColor == null ? "" : escapeHtml(backgroundColor)) + ";" +"\">");
		// The inline font-size and line-height come from the int final values, not from the
		// fontSize and lineHeight strings.
		sb.append("<div class=\"dw-mui-mform-label-text\" style=\"font-size:"
				+ finalFontSize + "px; line-height:" + finalLineHeight + "px; \">" + escapeHtml(value) + "</div>");
		sb.append("<div class=\"dw-mui-mform-label-suffix\">");
		for (int i = 0; i < getChildren().size(); i++) {
			String child = getChildren().get(i).genHTML();
			if (child != null && !"".equals(child)) {
				sb.append(child);
			}
		}
		sb.append("</div>");
		sb.append("</div>");
		return sb.toString();
	}

	@Override
	public String genJS() throws JspException {
		try {
			StringBuffer sb = new StringBuffer();
			sb.append("new MUILabel(");
			sb.append(this.toJSON());
			for (int i = 0; i < getChildren().size(); i++) {
				MUISImpl impl = getChildren().get(i);
				String js = impl.genJS();
				// Non-empty child scripts are appended as extra constructor arguments after the
				// label's JSON.
				if (js != null && !"".equals(js)) {
					sb.append("," + impl.genJS());
				}
			}
			sb.append(")");

			return sb.toString();

		} catch (Exception e) {
			throw new JspException("生成标签【MUILabel:" + name + "】属性JSON数据时出错！", e);
		}
	}

	@Override
	public String toJSON() throws JspException {
		try {
			String fatherChars = super.toJSON();
			JSONObject obj = new JSONObject(fatherChars);
			obj.put("backgroundColor", backgroundColor);
			obj.put("value", value);
			obj.put("fontSize", fontSize);
			obj.put("lineHeight", lineHeight);
			// The client receives both the raw string settings and the resolved int sizes.
			obj.put("finalFontSize", finalFontSize);
			obj.put("finalLineHeight", finalLineHeight);
			return obj.toString();
		} catch (JSONException e) {
			throw new JspException(e);
		}

	}

	@Override
	public String getName() {
		return this.name;
	}

	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder out = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}
	
	
	@Override
	public void setValue(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return this.value;
	}
	
	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public String getBackgroundColor() {
		return this.backgroundColor;
	}
	
	public void setFontSize(String fontSize) {
		this.fontSize = fontSize;
	}

	public String getFontSize() {
		return this.fontSize;
	}
	
	public void setLineHeight(String lineHeight) {
		this.lineHeight = lineHeight;
	}

	public String getLineHeight() {
		return this.lineHeight;
	}	

	@Override
	public int calculateElementHeight(int formCellWidth) throws JspException {
		int cellValueWidth;
		int marginBoxHeight;

		// Width left for text is the cell width minus both sides' margin, border and padding. For
		// example, 300 − (10+1+5) − (5+1+10) = 268.
		cellValueWidth = formCellWidth - getMarginLeft() - getBorderLeft() - getPaddingLeft()
				- getPaddingRight() - getBorderRight() - getMarginRight();
		// No room for text gives height 0, and this check runs before the hidden check.
		if (cellValueWidth <= 0)
			return 0;

		if (isHidden()) {
			return 0;
		} else { // 该元素显示
			// The line count times finalLineHeight plus the vertical box edges. For example, 3
			// lines × 20 + 4 + 1 + 2 + 2 + 1 + 4 = 74.
			marginBoxHeight = caculLineNum(value, cellValueWidth) * finalLineHeight + getMarginTop()
					+ getBorderTop() + getPaddingTop() + getPaddingBottom() + getBorderBottom()
					+ getMarginBottom();
			return marginBoxHeight;
		}
	}

	public void setFinalFontSize(int finalFontSize) {
		this.finalFontSize = finalFontSize;
	}

	public int getFinalFontSize() {
		return finalFontSize;
	}

	public void setFinalLineHeight(int finalLineHeight) {
		this.finalLineHeight = finalLineHeight;
	}

	public int getFinalLineHeight() {
		return finalLineHeight;
	}

	@Override
	public String getLabelWidthScale() {
		
		return null;
	}

	@Override
	public void setLabelWidthScale(String labelWidthScale) {
		
		
	}

	@Override
	public String getValueWidthScale() {
		
		return null;
	}

	@Override
	public void setValueWidthScale(String valueWidthScale) {
		
		
	}


	
}
