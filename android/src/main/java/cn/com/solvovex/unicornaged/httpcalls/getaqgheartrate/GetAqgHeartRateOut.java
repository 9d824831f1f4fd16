/*
 * Response model exposing two raw JSONObject fields, Items and objs, through getters only; no
 * setters exist here.
 */
package cn.com.solvovex.unicornaged.httpcalls.getaqgheartrate;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

import org.json.JSONObject;

public class GetAqgHeartRateOut extends RequestOutBase {
        private JSONObject Items;
        private JSONObject objs;

        /**
         * Returns objs, despite the getter's singular name.
         */
        public JSONObject getObj() {
            return objs;
        }

        public JSONObject getItems() {
            return Items;
        }
}
