/*
 * Handles bridge calls about the current web page itself: closing it, a load-finished notice and a
 * badge count. Each method is void, so nothing is returned to the JS side.
 */
package cn.com.solvovex.mhsc.bacchus.js2androidcontroller;

import cn.com.solvovex.mhsc.bacchus.modules.annotation.ComponentController;
import cn.com.solvovex.mhsc.bacchus.view.WebPayActivity;
import cn.com.solvovex.mhsc.bacchus.view.activity.NewwebActivity;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

@ComponentController("UiController")
public class UiController {
    JSONObject jsonObject = new JSONObject();
    private String TAG = "UiController";


    public void closeCurrentWebview(JSONObject json, BaseActivity activity) throws JSONException{
        // Both web activity types get their own shutdown method, NewwebActivity with an empty
        // string argument, and any other activity is simply finished.
        if (activity instanceof NewwebActivity) {
            ((NewwebActivity) activity).shutDownByWeb("");
        } else if (activity instanceof WebPayActivity) {
            ((WebPayActivity) activity).shutDownByWeb();
        } else {
            activity.finish();
        }
    }

    public void webLoadFinish(JSONObject json, BaseActivity activity) throws JSONException {
    }

    /**
     * js接口：显示角标
     */
    public void showShortcutBadge(JSONObject json, BaseActivity activity) throws Exception {
        // Integer.valueOf throws NumberFormatException for text such as "3.0" or "", and the
        // throws Exception clause lets it reach the caller.
        int badgeCount = Integer.valueOf(json.getString("badgeCount")).intValue();
    }
}
