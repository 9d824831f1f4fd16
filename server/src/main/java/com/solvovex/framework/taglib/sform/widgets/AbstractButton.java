/*
 * Adds the button attributes that button widgets share to EntityElement and merges them into the
 * parent's JSON.
 */
package com.solvovex.framework.taglib.sform.widgets;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class AbstractButton extends EntityElement {
	private static final long serialVersionUID = 1L;
	protected boolean disabled = false;
	protected String onclick = null;
	protected String title = null;
	protected String functionId = null;
	protected int width = 0;

	/**
	 * Resets each field to its declared default, then lets the parent reset its own state.
	 */
	public void release() {
		disabled = false;
		onclick = null;
		title = null;
		functionId = null;
		width = 0;
		super.release();
	}

	/**
	 * Parses the parent's JSON, adds five keys and serialises it again; org.json drops a key whose
	 * value is null, such as an unset title.
	 */
	public String toJSON() throws JspException {
		try {
			JSONObject temp = new JSONObject(super.toJSON());
			temp.put("disabled", this.disabled);
			temp.put("onclick", this.onclick);
			temp.put("title", this.title);
			temp.put("functionId", this.functionId);
			temp.put("width", this.width);
			return temp.toString();
		} catch (JSONException e) {
			throw new JspException(e);
		}
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setFunctionId(String functionId) {
		this.functionId = functionId;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
