/*
 * Lets the page open a file address outside the app. startDownload passes the "url" parameter to
 * OpenFileUtils.openWithBrowser for the calling activity and always returns an empty JSON object.
 * If "url" is missing, the JSONException is caught rather than reaching the caller, and its
 * message is posted on EventBus in a ResponeEvent built from BacchusActivity's simple class name.
 */
package cn.com.solvovex.mhsc.bacchus.js2androidcontroller;

import android.util.Log;

import cn.com.solvovex.mhsc.ResponeEvent;
import cn.com.solvovex.mhsc.bacchus.modules.annotation.ComponentController;
import cn.com.solvovex.mhsc.bacchus.view.BacchusActivity;
import cn.com.solvovex.mhsc.utils.OpenFileUtils;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@ComponentController(value = "downloadAndPreview")
public class DownLoadAndPreviewController {

    private String TAG = "DownLoadController";

    public JSONObject startDownload(JSONObject para, BaseActivity context) {
        Log.e(TAG, "onFocus: para:" + para.toString());


        JSONObject jsonlObj = new JSONObject();

        try {

            String downloadUrl = para.getString("url");
            OpenFileUtils openFileUtils=new OpenFileUtils(context);
            openFileUtils.openWithBrowser(downloadUrl);

        } catch (JSONException e) {
            e.printStackTrace();
            ResponeEvent event = new ResponeEvent(BacchusActivity.class.getSimpleName(), e.getMessage());
            EventBus.getDefault().post(event);
        }

        return jsonlObj;
    }
}
