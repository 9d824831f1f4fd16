/*
 * Holds the label, value, visibility, required, read-only and background-colour settings that form
 * widgets share, and adds them to the JSON built by the parent class. Setters store each
 * attribute. toJSON merges the attributes over the parent's JSON. release returns them to their
 * defaults, so a reused instance starts empty.
 */
package com.solvovex.muif.taglib.mform.widgets;

import javax.servlet.jsp.JspException;

import org.json.JSONException;
import org.json.JSONObject;

public class MUIBaseElement extends MUIFormEntityElement{
	protected String labelValue=null;
	protected String value  = null;
	protected boolean hidden = false;
	protected boolean required = false;
	protected boolean readonly = false;
	protected String backgroundColor=null;

	/**
	 * Calls the parent's release first, then resets this class's fields to their declared
	 * defaults, so a pooled handler carries no values into its next use.
	 */
	public void release() {
		super.release();
		this.labelValue=null;
		this.value  = null;
		this.hidden = false;
		this.required = false;
		this.readonly = false;
		this.backgroundColor=null;
	}

	/**
	 * Parses the parent's JSON string and puts this class's keys on it, so a key of the same name
	 * from the parent is overwritten. With org.json, putting a null String removes the key, so an
	 * unset value, label or colour is absent from the output rather than null. A JSONException is
	 * wrapped in a JspException so callers handle one exception type.
	 */
	public String toJSON() throws JspException {
		try{
			JSONObject json = new JSONObject(super.toJSON());
			json.put("value",this.value);
			json.put("labelValue",this.labelValue);
			json.put("hidden",this.hidden);
			json.put("required",this.required);
			json.put("readonly",this.readonly);
			json.put("backgroundColor",this.backgroundColor);
			
			return json.toString();
		}catch(JSONException e){
			throw new JspException(e);
		}
	}
	
	public void setLabelValue(String labelValue) {
		this.labelValue = labelValue;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public String getLabelValue() {
		return labelValue;
	}

	public String getValue() {
		return value;
	}

	public boolean isHidden() {
		return hidden;
	}

	public boolean isReadonly() {
		return readonly;
	}

	public boolean isRequired() {
		return required;
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}
	
}
