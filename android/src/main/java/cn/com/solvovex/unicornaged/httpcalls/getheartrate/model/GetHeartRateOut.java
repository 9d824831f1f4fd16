/*
 * Reply of GetHeartRateCall holding two JSON objects, objs and Items, read through getObj and
 * getItems; neither has a setter.
 */
package cn.com.solvovex.unicornaged.httpcalls.getheartrate.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

import org.json.JSONObject;

public class GetHeartRateOut extends RequestOutBase {
    private JSONObject objs;
    private JSONObject Items;

    public JSONObject getObj() {
        return objs;
    }

    public JSONObject getItems() {
        return Items;
    }
}
