/*
 * Stand-in for the Baidu map SDK (CloudRgcResult), which no registry serves: the answer of a cloud search, its status and
 * message read from the server's JSON, the rest kept as it came.
 */
package com.baidu.mapapi.cloud;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudRgcResult {
    public int status;
    public String message;
    public JSONObject raw;

    public void parseFromJSON(JSONObject json) throws JSONException {
        raw = json;
        status = json.getInt("status");
        message = json.optString("message");
    }
}
