/*
 * Horizontal divider widget. genHTML emits a fixed blank, line, blank stack of divs inside a
 * wrapper carrying domID, and genJS wraps toJSON in a MUIHLine constructor call. For layout it
 * reports a fixed height of 2 and a width equal to the box width minus horizontal margins and
 * padding. init and addAfterInitJS do nothing.
 */
package com.solvovex.muif.taglib.hline;

import com.solvovex.muif.taglib.MUISImpl;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 水平分割线标签实现。
 */
public class MUIHLineTagImpl extends MUISImpl {

	private String	domID;

	/**
	 * @throws JspException
	 * @Title: init
	 * @Description: 该方法只是抽象父类统一定义的接口，本类并不需要此功能
	 */
	@Override
	public void init() throws JspException {

	}

	/**
	 * @throws JspException
	 * @Title: addAfterInitJS
	 * @Description: 该方法只是抽象父类统一定义的接口，本类并不需要此功能
	 */
	@Override
	public void addAfterInitJS(String js) throws JspException {
	}

	@Override
	public String genHTML() throws JspException {
		StringBuffer html = new StringBuffer();

		// domID is set only through setDomID, so it must be assigned before rendering; otherwise
		// string concatenation writes id="null".
		html.append("<div class=\"dw-mui-hline-widget\" id=\"" + domID + "\">");

		html.append("\t\t<div class=\"dw-mui-hLine-widget-blank\"></div>");
		html.append("\t\t<div class=\"dw-mui-hLine-widget-line\"></div>");
		html.append("\t\t<div class=\"dw-mui-hLine-widget-blank\"></div>");

		html.append("</div>");

		return html.toString();
	}

	@Override
	public String genJS() throws JspException {
		StringBuffer js = new StringBuffer();

		js.append("(function(){");
		js.append("\t\treturn new MUIHLine(");
		js.append(toJSON());
		js.append("\t\t);");
		js.append("}())");

		return js.toString();
	}

	@Override
	public String toJSON() throws JspException {
		JSONObject jsonObj = null;
		try {
			// 填充属性至属性json
			jsonObj = new JSONObject(super.toJSON());

			// 填充控件自定义属性
			jsonObj.put("domID", domID);
		} catch (JSONException e) {
			throw new JspException(e);
		}

		return jsonObj.toString();
	}

	public void setDomID(String domID) {
		this.domID = domID;
	}

	@Override
	public int calculateHeight() throws JspException {
		// 高度固定
		return 2;
	}

	@Override
	public int calculateWidth() throws JspException {
		// 宽度为盒宽度减去外边距和内边距
		return getBoxWidth() - getMarginLeft() - getMarginRight() - getPaddingLeft() - getPaddingRight();
	}

}
