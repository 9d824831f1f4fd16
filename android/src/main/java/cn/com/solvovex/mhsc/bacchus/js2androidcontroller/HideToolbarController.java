/*
 * Turns a page request to show or hide the toolbar into an EventBus message. onHide puts the
 * "isHide" text, unchanged, into a HideToolbar tagged "hideToolbar" and posts it in a ResponeEvent
 * built with 1. If "isHide" is missing, the exception is caught and its localized message is
 * posted in a ResponeEvent built with "MainActivity". Either way an empty JSON object is returned.
 */
package cn.com.solvovex.mhsc.bacchus.js2androidcontroller;

import android.util.Log;

import cn.com.solvovex.mhsc.ResponeEvent;
import cn.com.solvovex.mhsc.bacchus.modules.annotation.ComponentController;
import cn.com.solvovex.mhsc.bacchus.view.activity.HideToolbar;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@ComponentController(value = "hidetoolbar")
public class HideToolbarController {

    private String TAG = "HideToolbarController";

    public JSONObject onHide(JSONObject para, BaseActivity context) {
        Log.d(TAG, "onHide: para:" + para.toString());


        JSONObject jsonlObj = new JSONObject();

        try {

            String isHide = para.getString("isHide");

            HideToolbar hideToolbar=new HideToolbar("hideToolbar",isHide);

            ResponeEvent event = new ResponeEvent(1);
            event.setEvent(hideToolbar);
            EventBus.getDefault().post(event);

        } catch (JSONException e) {

            e.printStackTrace();
            ResponeEvent event = new ResponeEvent("MainActivity", e.getLocalizedMessage());
            EventBus.getDefault().post(event);
        }

        return jsonlObj;
    }
}
