/*
 * Response model exposing raw JSONObject fields objs and Items through getters only, with no
 * setters declared here.
 */
package cn.com.solvovex.unicornaged.httpcalls.getbloodpressure.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

import org.json.JSONObject;

public class GetBloodPressureOut extends RequestOutBase {

    private JSONObject objs;
    private JSONObject Items;

    public JSONObject getObj() {
        return objs;
    }

    public JSONObject getItems() {
        return Items;
    }
}
