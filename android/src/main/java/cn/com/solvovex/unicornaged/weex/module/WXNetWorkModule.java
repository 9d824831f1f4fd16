/*
 * Lets Weex scripts send POST-style requests through the app's network handler and place a phone
 * call after confirmation. Each request result goes back to the script through one of two
 * callbacks.
 */
package cn.com.solvovex.unicornaged.weex.module;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import cn.com.solvovex.unicornaged.weex.DialogUtil;
import cn.com.solvovex.unicornaged.weex.WeexSupport;
import cn.com.solvovex.unicornaged.weex.interfaces.INetWorkCallBack;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class WXNetWorkModule extends WXModule {
    private static final String TAG = "WXNetWorkModule";

    @JSMethod(uiThread = true)
    public void post(String url,JSONObject map,final JSCallback callback,final JSCallback callbackFail) {
        // Turns the script's JSON object into a HashMap<String, String> through a JSON text round
        // trip, which is the map type the handler takes.
        HashMap<String,String> hashmap=JSONObject.parseObject(map.toJSONString(),new TypeReference<HashMap<String,String>>(){});
        // The handler is fetched per call for the instance's context. Success maps go to callback
        // and failure maps to callbackFail.
        WeexSupport.WEEX_CONTEXT.netWorkHandlerFactory().get(this.mWXSDKInstance.getContext()).networkRequest(url,hashmap ,new INetWorkCallBack() {
            @Override
            public void netWorkSuccess(Map<String, Object> map) {
                callback.invoke(map);
            }

            @Override
            public void netWorkFail(Map<String, Object> map) {
                callbackFail.invoke(map);
            }
        });
   }
    @JSMethod(uiThread = true)
    public void phoneCall(final String phone,String test) {
        // Shows the number as the dialog message with no title. Dialing happens only on the
        // positive button, and the negative button just dismisses the dialog.
        DialogUtil.showDialog(mWXSDKInstance.getContext(), null, phone, "呼叫", "取消", new DialogUtil.OnPositiveClickedListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Intent dialIntent =  new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                mWXSDKInstance.getContext().startActivity(dialIntent);
            }
        }, new DialogUtil.OnNegativeClickedListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }
}
