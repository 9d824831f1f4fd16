/*
 * Handles bridge calls that ask the page host to load a new URL or to clear cached data, in both
 * variants, by posting ResponeEvent objects on the default EventBus instead of acting directly.
 * Each method returns a new, empty JSONObject. setUrl catches its own JSONException and reports it
 * as an error event, so a bad argument does not reach the JS caller as an exception.
 */
package cn.com.solvovex.mhsc.bacchus.js2androidcontroller;

import cn.com.solvovex.mhsc.ResponeEvent;
import cn.com.solvovex.mhsc.bacchus.modules.annotation.ComponentController;
import cn.com.solvovex.mhsc.bacchus.test.RedirectPageModel;
import cn.com.solvovex.mhsc.bacchus.test.RedirectPageModel1;
import cn.com.solvovex.mhsc.bacchus.view.BacchusActivity;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@ComponentController("SetUrlController")
public class SetUrlController {
    private String TAG = "SetUrlController";

    public JSONObject setUrl(JSONObject jsonObject, BaseActivity activity) {
        JSONObject jsonObjectR = new JSONObject();
        try {
            // A missing "url" throws here, before anything is posted, so in that case only the
            // error event goes out.
            String url = jsonObject.getString("url");
            RedirectPageModel redirectPageModel = new RedirectPageModel("seturl", url);
            ResponeEvent res = new ResponeEvent(1);
            res.setEvent(redirectPageModel);
            EventBus.getDefault().post(res);
        } catch (JSONException e) {
            e.printStackTrace();
            // The error event uses the two-argument constructor, addressed by BacchusActivity's
            // simple class name and carrying the exception message.
            ResponeEvent responeEvent = new ResponeEvent(BacchusActivity.class.getSimpleName(), e.getMessage());
            EventBus.getDefault().post(responeEvent);
        }

        return jsonObjectR;
    }

    public JSONObject clearAppCache(JSONObject jsonObject, BaseActivity activity) {
        JSONObject jsonObjectR = new JSONObject();
        ResponeEvent res = new ResponeEvent(1);
        // optString gives "" when callbacksuccess is absent, so this method cannot fail on missing
        // input.
        String callbacksuccess = jsonObject.optString("callbacksuccess");
        RedirectPageModel1 redirectPageModel = new RedirectPageModel1("clearCache", callbacksuccess, "");
        res.setEvent(redirectPageModel);
        EventBus.getDefault().post(res);
        return jsonObjectR;
    }


    public JSONObject clearAppCacheNoCookie(JSONObject jsonObject, BaseActivity activity) {
        JSONObject jsonObjectR = new JSONObject();
        String  callbacksuccess = jsonObject.optString("callbacksuccess");

        ResponeEvent res = new ResponeEvent(1);
        // Differs from clearAppCache only in the action string "clearCacheNoCookie"; the third
        // model argument is empty in both.
        RedirectPageModel1 redirectPageModel = new RedirectPageModel1("clearCacheNoCookie",callbacksuccess, "");
        res.setEvent(redirectPageModel);
        EventBus.getDefault().post(res);

        return jsonObjectR;
    }
}
