/*
 * Turns a CSS-style rgba color string from the page into a hex color plus a separate alpha and
 * posts them, with the text color, as a StatusBarModel event on the default EventBus. A
 * JSONException from a missing key is caught and posted as an error event addressed by
 * BacchusActivity's simple name.
 */
package cn.com.solvovex.mhsc.bacchus.js2androidcontroller;

import cn.com.solvovex.mhsc.ResponeEvent;
import cn.com.solvovex.mhsc.bacchus.modules.annotation.ComponentController;
import cn.com.solvovex.mhsc.bacchus.test.StatusBarModel;
import cn.com.solvovex.mhsc.bacchus.util.RGBUtil;
import cn.com.solvovex.mhsc.bacchus.view.BacchusActivity;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@ComponentController("StatusBarController")
public class StatusBarController {
    private String TAG = "StatusBarController";

    public JSONObject setStatusBar(JSONObject jsonObject, BaseActivity activity) {
        JSONObject jsonObjectR = new JSONObject();
        try {
            String colorString = jsonObject.getString("backgroundColor");
            // The two substrings strip the first four characters and then the first and last that
            // remain: "rgba(255,0,0,0.5)" becomes "(255,0,0,0.5)" and then "255,0,0,0.5", so the
            // input is expected in rgba form.
            colorString = colorString.substring(4);
            colorString = colorString.substring(1, colorString.length() - 1);
            // Split on commas without trimming; fewer than four parts raise
            // ArrayIndexOutOfBoundsException, which is not a JSONException and so is not caught
            // below.
            String[] colorArray = colorString.split(",");

            String hex = RGBUtil.castHex(colorArray[0], colorArray[1], colorArray[2]);
            // Alpha is forwarded as the raw text, such as "0.5", without parsing.
            String alpha = colorArray[3];
            String textColor = jsonObject.getString("textColor");
            StatusBarModel statusBarModel = new StatusBarModel("setStatusBar", hex, alpha, textColor);
            ResponeEvent res = new ResponeEvent(1);
            res.setEvent(statusBarModel);
            EventBus.getDefault().post(res);

        } catch (JSONException e) {
            e.printStackTrace();
            ResponeEvent responeEvent = new ResponeEvent(BacchusActivity.class.getSimpleName(), e.getMessage());
            EventBus.getDefault().post(responeEvent);
        }

        return jsonObjectR;
    }
}
