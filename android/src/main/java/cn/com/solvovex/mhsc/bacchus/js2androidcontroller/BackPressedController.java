/*
 * Turns a back request from the page into an EventBus message. onBack ignores its parameters and
 * posts, on the default bus, a ResponeEvent built with 1 that carries a BackPressedModel of "root"
 * and "true"; what happens next is left to its subscribers.
 */
package cn.com.solvovex.mhsc.bacchus.js2androidcontroller;

import cn.com.solvovex.mhsc.ResponeEvent;
import cn.com.solvovex.mhsc.bacchus.modules.annotation.ComponentController;
import cn.com.solvovex.mhsc.bacchus.test.BackPressedModel;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@ComponentController(value = "BackPressedController")
public class BackPressedController {

    public void onBack(JSONObject para, BaseActivity context) throws JSONException {

        BackPressedModel backPressedModel=new BackPressedModel("root","true");
        ResponeEvent event = new ResponeEvent(1);
        event.setEvent(backPressedModel);
        EventBus.getDefault().post(event);
    }
}
