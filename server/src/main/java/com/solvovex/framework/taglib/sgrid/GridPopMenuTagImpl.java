/*
 * Renders one popup menu item as "new GridMenuItem({...})", built from the base scene-log JSON
 * plus value, onclick and onRowOnly.
 */
package com.solvovex.framework.taglib.sgrid;

import javax.servlet.jsp.JspException;

import org.json.JSONObject;

/**
 * 弹出菜单项的实现类,生成菜单项的客户端脚本
 */
public class GridPopMenuTagImpl extends GridPopMenuI {
	private static final long serialVersionUID = 1L;
	private String value;

	private String onclick;

	private boolean onRowOnly;

	public GridPopMenuTagImpl() {

	}

	public String genJS() throws JspException {
		try {
			StringBuffer buffer = new StringBuffer();
			buffer.append("new GridMenuItem(" + toJSON() + ")");

			return buffer.toString();
		} catch (Exception e) {
			throw new JspException(e.getMessage(), e);
		}
	}

	public String toJSON() throws Exception {
		// Builds on the parent's output, so with logging off, value "Delete", onclick "delRow" and
		// onRowOnly true give an object holding just those three keys.
		String jsonStr = super.toJSON();
		JSONObject jsonObj = new JSONObject(jsonStr);
		// A null value or onclick leaves that key out, since org.json removes keys put with null.
		jsonObj.put("value", value);
		jsonObj.put("onclick", onclick);
		jsonObj.put("onRowOnly", onRowOnly);
		return jsonObj.toString();
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	public void setOnRowOnly(boolean onRowOnly) {
		this.onRowOnly = onRowOnly;
	}

}
