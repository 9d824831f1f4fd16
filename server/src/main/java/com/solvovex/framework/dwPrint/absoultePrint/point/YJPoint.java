/*
 * Point type that adds a name and a double font to the base JSON and tags it with pointType
 * YJPOINT.
 */
package com.solvovex.framework.dwPrint.absoultePrint.point;

import com.solvovex.framework.exception.AppException;

import org.json.JSONException;
import org.json.JSONObject;

public class YJPoint extends AbstractPoint {
	/**
	 * Stays 0.0 unless set and is written as a JSON number.
	 */
	private double font;

	private String name;

	public double getFont() {
		return font;
	}

	public void setFont(double font) {
		this.font = font;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toJSON() throws AppException {
		try {
			JSONObject json = new JSONObject(super.toJSON());
			json.put("name", name);
			json.put("pointType", "YJPOINT");
			json.put("font", font);
			return json.toString();
		} catch (JSONException e) {
			throw new AppException(e);
		}
	}
}
