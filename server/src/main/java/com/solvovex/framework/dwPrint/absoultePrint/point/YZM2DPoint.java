/*
 * Point type with no fields of its own; its toJSON only tags the base JSON with pointType
 * YZM2DPOINT, wrapping any JSONException in AppException.
 */
package com.solvovex.framework.dwPrint.absoultePrint.point;

import com.solvovex.framework.exception.AppException;

import org.json.JSONException;
import org.json.JSONObject;

public class YZM2DPoint extends AbstractPoint{

	
	public String toJSON() throws AppException {
		try {
			JSONObject json = new JSONObject(super.toJSON());
			json.put("pointType", "YZM2DPOINT");
			return json.toString();
		} catch (JSONException e) {
			throw new AppException(e);
		}
	}
}
