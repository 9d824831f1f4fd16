/*
 * Produces no markup, only a script that registers the close-button handler name on the current
 * page sheet's RES, or on its beacon when there is no RES. Scripts given to addAfterInitJS are
 * forwarded to the parent impl, which must exist.
 */
package com.solvovex.framework.taglib.response;

import com.solvovex.framework.taglib.SImpl;

import javax.servlet.jsp.JspException;

public class ResCloseButtonTagImpl extends SImpl {

	/***************************** 标签属性  ************************************/
	/**
	 * 关闭按钮事件处理方法字符串
	 */
	private String closeBtnFnName = null;

	/**
	 * 无HTML代码
	 */
	public String genHTML() throws JspException {
		StringBuffer sb = new StringBuffer();
		return sb.toString();
	}

	/**
	 * 为当前页面的res或beacon设置关闭按钮事件处理方法
	 */
	public String genJS() throws JspException {
		StringBuffer sb = new StringBuffer();

		// A null or empty handler name yields an empty script, so the tag then has no effect.
		if (!(this.closeBtnFnName == null || "".equals(this.closeBtnFnName))) {
			sb.append("(function(){\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			sb.append("\t\tvar sheet = getThisJSPSheet();\t\t\t\t\t\t\t\t\t");

			sb.append("\t\tvar resOrBeacon = sheet.getRES() || sheet.getBeacon();\t\t\t");
			sb.append("\t\tif(resOrBeacon){\t\t\t\t\t\t\t\t\t\t\t\t");
			// The name is written as given inside a JavaScript string literal, so the handler is
			// passed by name rather than as a function reference.
			sb.append("\t\t\tresOrBeacon.setCloseButtonAction(\"" + closeBtnFnName + "\");\t");
			sb.append("\t\t}\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");

			sb.append("}())");
		}

		return sb.toString();
	}

	/****************** JSP Page Parameters*************************/
	/****************** 关闭按钮事件处理方法字符串*************************/
	public String getCloseBtnFnName() {
		return this.closeBtnFnName;
	}

	public void setCloseBtnFnName(String closeBtnFnName) {
		this.closeBtnFnName = closeBtnFnName;
	}

	public void init() throws JspException {
	}

	public int calculateHeight() throws JspException {
		return 0;
	}

	public int calculateWidth() throws JspException {
		return 0;
	}

	@Override
	public void addAfterInitJS(String js) throws JspException {
		SImpl parent = this.getParent();
		if (parent == null)
			throw new JspException("解析【ResCloseButtonTagImpl】时，找不到父元素。");
		parent.addAfterInitJS(js);
	}
}
