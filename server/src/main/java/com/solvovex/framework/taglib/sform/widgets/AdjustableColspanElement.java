/*
 * Extends EntityElement with a column span and a next-tag-followed flag, and merges both into the
 * parent's JSON output.
 */
package com.solvovex.framework.taglib.sform.widgets;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class AdjustableColspanElement extends EntityElement {
	private static final long serialVersionUID = 1L;
	protected int colspan = 0;
	protected boolean nextTagFollowed = false;

	public void release() {
		colspan = 0;
		nextTagFollowed = false;
		super.release();
	}

	/**
	 * Builds on the parent's JSON string, so every key the parent writes stays and these two are
	 * added or overwritten.
	 */
	public String toJSON() throws JspException {
		try {
			String s = super.toJSON();

			JSONObject temp = new JSONObject(s);
			temp.put("colspan", this.colspan);
			temp.put("nextTagFollowed", nextTagFollowed);

			return temp.toString();
		} catch (JSONException e) {
			throw new JspException(e);
		}
	}

	public void setColspan(int colspan) {
		this.colspan = colspan;
	}

	public void setNextTagFollowed(boolean nextTagFollowed) {
		this.nextTagFollowed = nextTagFollowed;
	}

}
