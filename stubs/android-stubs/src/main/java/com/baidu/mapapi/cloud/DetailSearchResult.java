/*
 * Stand-in for the Baidu map SDK's DetailSearchResult (old local BaiduLBS_Android.jar of the original build, not served):
 * the answer to a cloud POI detail search; status 0 is success, message says what went wrong.
 */
package com.baidu.mapapi.cloud;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailSearchResult {

    public int status;
    public String message;

    public void parseFromJSON(JSONObject json) throws JSONException {
        status = json.getInt("status");
        message = json.optString("message");
    }
}
