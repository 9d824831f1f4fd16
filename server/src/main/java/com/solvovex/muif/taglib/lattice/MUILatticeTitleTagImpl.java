/*
 * Renders a title as a skeleton: a wrapper div with id and name holding a 20 by 20 icon box and an
 * empty text box. iconId, value and backgroundColor reach the page only through toJSON, which
 * genJS wraps in a MUILatticeTitle constructor call. The group counts each title as a fixed 40
 * itself, so calculateHeight and calculateWidth here return 0. init and addAfterInitJS do nothing.
 */
package com.solvovex.muif.taglib.lattice;

import com.solvovex.muif.taglib.MUISImpl;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MUILatticeTitleTagImpl extends MUISImpl {

	// 标签名称
	private String	name;

	// 图标ID
	private String	iconId;

	// 标题文字
	private String	value;

	// 标题背景色
	private String	backgroundColor;

	private String	domID;

	/**
	 * @Title: genHTTML
	 * @Description: 将控件生成HTML代码
	 * @return: String
	 * @throws JspException
	 */
	@Override
	public String genHTML() throws JspException {
		StringBuffer html = new StringBuffer();

		html.append("<div class=\"dw-mui-lattice-title\" id=\"" + domID + "\" name=\"" + name + "\" >");
		// The !important flag makes the 20 by 20 background size take precedence over other
		// background-size rules.
		html.append("\t<div class=\"dw-mui-lattice-title-icon\" style=\"background-size:20px 20px !important;\"></div>");
		html.append("\t<div class=\"dw-mui-lattice-title-text\"></div>");
		html.append("</div>");

		return html.toString();
	}

	/**
	 * @Title: genJS
	 * @Description: 生成初始化js
	 * @return: String
	 * @throws JspException
	 */
	@Override
	public String genJS() throws JspException {
		StringBuffer js = new StringBuffer();
		js.append("(function(){");
		js.append("\t\treturn new MUILatticeTitle(");
		// Unlike the diy and group impls, no child scripts are appended, so children added through
		// the title tag get no init script.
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
			jsonObj.put("name", name);
			jsonObj.put("iconId", iconId);
			jsonObj.put("value", value);
			// backgroundColor appears only in this JSON, not as an inline style in the markup.
			jsonObj.put("backgroundColor", backgroundColor);
			jsonObj.put("domID", domID);
		} catch (JSONException e) {
			throw new JspException(e);
		}
		return jsonObj.toString();
	}

	@Override
	public void init() throws JspException {
		// 不实现此方法
	}

	@Override
	public void addAfterInitJS(String js) throws JspException {
		// 不实现此方法
	}

	@Override
	public int calculateHeight() throws JspException {
		// 不实现此方法
		return 0;
	}

	@Override
	public int calculateWidth() throws JspException {
		// 不实现此方法
		return 0;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIconId(String iconId) {
		this.iconId = iconId;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setDomID(String domID) {
		this.domID = domID;
	}

}
