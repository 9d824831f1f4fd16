/*
 * Produces a sheet container's markup and client object. genHTML emits a sized panel div carrying
 * margins, while __genHTML, which SheetContainerTag prints when it has no parent tag, emits a
 * plain wrapper div. Both append every child's HTML in order. genJS passes only this container's
 * JSON, with domID and name added, to a SheetContainer constructor; child scripts are not part of
 * it. Scripts given to addAfterInitJS are forwarded to the parent impl.
 */
package com.solvovex.framework.taglib.sheetContainer;

import com.solvovex.framework.taglib.SImpl;

import java.util.List;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class SheetContainerTagImpl extends SImpl {
	private String name = null;
	private String height = null;
	private String width = null;
	private final int MIN_HEIGHT = 40;

	public String getHeight() {
		return height;
	}

	public String getWidth() {
		return width;
	}

	private String domID;

	public SheetContainerTagImpl() {
	}

	public String genHTML() throws JspException {

		List<SImpl> children = this.getChildren();
		StringBuffer sb = new StringBuffer();
		sb.append("<div id=\"" + domID + "\" _frame_sheetContainer name=\"" + name + "\"");
		// 显示类型为 0 时按行内块显示
		sb.append(" 	style=\"height:" + this.getContentHeight() + "px; " + "width:" + this.getContentWidth() + "px;"
				+ ((this.getDisplayType() == 0) ? "display:inline-block;*display:inline;zoom:1;vertical-align:bottom;vertical-align:baseline\\0;" : "")
				+ " margin-top:" + getMarginTop() + "px; margin-right:" + getMarginRight() + "px; margin-bottom:" + getMarginBottom() + "px; margin-left:" + getMarginLeft() + "px;\" ");
		sb.append("     class=\"dw-panel \">");

		for (int i = 0; i < children.size(); i++) {
			String myhtml = children.get(i).genHTML();
			sb.append(myhtml);
		}
		sb.append(" </div>");

		return sb.toString();
	}

	public String __genHTML() throws JspException {
		// 获得每个孩子的html,
		List<SImpl> children = this.getChildren();
		StringBuffer sb = new StringBuffer();
		sb.append("<div id=\"" + domID + "\" name=\"" + name + "\" class=\"dw-sheetContainer\">");

		for (int i = 0; i < children.size(); i++) {
			String myhtml = children.get(i).genHTML();
			sb.append(myhtml);
		}
		sb.append(" </div>");

		return sb.toString();
	}

	public String genJS() throws JspException {
		StringBuffer output = new StringBuffer();
		output.append("(function(){");
		output.append("	 	");
		output.append("return	new SheetContainer(");
		output.append(toJSON());

		output.append("		);");
		output.append("}())");
		return output.toString();
	}

	public String toJSON() throws JspException {
		try {
			JSONObject json = new JSONObject(super.toJSON());
			json.put("domID", domID);
			json.put("name", name);
			return json.toString();
		} catch (JSONException e) {
			throw new JspException(e);
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public void setDomID(String domID) {
		this.domID = domID;
	}

	/**
	 * Has no queue of its own and forwards scripts to the parent impl, so a container without a
	 * parent fails here.
	 */
	public void addAfterInitJS(String afterInitJS) throws JspException {
		SImpl impl = this.getParent();
		if (impl == null) {
			throw new JspException("解析【SheetContainerTagImpl】时，找不到父元素。");
		}
		impl.addAfterInitJS(afterInitJS);
	}

	public int calculateHeight() throws JspException {
		return 40;
	}

	public int calculateWidth() throws JspException {

		return 400;
	}

	@Override
	public void init() throws JspException {
	}

}
