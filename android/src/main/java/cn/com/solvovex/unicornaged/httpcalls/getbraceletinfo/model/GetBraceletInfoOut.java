/*
 * Response holder with one JSON object field, read through getObj; it has no setter.
 */
package cn.com.solvovex.unicornaged.httpcalls.getbraceletinfo.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

import org.json.JSONObject;

public class GetBraceletInfoOut extends RequestOutBase {
    private JSONObject obj;

    public JSONObject getObj() {
        return obj;
    }
}
