/*
 * Handles bridge calls from the web page that leave the page: opening another app by URL scheme,
 * redirecting, payment-app and face-check requests, location and map navigation. Except for
 * TransferNewApp when a handler app exists, each method copies its JSON arguments, including the
 * names of JS callbacks, into a model, wraps it in a ResponeEvent built with 1, and posts it on
 * the default EventBus, so whichever subscriber handles those events does the real work. Each
 * method returns at once with a JSONObject that the shown code never fills, so outcomes can reach
 * the page only through the callback names carried in the models.
 */
package cn.com.solvovex.mhsc.bacchus.js2androidcontroller;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import cn.com.solvovex.mhsc.BaseApplication;
import cn.com.solvovex.mhsc.ResponeEvent;
import cn.com.solvovex.mhsc.bacchus.modules.annotation.ComponentController;
import cn.com.solvovex.mhsc.bacchus.test.AliFaceModel;
import cn.com.solvovex.mhsc.bacchus.test.AlipayModel;
import cn.com.solvovex.mhsc.bacchus.test.FailTransferModel;
import cn.com.solvovex.mhsc.bacchus.test.MLocationModel;
import cn.com.solvovex.mhsc.bacchus.test.NavigationModel;
import cn.com.solvovex.mhsc.bacchus.test.RedirectModel;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@ComponentController("SchemeController")
public class SchemeController {
    private String TAG = "SchemeController";
    /**
     * Shared object returned by TransferNewApp; RedirectNewPage and openAlipay declare a local of
     * the same name and return that instead.
     */
    JSONObject jsonObject = new JSONObject();

    public JSONObject TransferNewApp(JSONObject json, BaseActivity activity) throws JSONException {
        // getString throws JSONException when schemeUrl is absent, and that exception goes to the
        // caller; optString gives an empty string rather than null, so a missing success callback
        // is still put as an empty extra.
        String url = json.getString("schemeUrl");
        String callbackfail = json.optString("callbackfailed");
        String callBackSuccess = json.optString("callbacksuccess");
        if (url.indexOf("?") == -1) {
            url = url + "?";
        }
        url = url + "&Schema_Bacchus=bacchus&Host_Bacchus=main.app";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        PackageManager packageManager = BaseApplication.getInstance().getPackageManager();
        // resolveActivity returns null when no installed activity handles this VIEW URI, and that
        // chooses the failure event instead of letting startActivity throw
        // ActivityNotFoundException.
        ComponentName componentName = intent.resolveActivity(packageManager);
        if (componentName != null) {
            // NEW_TASK is needed because the start goes through the application context, not an
            // activity; setFlags replaces any flags already on the intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            if (callBackSuccess != null) {
                // The target app receives the success callback name under the "AppbackMethod"
                // extra.
                intent.putExtra("AppbackMethod", callBackSuccess);
            }
            BaseApplication.getInstance().startActivity(intent);
        } else {
            // The failure model carries the URL with the appended parameters, not the raw
            // schemeUrl, together with the failure callback name.
            FailTransferModel failTransferModel = new FailTransferModel("FailTransfer", url, callbackfail);
            ResponeEvent responeEvent = new ResponeEvent(1);
            responeEvent.setEvent(failTransferModel);
            EventBus.getDefault().post(responeEvent);
        }
        return jsonObject;
    }

    public JSONObject RedirectNewPage(JSONObject json, BaseActivity activity) throws JSONException {
        String url = json.getString("schemeUrl");
        String paraStr = json.optString("paraString");
        String callBackSuccess = json.optString("callbacksuccess");
        String callbackfail = json.optString("callbackfailed");
        JSONObject jsonObject = new JSONObject();
        // Unlike FailTransferModel, this model takes the callbacks first and the URL last; only
        // schemeUrl is required.
        RedirectModel redirectModel = new RedirectModel("redirect", callBackSuccess, callbackfail, url);
        ResponeEvent responeEvent = new ResponeEvent(1);
        responeEvent.setEvent(redirectModel);
        EventBus.getDefault().post(responeEvent);
        return jsonObject;
    }

    /**
     * js接口：打开Alipay
     */
    public JSONObject openAlipay(JSONObject json, BaseActivity activity) throws JSONException {
        // Only schemeUrl is required; the success, failure and cancel callbacks default to empty
        // strings and are all handed on in that order.
        String url = json.getString("schemeUrl");
        String CallbackSuccess = json.optString("callbacksuccess");
        String CallbackFailed = json.optString("callbackfailed");
        String CallbackCancel = json.optString("callbackcancel");
        JSONObject jsonObject = new JSONObject();
        AlipayModel alipayModel = new AlipayModel("openAli", url, CallbackSuccess, CallbackFailed, CallbackCancel);
        ResponeEvent responeEvent = new ResponeEvent(1);
        responeEvent.setEvent(alipayModel);
        EventBus.getDefault().post(responeEvent);
        return jsonObject;
    }

    /**
     * js接口：启用支付宝人脸识别
     */
    public JSONObject openaliface(JSONObject json, BaseActivity activity) throws JSONException {
        // Every key here is read with optString, so missing values become empty strings and this
        // body never throws JSONException itself.
        String CallbackSuccess = json.optString("callbacksuccess");
        String CallbackFailed = json.optString("callbackfailed");
        String url = json.optString("url");
        String appId = json.optString("appid");

        AliFaceModel alipayModel = new AliFaceModel("openAliFace", appId, url, CallbackSuccess, CallbackFailed);
        ResponeEvent responeEvent = new ResponeEvent(1);
        responeEvent.setEvent(alipayModel);
        EventBus.getDefault().post(responeEvent);
        return new JSONObject();
    }


    /**
     * js接口：获取定位信息
     */
    public JSONObject getCurrentPosition(JSONObject json, BaseActivity activity) throws JSONException {


        String callbackSuccess = json.optString("callbacksuccess");

        // The model is built with both numeric fields set to 0 and only a success callback; no
        // failure callback is read.
        MLocationModel mLocationModel = new MLocationModel("getCurrentPosition", 0, 0, callbackSuccess);
        ResponeEvent responeEvent = new ResponeEvent(1);
        responeEvent.setEvent(mLocationModel);
        EventBus.getDefault().post(responeEvent);
        return new JSONObject();

    }


    /**
     * js接口：执行导航
     */
    public JSONObject openMap(JSONObject json, BaseActivity activity) throws JSONException {
        // Coordinates, names and appkey are forwarded as raw strings without parsing, so missing
        // keys arrive as empty strings and no numeric check happens here.
        String slat = json.optString("slat");
        String slon = json.optString("slon");
        String sname = json.optString("sname");
        String dlat = json.optString("dlat");
        String dlon = json.optString("dlon");
        String dname = json.optString("dname");
        String appkey = json.optString("appkey");

        NavigationModel model = new NavigationModel("openMap", slat, slon, sname, dlat, dlon, dname, appkey);
        ResponeEvent responeEvent = new ResponeEvent(1);
        responeEvent.setEvent(model);
        EventBus.getDefault().post(responeEvent);
        return new JSONObject();
    }

}
