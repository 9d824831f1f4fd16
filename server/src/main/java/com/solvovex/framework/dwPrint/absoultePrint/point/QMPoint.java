/*
 * Point type that adds the string zbs to the base JSON and tags it with pointType QMPOINT,
 * wrapping any JSONException in AppException.
 */
package com.solvovex.framework.dwPrint.absoultePrint.point;

import com.solvovex.framework.exception.AppException;

import org.json.JSONException;
import org.json.JSONObject;

public class QMPoint extends AbstractPoint{
	
	private String zbs;

	public String getZbs() {
		return zbs;
	}

	public void setZbs(String zbs) {
		this.zbs = zbs;
	}
	
	public String toJSON() throws AppException {
		try {
			JSONObject json = new JSONObject(super.toJSON());
			json.put("zbs", zbs);
			json.put("pointType", "QMPOINT");
			return json.toString();
		} catch (JSONException e) {
			throw new AppException(e);
		}
	}
}
