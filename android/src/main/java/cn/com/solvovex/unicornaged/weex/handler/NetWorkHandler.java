/*
 * Runs HTTP requests asked for by Weex pages through the app's BaseRequest pipeline and returns
 * the results as plain maps. networkRequest shows a loading dialog, then builds a WeexRequest
 * whose URL is the configured server address, or a fixed fallback host, followed by the api path.
 * The parameters sent are whatever RequestInBase.toHashMap supplies, with the caller's params
 * added on top. On success or error the dialog is hidden and the JSON body, or a single errortext
 * entry, is turned into a map for INetWorkCallBack. Cancelling the dialog cancels the request made
 * by the latest call.
 */
package cn.com.solvovex.unicornaged.weex.handler;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import cn.com.solvovex.unicornaged.base.loading.LoadingDialog;
import cn.com.solvovex.unicornaged.base.network.BaseRequest;
import cn.com.solvovex.unicornaged.base.network.RequestCallBack;
import cn.com.solvovex.unicornaged.base.network.RequestInBase;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import cn.com.solvovex.unicornaged.base.user.InitConfigInfo;
import cn.com.solvovex.unicornaged.utils.LogUtils;
import cn.com.solvovex.unicornaged.weex.interfaces.INetWorkCallBack;
import cn.com.solvovex.unicornaged.weex.interfaces.INetWorkHandler;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class NetWorkHandler implements INetWorkHandler {

    private static final String TAG = "NetWorkHandler";
    /**
     * Created once per handler and reused by every request made through it, so with several
     * requests in flight the first callback to run hides it for all of them.
     */
    private LoadingDialog dialog;

    public NetWorkHandler(Context context) {
        dialog = LoadingDialog.get(context);
    }

    @Override
    public void networkRequest(String api, HashMap<String, String> params, INetWorkCallBack callBack) {
        LogUtils.D(TAG, "networkRequest  invoke");
        if(dialog != null) {
            dialog.show();
        }

        // call() starts the request after holdCallback and build; the returned request is kept so
        // the cancel listener set below can reach it.
        BaseRequest request = new WeexRequest().api(api).params(new WeexRequestIn(params)).holdCallback().build(new RequestCallBack<WeexRequestOut>() {
            @Override
            public void onSuccess(WeexRequestOut weexRequestOut, String json, Response<ResponseBody> attach) {
                LogUtils.D(TAG, "networkRequest onSuccess  invoke");
                if(dialog != null) {
                    dialog.hide();
                }

                Map<String, Object> result = new HashMap<>();
                // Copies each top-level key of the response body into the result; nested values
                // stay fastjson objects, so {"errorcode":"0","data":{...}} yields keys errorcode
                // and data.
                JSONObject jsonObject = JSONObject.parseObject(json);
                for (String key : jsonObject.keySet()) {
                    result.put(key, jsonObject.get(key));
                }

                callBack.netWorkSuccess(result);
            }

            @Override
            public void onError(String message, Throwable err) {
                LogUtils.E(TAG, "networkRequest onError  invoke,err:" + err.getMessage());
                if(dialog != null) {
                    dialog.hide();
                }

                Map<String, Object> result = new HashMap<>();
                JSONObject jsonObject = new JSONObject();
                // String.valueOf turns a null message into the text "null", so the failure map
                // always holds exactly one key, errortext.
                jsonObject.put("errortext", String.valueOf(message));
                for (String key : jsonObject.keySet()) {
                    result.put(key, jsonObject.get(key));
                }
                callBack.netWorkFail(result);
            }

            @Override
            public void onCancel() {
                if(dialog != null) {
                    dialog.hide();
                }
            }
        }).call();

        // Replaced on every call, so the dialog only ever cancels the most recent request; the
        // canceled() check stops a second cancel on a request that has already stopped.
        dialog.getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(!request.canceled()) {
                    request.cancel();
                }
            }
        });
    }

    static class WeexRequestIn extends RequestInBase {

        /**
         * transient keeps the raw map out of serializers that honour the modifier; the params
         * reach the request only through toHashMap.
         */
        private transient HashMap<String,String> map;

        public WeexRequestIn(HashMap<String, String> map) {
            this.map = map;
        }

        @Override
        public HashMap<String, String> toHashMap() {
            // Caller entries are added after the base entries, so a caller key with the same name
            // overwrites the base value.
            HashMap<String, String> result = super.toHashMap();
            result.putAll(map);
            return result;
        }
    }

    static class WeexRequestOut extends RequestOutBase {}

    /**
     * Keeps the full request URL in the api field and returns it from securityType, while api()
     * returns an empty string and isWeexRequest reports true.
     */
    static class WeexRequest extends BaseRequest<WeexRequestIn,WeexRequestOut> {

        private String api;

        @Override
        protected Class<WeexRequestOut> outClass() {
            return WeexRequestOut.class;
        }

        @Override
        protected String api() {
            return "";
        }

        @Override
        protected boolean isWeexRequest() {
            return true;
        }

        @Override
        protected String securityType() {
            return api;
        }

        public WeexRequest api(String api) {
            if(TextUtils.isEmpty(InitConfigInfo.getServeraddress())) {
                this.api = "https://api.example/" + api;
            } else {
                this.api = InitConfigInfo.getServeraddress() + api;
            }
            return this;
        }
    }


    @Override
    public String getWeexBaseUrl() {
        return InitConfigInfo.getWeexpageurl();
    }

    @Override
    public String getServerUrl() {
        return InitConfigInfo.getServeraddress();
    }
}
