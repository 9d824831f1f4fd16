/*
 * Starts bank payments requested by the page, either in an in-app WebPayActivity opened for a
 * result or, for appName "weixin", through the WeChat open SDK. For WeChat the JS callback name is
 * stored on the calling activity before the pay request is sent, so it is in place when the
 * asynchronous result comes back. registerWx and unregisterWx are static so other code can use
 * them, and both do nothing unless the NYMPH flavor matches.
 */
package cn.com.solvovex.mhsc.bacchus.js2androidcontroller;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import cn.com.solvovex.mhsc.bacchus.modules.annotation.ComponentController;
import cn.com.solvovex.mhsc.bacchus.test.WebPayModel;
import cn.com.solvovex.mhsc.bacchus.test.WxPayModel;
import cn.com.solvovex.mhsc.bacchus.view.BacchusActivity;
import cn.com.solvovex.mhsc.bacchus.view.WebPayActivity;
import cn.com.solvovex.mhsc.bacchus.view.activity.Const;
import cn.com.solvovex.mhsc.bacchus.view.activity.NewwebActivity;
import cn.com.solvovex.mhsc.utils.Flavor;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

@ComponentController("WebPayController")
public class WebPayController {
    private String TAG = "WebPayController";

    JSONObject jsonObject = new JSONObject();

    public void openBankWeb(JSONObject json, BaseActivity activity) throws JSONException {
        // All six keys are required; a missing one throws JSONException before the activity is
        // started.
        String title = json.getString("title");
        String url = json.getString("url");
        String callback = json.getString("callback");
        String bgcolor = json.getString("bgcolor");
        String fontcolor = json.getString("fontcolor");
        String returnicon = json.getString("returnicon");

        WebPayModel webPayModel = new WebPayModel("openBankWeb", title, url, callback, bgcolor, fontcolor, returnicon);

        Intent intent = new Intent(activity, WebPayActivity.class);
        intent.putExtra("model", webPayModel);
        // The request code lets the calling activity's onActivityResult tell this result apart
        // from others.
        activity.startActivityForResult(intent,REQUEST_OPEN_WEB_PAY);

    }
    /**
     * Public so the activity that receives the result can compare against the same code.
     */
    public static final int REQUEST_OPEN_WEB_PAY = 99;


    public void openBankApp(JSONObject json, BaseActivity activity) throws JSONException {
        String appName = json.getString("appName");
        // para is itself a JSON string, parsed only in the weixin branch; for any other appName
        // the values are read and nothing further happens, and no callback is invoked.
        String para = json.getString("para");
        String callback = json.getString("callback");


        if ("weixin".equals(appName)) {

            // Every field of the nested object is required; its "package" key ends up as the
            // request's packageValue.
            JSONObject jsonPara = new JSONObject(para);
            String mch_id = jsonPara.getString("mch_id");
            String prepay_id = jsonPara.getString("prepay_id");
            String packageName = jsonPara.getString("package");
            String nonce_str = jsonPara.getString("nonce_str");
            String timeStamp = jsonPara.getString("timeStamp");
            String sign = jsonPara.getString("sign");

            // For any other activity type no callback is stored, but the pay request is still
            // sent.
            if (activity instanceof NewwebActivity) {
                ((NewwebActivity) activity).setWxPayCallback(callback);
            } else if (activity instanceof BacchusActivity) {
                ((BacchusActivity) activity).setWxPayCallback(callback);
            }
            openWXPay(activity, new WxPayModel("openWxPay", mch_id, prepay_id, packageName, nonce_str, timeStamp, sign));

        }

    }

    private void openWXPay(BaseActivity activity, WxPayModel wxPayModel) {
        try {
            // Registration runs before every request, so the app ID is registered even in a
            // freshly started process, when the flavor matches.
            registerWx(activity);
            // This API instance is created with the app ID, unlike registerWx, which passes null
            // and registers the ID afterwards.
            IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, Const.getWxAppId());

            PayReq req = new PayReq();
            req.appId = Const.getWxAppId();
            req.partnerId = wxPayModel.getMch_id();
            req.prepayId = wxPayModel.getPrepay_id();
            req.nonceStr = wxPayModel.getNonce_str();
            req.timeStamp = wxPayModel.getTimeStamp();
            req.packageValue = wxPayModel.getPackageName();
            req.sign = wxPayModel.getSign();
            Log.e(TAG, "appId=" + req.appId + "\n" + "partnerId=" + req.partnerId + "\n"
                    + "prepayId=" + req.prepayId + "\n" + "nonceStr=" + req.nonceStr + "\n" + "timeStamp=" + req.timeStamp + "\n" + "packageValue=" + req.packageValue + "\n" + "sign=" + req.sign + "\n");

            // The checkArgs result is only logged; sendReq is called whatever it returns.
            Log.e(TAG, "checkArgs=" + req.checkArgs());
            // sendReq reports whether the request was handed to the WeChat client, not whether the
            // payment succeeded.
            boolean fl = msgApi.sendReq(req);

            Log.d(TAG, "invoke weixin client " + (fl ? "success" : "fail"));
        } catch (Exception e) {
            Toast.makeText(activity, "调起微信支付失败", Toast.LENGTH_SHORT).show();
        }
    }


    public static void registerWx(Context context) {
        if (Flavor.NYMPH.match()) {
            String appid = Const.getWxAppId();
            // The SDK instance is created without an app ID, and registerApp supplies it on the
            // next line.
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, null);
            iwxapi.registerApp(appid);
        }
    }

    public static void unregisterWx(Context context) {
        // Creates a fresh API instance with the app ID just to unregister it; without a matching
        // flavor nothing happens.
        if (Flavor.NYMPH.match())
            WXAPIFactory.createWXAPI(context, Const.getWxAppId()).unregisterApp();
    }


}
