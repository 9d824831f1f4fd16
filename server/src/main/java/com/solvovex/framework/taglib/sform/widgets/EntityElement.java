/*
 * Adds a name and DOM id to the inherited form element JSON; release clears both.
 */
package com.solvovex.framework.taglib.sform.widgets;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityElement extends FormElement {
	protected String name = null;
	protected String domID = null;

	public void release() {
		name = null;
		domID = null;
	}

	@Override
	public String toJSON() throws JspException {
		try {
			String js = super.toJSON();
			// Parses the parent's JSON and adds name and domID, where a null value drops the key.
			JSONObject json_self = new JSONObject(js);
			json_self.put("name", name);

			json_self.put("domID",domID);
			return json_self.toString();
		} catch (JSONException e) {
			throw new JspException(e);
		}
	}

	public void setDomID(String domID) {
		this.domID = domID;
	}

	public void setName(String name) {
		this.name = name;
	}
}
