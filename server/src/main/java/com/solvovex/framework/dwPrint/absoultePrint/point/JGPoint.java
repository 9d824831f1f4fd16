/*
 * Point type that adds two strings, zbs and zlbbh, to the base JSON and tags it with pointType
 * JGPOINT.
 */
package com.solvovex.framework.dwPrint.absoultePrint.point;

import com.solvovex.framework.exception.AppException;

import org.json.JSONException;
import org.json.JSONObject;

public class JGPoint extends AbstractPoint{

	
	private String zbs;
	
	private String zlbbh;

	public String getZbs() {
		return zbs;
	}

	public void setZbs(String zbs) {
		this.zbs = zbs;
	}

	public String getZlbbh() {
		return zlbbh;
	}

	public void setZlbbh(String zlbbh) {
		this.zlbbh = zlbbh;
	}
	
	/**
	 * Re-parses the base output with org.json and extends it; a JSONException is wrapped in
	 * AppException to match the base signature.
	 */
	public String toJSON() throws AppException {
		try {
			JSONObject json = new JSONObject(super.toJSON());
			json.put("zbs", zbs);
			json.put("zlbbh", zlbbh);
			json.put("pointType", "JGPOINT");
			return json.toString();
		} catch (JSONException e) {
			throw new AppException(e);
		}
	}
	
}
