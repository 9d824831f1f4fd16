/*
 * Turns a page download request into an EventBus message rather than downloading here.
 * startDownload wraps "url" and "filename" in a Download tagged "download" and posts it in a
 * ResponeEvent built with 1. The returned JSON object is always empty.
 */
package cn.com.solvovex.mhsc.bacchus.js2androidcontroller;

import android.util.Log;

import cn.com.solvovex.mhsc.ResponeEvent;
import cn.com.solvovex.mhsc.bacchus.modules.annotation.ComponentController;
import cn.com.solvovex.mhsc.bacchus.modules.download.bean.Download;
import cn.com.solvovex.mhsc.bacchus.view.BacchusActivity;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@ComponentController(value = "download")
public class DownLoadController {

    private String TAG = "DownLoadController";

    public JSONObject startDownload(JSONObject para, BaseActivity context) {
        Log.d(TAG, "onFocus: para:" + para.toString());


        JSONObject jsonlObj = new JSONObject();

        try {

            String downloadUrl = para.getString("url");
            // Both keys are required. If either is missing, no Download is posted, only an error
            // ResponeEvent built from BacchusActivity's simple class name and the exception
            // message.
            String fileName = para.getString("filename");
            Download download=new Download("download",downloadUrl,fileName);
            ResponeEvent event = new ResponeEvent(1);
            event.setEvent(download);
            EventBus.getDefault().post(event);


        } catch (JSONException e) {
            e.printStackTrace();
            ResponeEvent event = new ResponeEvent(BacchusActivity.class.getSimpleName(), e.getMessage());
            EventBus.getDefault().post(event);
        }

        return jsonlObj;
    }
}
