/*
 * Receives the page's invalid-token notice; the handler only passes the calling activity to
 * UIUtils.getBaseActivityFromContext, keeps no result and returns nothing to the page.
 */
package cn.com.solvovex.mhsc.bacchus.js2androidcontroller;

import cn.com.solvovex.mhsc.view.activity.BaseActivity;

import cn.com.solvovex.mhsc.bacchus.modules.annotation.ComponentController;
import cn.com.solvovex.mhsc.utils.ui.UIUtils;

import org.json.JSONException;
import org.json.JSONObject;

@ComponentController("TokenController")
public class TokenController {
    private String TAG = "TokenController";

    public void onTokenInvalid(JSONObject jsonObject, BaseActivity activity) throws JSONException {

        UIUtils.getBaseActivityFromContext(activity);
    }

}
