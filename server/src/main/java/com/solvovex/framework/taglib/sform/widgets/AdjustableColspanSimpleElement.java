/*
 * Adds a fixed-width flag, a width and a title to the colspan element, and layers them onto the
 * JSON of each class above it.
 */
package com.solvovex.framework.taglib.sform.widgets;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class AdjustableColspanSimpleElement extends AdjustableColspanElement {
	private static final long serialVersionUID = 1L;
	protected boolean widthFixed = false;
	protected int width = 0;
	protected String title = null;

	/**
	 * Clears this level's fields, then the ancestors'.
	 */
	public void release() {
		widthFixed = false;
		width = 0;
		title = null;
		super.release();
	}

	/**
	 * org.json leaves a null title out of the JSON.
	 */
	public String toJSON() throws JspException {
		try {
			String s = super.toJSON();

			JSONObject temp = new JSONObject(s);
			temp.put("widthFixed", widthFixed);
			temp.put("width", this.width);
			temp.put("title", this.title);

			return temp.toString();
		} catch (JSONException e) {
			throw new JspException(e);
		}
	}

	public void setWidthFixed(boolean widthFixed) {
		this.widthFixed = widthFixed;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
