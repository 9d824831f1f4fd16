/*
 * Opens pages for the web layer: either an in-app web page with a styled title bar, or an external
 * app through a URI scheme with a download link as fallback.
 */
package cn.com.solvovex.mhsc.bacchus.js2androidcontroller;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import cn.com.solvovex.mhsc.bacchus.modules.annotation.ComponentController;
import cn.com.solvovex.mhsc.bacchus.test.NewPageParamModel;
import cn.com.solvovex.mhsc.bacchus.view.activity.NewPageActivity;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

@ComponentController("NavigationController")
public  class NavigationController {
    private String TAG = "NavigationController";
    /**
     * Request code under which NewPageActivity's result returns to the calling activity's
     * onActivityResult.
     */
    public static final int REQUEST_OPEN_NEW_PAGE = 101;
    JSONObject jsonObject = new JSONObject();

    /**
     * All six keys are required; getString throws JSONException on the first missing one, before
     * any Intent starts. The model is tagged "openBankWeb" and passed as the "params" extra.
     */
    public void openWebviewWithTopTitle(JSONObject para, BaseActivity activity) throws JSONException {
        String title = para.getString("title");
        String url = para.getString("url");
        String callback = para.getString("callback");
        String bgcolor = para.getString("bgcolor");
        String fontcolor = para.getString("fontcolor");
        String returnicon = para.getString("returnicon");

        NewPageParamModel newPageParamModel = new NewPageParamModel("openBankWeb", title, url, callback,
                bgcolor,fontcolor,returnicon);
        Intent intent = new Intent(activity, NewPageActivity.class);
        intent.putExtra("params", newPageParamModel);
        activity.startActivityForResult(intent, REQUEST_OPEN_NEW_PAGE);
    }

    public void openOrDownloadDwApp(JSONObject para, BaseActivity activity) throws JSONException {
        String scheme = para.getString("scheme");
        String downloadUrl = para.getString("downloadurl");
        // Uri.parse does not validate, so an unhandled scheme shows up only when startActivity
        // throws. The catch treats that as the app not being installed.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
        try {
            activity.startActivity(i);
        } catch (Exception e) {
            //没有安装到设备
            Toast.makeText(activity, "您未安装该应用，请安装", Toast.LENGTH_SHORT).show();
            // Second attempt opens downloadurl with ACTION_VIEW. If nothing handles it either, the
            // error is only printed.
            Intent intent2 = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(downloadUrl));
            try {
                activity.startActivity(intent2);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
