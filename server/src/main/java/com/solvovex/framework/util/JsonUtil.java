/*
 * Converts a DataObject to a JSONObject by delegating to its own toJSONObject, passing null
 * through as null.
 */
package com.solvovex.framework.util;

import com.solvovex.framework.exception.AppException;

import org.json.JSONObject;

/**
 * DataObject转为JSON对象（嵌套的DataStore为数组，DataObject为对象，日期为字符串）
 */
public class JsonUtil {

	public static JSONObject doToJson(DataObject dob) throws AppException {
		return dob == null ? null : dob.toJSONObject();
	}
}
