/*
 * Receives a focus notice from the web page with an input's left, top and width. It forwards them
 * on the default EventBus as an InputQueryModel tagged "onfocus", wrapped in a ResponeEvent with
 * code 1.
 */
package cn.com.solvovex.mhsc.bacchus.js2androidcontroller;

import android.util.Log;

import cn.com.solvovex.mhsc.ResponeEvent;
import cn.com.solvovex.mhsc.bacchus.modules.annotation.ComponentController;
import cn.com.solvovex.mhsc.bacchus.test.InputQueryModel;
import cn.com.solvovex.mhsc.bacchus.view.BacchusActivity;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@ComponentController("input_controller")
public class InputController {

    private String TAG="Debug_"+ "InputController";

    /**
     * Always returns an empty JSONObject. If left, top or width is missing or non-numeric, it
     * posts a ResponeEvent carrying the BacchusActivity simple name and the error message instead
     * of the model.
     */
    public JSONObject onFocus(JSONObject para, BaseActivity baseActivity) {
        Log.d(TAG, "onFocus: para:"+para.toString());
        JSONObject returnPara = new JSONObject();
        try {
            double left = para.getDouble("left");
            double top = para.getDouble("top");
            double width = para.getDouble("width");
            InputQueryModel inputQueryModel = new InputQueryModel("onfocus", left, top, width);
            ResponeEvent responeEvent = new ResponeEvent(1);
            responeEvent.setEvent(inputQueryModel);
            EventBus.getDefault().post(responeEvent);
        } catch (JSONException e) {
            e.printStackTrace();
            ResponeEvent responeEvent = new ResponeEvent(BacchusActivity.class.getSimpleName(), e.getMessage());
            EventBus.getDefault().post(responeEvent);
        }
        return returnPara;
    }
}
