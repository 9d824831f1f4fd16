/*
 * Extends the select element's JSON with the name of the tag this element cascades from, a data
 * source, and a code map. The map is converted from a LinkedHashMap of code to (subcode to name)
 * maps. Each outer code becomes a JSON array of single-entry objects in the inner map's insertion
 * order. For example, {"A":{"a1":"One"}} becomes "cascadeCodeMap":{"A":[{"a1":"One"}]}.
 */
package com.solvovex.framework.mobileTaglib.mform.widgets;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.servlet.jsp.JspException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MCascadeElement extends MSelectElement {
	protected String cascadeDependOnTagName = null;
	protected String cascadeDataSource = null;
	protected LinkedHashMap cascadeCodeMap = null;

	public void release() {
		cascadeDependOnTagName = null;
		cascadeDataSource = null;
		cascadeCodeMap = null;
	}

	public String toJSON() throws JspException {
		try {
			JSONObject obj1 = new JSONObject();
			// With no map set, "cascadeCodeMap" is written as an empty object {}.
			if (cascadeCodeMap != null) {
				Set set = cascadeCodeMap.keySet();
				for (Iterator iterator = set.iterator(); iterator.hasNext();) {
					String code = (String) iterator.next();
					JSONArray jsonCodeMapArray = new JSONArray();
					LinkedHashMap codeMap = (LinkedHashMap) cascadeCodeMap
							.get(code);
					// A code whose inner map is null still appears, with an empty array.
					if (codeMap != null) {

						for (Iterator iterator1 = codeMap.keySet()
								.iterator(); iterator1.hasNext();) {

							JSONObject code_name_obj = new JSONObject();
							String tempCode = (String) iterator1.next();
							// Keys and values must be Strings. Any other type throws
							// ClassCastException, which is not turned into a JspException here.
							code_name_obj.put(tempCode, (String) codeMap
									.get(tempCode));
							jsonCodeMapArray.put(code_name_obj);
						}
					}
					obj1.put(code, jsonCodeMapArray);
				}
			}
			JSONObject obj = new JSONObject(super.toJSON());

			// A null dependency name or data source leaves that key out, since org.json removes
			// keys put with null.
			obj.put("cascadeDependOnTagName", cascadeDependOnTagName);
			obj.put("cascadeDataSource", this.cascadeDataSource);
			obj.put("cascadeCodeMap", obj1);
			return obj.toString();
		} catch (JSONException e) {
			throw new JspException(e);
		}
	}

	public void setCascadeDependOnTagName(String cascadeDependOnTagName) {
		this.cascadeDependOnTagName = cascadeDependOnTagName;
	}

	public void setCascadeDataSource(String cascadeDataSource) {
		this.cascadeDataSource = cascadeDataSource;
	}

	public void setCascadeCodeMap(LinkedHashMap cascadeCodeMap) {
		this.cascadeCodeMap = cascadeCodeMap;
	}
}
