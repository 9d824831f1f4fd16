/*
 * Reads an update request from the page: the URL, the tip text and a force flag. getString makes
 * all three keys required, so a missing one throws JSONException.
 */
package cn.com.solvovex.mhsc.bacchus.js2androidcontroller;

import cn.com.solvovex.mhsc.bacchus.modules.annotation.ComponentController;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

@ComponentController("VersionController")
public class VersionController {
    JSONObject jsonObject = new JSONObject();
    private String TAG = "UpdateController";

    public void showUpdate(JSONObject json, BaseActivity activity) throws JSONException{
    	String  url =  json.getString("url");
        String  updateTip = json.getString("updateTip");
        String  p  = json.getString("isForceUpdate");
        boolean isForceUpdate;
        // Only the exact string "true" sets the force flag; "TRUE", "1" or a JSON boolean stored
        // as text in another form give false.
        if ("true".equals(p)) {
            isForceUpdate = true;
        }else {
        	isForceUpdate = false;
        }
    }

}
