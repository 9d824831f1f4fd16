/*
 * Renders one tile as a fixed skeleton: a wrapper div with id and name holding a 35 by 35 icon box
 * and an empty text box. The icon, text and onclick values are not written into this markup; they
 * appear only in toJSON, which genJS passes to a MUILattice constructor. It reports 0 for both
 * height and width, and init and addAfterInitJS do nothing.
 */
package com.solvovex.muif.taglib.lattice;

import com.solvovex.muif.taglib.MUISImpl;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MUILatticeTagImpl extends MUISImpl {

	// 标签名称
	private String	name;

	// 图标ID
	private String	iconId;

	// 标题文字
	private String	value;

	// 点击事件回调
	private String	onclick;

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

		html.append("<div class=\"dw-mui-lattice\"id=\"" + domID + "\" name=\"" + name + "\" >");
		html.append("\t<div class=\"dw-mui-lattice-icon-container\">");
		// The !important flag makes the 35 by 35 background size take precedence over other
		// background-size rules.
		html.append("\t\t<div class=\"dw-mui-lattice-icon\" style=\"background-size:35px 35px !important;\"></div>");
		html.append("\t</div>");
		html.append("\t<div class=\"dw-mui-lattice-text-container\">");
		html.append("\t\t<div class=\"dw-mui-lattice-text\"></div>");
		html.append("\t</div>");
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
		js.append("\t\treturn new MUILattice(");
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
			// onclick is sent as a plain JSON string value, not as a function.
			jsonObj.put("onclick", onclick);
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
		// 本类不需要此功能
	}

	/**
	 * The group impl's calculateHeight counts rows itself and does not call this method.
	 */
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

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	public void setDomID(String domID) {
		this.domID = domID;
	}

}
