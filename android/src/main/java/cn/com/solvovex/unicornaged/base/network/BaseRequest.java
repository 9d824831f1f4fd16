/*
 * Holds the request and response pipeline that every server call goes through, built on Retrofit
 * and OkHttp. A subclass supplies api(), securityType() and outClass(). A caller picks a params
 * method, which stores the input and sets requestType, then optionally calls build() with a
 * callback, and finally calls call() or callSync(). Those two run initRequest(), which creates a
 * fresh Retrofit Call for the chosen type, and then send it. dealResponse() sends replies to one
 * of two parsers depending on whether securityType() is empty. On a short-token error the secure
 * parser fetches a token and re-sends this same object.
 */
package cn.com.solvovex.unicornaged.base.network;

import android.text.TextUtils;
import android.util.Log;

import cn.com.solvovex.unicornaged.base.LitchiApp;
import cn.com.solvovex.unicornaged.base.user.InitConfigInfo;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.FileUploadObserver;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.MultipartBuilder;
import cn.com.solvovex.unicornaged.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/*
 * 请求基类
 * @param <IN>  参数类
 * @param <OUT> 返回值类
 */

public abstract class BaseRequest<IN extends RequestInBase, OUT extends RequestOutBase> {
    //各端接口地址
    public final static String BASE_URL = "https://api.example/";

    public static String DEVICE01_URL = "";
    public static String DEVICE02_URL = "";

    private static final String TAG = "Debug_Request";
    public static final String APP_ID = "unicorn_aged";
    public static final String MALL_URL = "http://mall.example:11002";
    public static final String IMAGE_URL = "http://images.example:10080";
    //安全申请
    public final static String SECURITY_SECURE = "secure";
    //通用申请
    public final static String SECURITY_COMMON = "common";

    /**
     * NONE is the value until a params method runs; initRequest() has no branch for it, so no Call
     * is built.
     */
    public enum RequestType {
        NONE, GET, POST, POST_SINGLE, UPLOAD, MORE_UPLOAD
    }

    /**
     * Set from the request Retrofit actually built, so it includes any query string; stays null
     * until the first send, and match() compares on it.
     */
    protected String url;
    /**
     * Replaced on every initRequest(), so cancel() and canceled() act on the most recent send,
     * including a re-send after a token refresh.
     */
    private Call<ResponseBody> call;
    private boolean holdCallback = false;

    private IN param;
    /**
     * Read when a reply arrives, not when the request is sent, so a later build() or token retry
     * reports to whichever callback is stored at that moment.
     */
    private RequestCallBack<OUT> callBackHolder;

    private RequestType requestType = RequestType.NONE;

    private File inFile;//图片文件
    HashMap<Integer, File> inFilePathMap;//图片文件

    private static TokenTotallyExpireHandler tokenTotallyExpireHandler;

    /**
     * A new Retrofit is built for every send, so getBaseUrl() is re-read each time and a changed
     * server address takes effect at once. The single variant below differs only in using
     * CLIENT_SINGLE as the call factory.
     */
    private Retrofit getRequestRetrofit(){
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .callFactory(LitchiApp.CLIENT)
                .build();
    }
    private Retrofit getRequestRetrofitSingle(){
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .callFactory(LitchiApp.CLIENT_SINGLE)
                .build();
    }

    /**
     * Static, so one handler serves every request; when set, a LONG_TOKEN_EXPIRED reply goes to it
     * and the request's own callback gets onCancel instead of onError.
     */
    public static void setTokenTotallyExpireHandler(TokenTotallyExpireHandler handler){
        tokenTotallyExpireHandler = handler;
    }

    /**
     * Selects a form-encoded POST; param must be non-null, because the POST builders call
     * toHashMap() on it directly.
     */
    public BaseRequest<IN, OUT> params(IN param) {
        this.param = param;
        requestType = RequestType.POST;
        return this;
    }
    public BaseRequest<IN, OUT> paramsSingle(IN param) {
        this.param = param;
        requestType = RequestType.POST_SINGLE;
        return this;
    }

    /**
     * The path is built from securityType() and api(). For example, with "secure" and "a/b" it is
     * APP_ID + "/secure/a/b"; a Weex request gives "secure/a/b"; an empty securityType() gives
     * just "a/b". The path is declared encoded, so its slashes reach the URL unescaped.
     */
    private void dealWithPostRequestParam() {
        BaseInterface baseInterface = getRequestRetrofit().create(BaseInterface.class);
        HashMap<String, String> params = param.toHashMap();
        String securityType = "";
        if (!TextUtils.isEmpty(securityType())) {
            if (isWeexRequest()) {
                securityType = securityType();
            } else {
                securityType = APP_ID + "/" + securityType();
            }
        }
        call = baseInterface.call(TextUtils.isEmpty(securityType) ? api() : securityType + "/" + api(), params, setCookie());
        url = call.request().url().toString();
        LogUtils.D(TAG, "接口url--->" + url + " | params : " + params.toString());
    }
    //使用 CLIENT_SINGLE 发起请求
    private void dealWithPostRequestParamSingle() {
        BaseInterface baseInterface = getRequestRetrofitSingle().create(BaseInterface.class);
        HashMap<String, String> params = param.toHashMap();
        String securityType = "";
        if (!TextUtils.isEmpty(securityType())) {
            if (isWeexRequest()) {
                securityType = securityType();
            } else {
                securityType = APP_ID + "/" + securityType();
            }
        }
        call = baseInterface.call(TextUtils.isEmpty(securityType) ? api() : securityType + "/" + api(), params, setCookie());
        url = call.request().url().toString();
        LogUtils.D(TAG, "接口url--->" + url + " | params : " + params.toString());
    }

    /**
     * Selects GET; unlike the POST variants, a null param is accepted and sends no query fields.
     */
    public BaseRequest<IN, OUT> paramsGet(IN param) {
        this.param = param;
        requestType = RequestType.GET;
        return this;
    }

    private void dealWithGetRequestParam() {
        BaseInterface baseInterface = getRequestRetrofit().create(BaseInterface.class);
        HashMap<String, String> params;
        if (param != null) {
            params = param.toHashMap();
        } else {
            params = new HashMap<>();
        }
        String securityType = "";
        if (!TextUtils.isEmpty(securityType())) {
            if (isWeexRequest()) {
                securityType = securityType();
            } else {
                securityType = APP_ID + "/" + securityType();
            }
        }
        // getCall puts the fields in the query string, so unlike POST they become part of url and
        // of match().
        call = baseInterface.getCall(TextUtils.isEmpty(securityType) ? api() : securityType + "/" + api(), params, setCookie());
        url = call.request().url().toString();
        LogUtils.D(TAG, "接口url--->" + url + " | params : " + params.toString());
    }

    public BaseRequest<IN, OUT> paramsWithFile(IN param, File file) {
        this.param = param;
        this.inFile = file;
        requestType = RequestType.UPLOAD;
        return this;
    }

    /**
     * The file goes out twice: once as image/png under the part-map key "filename", and once as a
     * form-data part named "image" that carries its own file name. Every text param becomes a
     * text/plain part in the same map, so a param named "filename" would replace the file entry.
     */
    private void dealWithUploadRequestParam() {
        BaseUploadFilesInterface baseInterface = getRequestRetrofit().create(BaseUploadFilesInterface.class);
        HashMap<String, String> params = param.toHashMap();
        Map<String, RequestBody> map = new HashMap<>();

        RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), inFile);
        map.put("filename", requestFile);

        for (Map.Entry<String, String> entry : params.entrySet()) {
            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), entry.getValue());
            map.put(entry.getKey(), body);
        }

        RequestBody requestBody1 = RequestBody.create(MediaType.parse("multipart/form-data"), inFile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", inFile.getName(), requestBody1);

        // securityType() is joined to APP_ID here without the empty check that the POST and GET
        // builders make.
        call = baseInterface.uploadFile(isWeexRequest() ? securityType() : APP_ID + "/" + securityType(), api(), setCookie(), map, body);
        url = call.request().url().toString();
        LogUtils.D(TAG, "接口url--->" + url + " | params : " + params.toString());
    }

    public BaseRequest<IN, OUT> paramsWithMoreFile(IN param, HashMap<Integer, File> inFilePathMap) {
        this.param = param;
        this.inFilePathMap = inFilePathMap;
        requestType = RequestType.MORE_UPLOAD;
        return this;
    }

    public void upLoadFiles(String url, List<File> files, FileUploadObserver<ResponseBody> responseBodyFileUploadObserver) {
        BaseUploadFilesInterface baseInterface = getRequestRetrofit().create(BaseUploadFilesInterface.class);
        //获取上传文件的MultipartBody
        MultipartBody multipartBody = MultipartBuilder.filesToMultipartBody(files, responseBodyFileUploadObserver);
        //进行网络请求
         baseInterface.uploadFiles(url, multipartBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBodyFileUploadObserver);
    }

    /**
     * The "dsbm" param must be a JSON array of objects with "clcategory" and "sectionid", and
     * entry i describes the file stored under key i. For example,
     * [{"clcategory":"a","sectionid":"s"},{"clcategory":"b","sectionid":""}] with files 0 and 1
     * gives a part named "a" with filename "s_1" and a part named "b" with filename
     * "no_sectionid_2".
     */
    private void dealWithMoreUploadRequestParam() {
        BaseUploadFilesInterface baseInterface = getRequestRetrofit().create(BaseUploadFilesInterface.class);
        HashMap<String, String> params = param.toHashMap();
        String clCategories = params.get("dsbm");
        List<String> clCategoryList = new ArrayList<>();
        List<String> sectionidList = new ArrayList<>();
        List<String> inFileTypeList = new ArrayList<>();
        // Parsing stops at the first JSONException, and the entries already read are kept.
        try {
            JSONArray jsonArray = new JSONArray(clCategories);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String clcategory = jsonObject.getString("clcategory");
                String sectionid = jsonObject.getString("sectionid");
                clCategoryList.add(clcategory);
                sectionidList.add(sectionid);
                // Every file in this path is sent with the image/jpeg type.
                inFileTypeList.add("image/jpeg");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, RequestBody> map = new HashMap<>();

        // All params are copied, so the raw "dsbm" string is also sent as a text part.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), entry.getValue());
            map.put(entry.getKey(), body);
        }
        List<MultipartBody.Part> parts = new ArrayList<>(inFilePathMap.size());
        // Files are looked up by the integer key i, so the map's keys must run from 0 to size
        // minus 1.
        for (int i = 0; i < inFilePathMap.size(); i++) {
            RequestBody requestBody1 = RequestBody.create(MediaType.parse(inFileTypeList.get(i)), inFilePathMap.get(i));
            String sectionid = "";
            if ("".equals(sectionidList.get(i)) || sectionidList.get(i) == null) {
                sectionid = "no_sectionid" + "_" + (i + 1);
            } else {
                sectionid = sectionidList.get(i) + "_" + (i + 1);
            }
            parts.add(MultipartBody.Part.createFormData(clCategoryList.get(i), sectionid, requestBody1));
        }

        call = baseInterface.moreUploadFile(isWeexRequest() ? securityType() : APP_ID + "/" + securityType(), api(), setCookie(), map, parts);
        url = call.request().url().toString();
        LogUtils.D(TAG, "接口url--->" + url + " | params : " + params.toString());
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * 获取网络请求数据
     */
    public BaseRequest<IN, OUT> build(RequestCallBack<OUT> callback) {
        //请用call方法执行网络请求
        if (callback == null) {
            return this;
        }
        this.callBackHolder = callback;
        return this;
    }

    /**
     * Builds a new Call on every send from the current param, cookie and base URL; this is what
     * lets the token retry re-send the same object.
     */
    private void initRequest() {
        switch (requestType) {
            case POST:
                dealWithPostRequestParam();
                break;
            case GET:
                dealWithGetRequestParam();
                break;
            case UPLOAD:
                dealWithUploadRequestParam();
                break;
            case MORE_UPLOAD:
                dealWithMoreUploadRequestParam();
                break;
            case POST_SINGLE:
                dealWithPostRequestParamSingle();
                break;
        }
    }

    /**
     * 真正的网络请求方法
     */
    public BaseRequest<IN, OUT> call() {
        initRequest();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dealResponse(false, response);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dealError(call, t);
            }
        });
        return this;
    }

    /**
     * Blocks the calling thread until the reply arrives, and the callbacks run on that thread.
     * Only IOException is turned into an onError; other exceptions from execute() propagate.
     */
    public BaseRequest<IN, OUT> callSync() {
        initRequest();
        Response<ResponseBody> response;
        try {
            response = call.execute();
            dealResponse(true, response);
        } catch (IOException e) {
            dealError(call, e);
        }
        return this;
    }

    /**
     * Used when securityType() is empty. It treats any 2xx reply with a body that parses as
     * success, without looking at the error code. Without a callback the reply is not read at all.
     */
    private void dealCommonResponse(boolean sync, Response<ResponseBody> response) {
        RequestCallBack<OUT> requestCallBack = callBackHolder;
        LogUtils.D(TAG, "dealCommonResponse,requestCallBack=" + requestCallBack);
        if (requestCallBack == null) {
            return;
        }
        ResponseBody body = response.body();
        LogUtils.D(TAG, "<---" + url + " | code : " + response.code());
        if (response.isSuccessful() && body != null) {
            try {
                // string() consumes the body, so the raw text is kept and passed to onSuccess next
                // to the parsed object.
                String string = body.string();
                LogUtils.D(TAG, "<---" + url + " \nresponse : " + string);
                OUT out = RequestOutBase.fromJson(string, outClass());
                requestCallBack.onSuccess(out, string, response);
            } catch (Exception e) {
                LogUtils.E(TAG, "Exception", e);
                e.printStackTrace();
                requestCallBack.onError("通信异常", e);
            }
        } else {
            // Non-2xx replies and 2xx replies without a body both end here, and the message
            // includes the HTTP status code.
            requestCallBack.onError("网络错误 " + response.code(), new Exception());
        }
    }

    /**
     * Used when securityType() is non-empty: after parsing, the reply's errorCode picks the
     * outcome, and a missing parsed object or missing code counts as a communication error.
     */
    private void dealUnicornResponse(boolean sync, Response<ResponseBody> response) {
        RequestCallBack<OUT> requestCallBack = callBackHolder;
        if (requestCallBack == null) {
            return;
        }
        ResponseBody body = response.body();
        LogUtils.D(TAG, "<---" + url + " | code : " + response.code());
        if (response.isSuccessful() && body != null) {
            try {
                String string = body.string();
                LogUtils.D(TAG, "<---" + url + " \nresponse : " + string);
                OUT out = RequestOutBase.fromJson(string, outClass());
                if (out == null || out.getErrorCode() == null) {
                    requestCallBack.onError("通信异常", new Exception());
                    return;
                }
                switch (out.getErrorCode()) {
                    case ErrorCodes.SHORT_TOKEN_EXPIRED:
                        // If the subclass returns false from acquireTokenWhenExpired(), no
                        // callback is invoked for this reply.
                        if (acquireTokenWhenExpired()) {
                            if (sync) {
                                Log.i("yyyyyyyyyyyyyy", "111111111");
                                tryGetTokenAndContinueSync();
                            } else {
                                tryGetTokenAndContinue();
                            }
                        }
                        break;
                    case ErrorCodes.LONG_TOKEN_EXPIRED:
                        // With a handler set, the caller hears onCancel, and the handler is
                        // expected to drive the user back to login; without one, the caller gets
                        // onError with RequestTokenFailException.
                        if(tokenTotallyExpireHandler != null){
                            tokenTotallyExpireHandler.handleTokenTotallyExpired();
                            requestCallBack.onCancel();
                        }else{
                            requestCallBack.onError("您的登录已过期，请重新登录", new RequestTokenFailException());
                        }
                        break;
                    case ErrorCodes.FORCE_UPDATE:
                        // The parsed reply travels inside the exception, so an error handler can
                        // read the update details through getUpdateInfo().
                        requestCallBack.onError("您的APP版本过低，请升级新版本", new ForceUpdateException(out));
                        break;
                    case ErrorCodes.SUCCESS:
                        requestCallBack.onSuccess(out, string, response);
                        break;
                    default:
                        // Any other code passes the server's own error text straight to the
                        // caller.
                        requestCallBack.onError(out.getErrText(), new Exception());
                        break;
                }
            } catch (Exception e) {
                LogUtils.E(TAG, "Exception", e);
                requestCallBack.onError("通信异常", e);
            }
        } else {
            requestCallBack.onError("网络错误 " + response.code(), new Exception());
        }
    }

    /**
     * The parser is chosen by securityType() alone. For example, BaseSecureRequest returns
     * "secure", so its replies are checked for error codes, while a subclass returning "" gets
     * plain parsing.
     */
    private void dealResponse(boolean sync, Response<ResponseBody> response) {
        if (!TextUtils.isEmpty(securityType())) {
            dealUnicornResponse(sync, response);
        } else {
            dealCommonResponse(sync, response);
        }
    }

    /**
     * The exception type is not inspected, so every transport failure gives the same message. A
     * cancelled Call reports nothing here, since cancel() already sent onCancel.
     */
    private void dealError(Call<ResponseBody> call, Throwable t) {
        RequestCallBack<OUT> requestCallBack = callBackHolder;
        if (requestCallBack != null && !call.isCanceled()) {
            requestCallBack.onError("网络错误！", t);
        }
    }

    /**
     * 取消请求
     */
    public void cancel() {
        LogUtils.D(TAG, "cancel---");
        if (call != null && !call.isCanceled()) {
            call.cancel();
            if (callBackHolder != null) {
                callBackHolder.onCancel();
            }
        }
    }

    /**
     * 已经被取消
     */
    public boolean canceled() {
        return call.isCanceled();
    }

    /**
     * 请求完毕后，通知回调取消
     */
    public void clearCallback() {
        LogUtils.D(TAG, "clearCallback---");
        callBackHolder.onCancel();
    }

    public IN getParam() {
        return param;
    }

    /**
     * Sent as the Cookie header on every send. The short token is read from CookieManager when
     * initRequest() runs, so a re-send picks up whatever token is stored at that time.
     */
    protected String setCookie() {
        StringBuilder builder = new StringBuilder();
        builder.append("TOKEN=");
        builder.append(CookieManager.getShortToken());
        LogUtils.D(TAG, "cookie:TOKEN=<hidden>");
        return builder.toString();
    }

    /**
     * 返回值类都会继承 RequestOutBase,因此这里可以抽象出来
     */
    protected abstract Class<OUT> outClass();

    /**
     * api接口名字
     */
    protected abstract String api();

    /**
     * 请求安全性类型，分 secure 和 common 两种
     */
    protected abstract String securityType();

    /**
     * Returning true drops the APP_ID prefix from the path.
     */
    protected boolean isWeexRequest() {
        return false;
    }

    /**
     * Runs a token request with its own callback. On success it re-sends this request through
     * call(), which rebuilds the Call, and with it the cookie, from scratch. A
     * RequestTokenFailException clears the stored long token before the error is passed to this
     * request's callback.
     */
    private void tryGetTokenAndContinue() {
        new TryGetTokenRequest()
                .holdCallback()
                .params(new TryGetTokenRequest.GetTokenIn())
                .build(new RequestCallBack<TryGetTokenRequest.GetTokenOut>() {
                    @Override
                    public void onSuccess(TryGetTokenRequest.GetTokenOut responseBean, String rawString, Response<ResponseBody> response) {
                        call();
                    }

                    @Override
                    public void onError(String message, Throwable t) {
                        if(t instanceof RequestTokenFailException){
                            CookieManager.setLongToken("");
                        }
                        RequestCallBack<OUT> h = callBackHolder;
                        if (h != null) {
                            h.onError(message, t);
                        }
                    }

                    @Override
                    public void onCancel() {
                        RequestCallBack<OUT> h = callBackHolder;
                        if (h != null) {
                            h.onCancel();
                        }
                    }
                })
                .call();
    }


    /**
     * The token request itself runs blocking on the current thread, but its success handler
     * re-sends this request through call(), which is asynchronous.
     */
    private void tryGetTokenAndContinueSync() {
        new TryGetTokenSyncRequest()
                .holdCallback()
                .params(new TryGetTokenSyncRequest.GetTokenIn())
                .build(new RequestCallBack<TryGetTokenSyncRequest.GetTokenOut>() {
                    @Override
                    public void onSuccess(TryGetTokenSyncRequest.GetTokenOut responseBean, String rawString, Response<ResponseBody> response) {
                        call();
                    }

                    @Override
                    public void onError(String message, Throwable t) {
                        if(t instanceof RequestTokenFailException){
                            CookieManager.setLongToken("");
                        }
                        RequestCallBack<OUT> h = callBackHolder;
                        if (h != null) {
                            h.onError(message, t);
                        }
                    }

                    @Override
                    public void onCancel() {
                        RequestCallBack<OUT> h = callBackHolder;
                        if (h != null) {
                            h.onCancel();
                        }
                    }
                })
                .callSync();
    }

    /**
     * Without a stored server address the fixed BASE_URL is used; otherwise the text up to, but
     * not including, the last "/" is used, so a stored value ending in "/x" loses the "/x".
     */
    protected String getBaseUrl() {
        return TextUtils.isEmpty(InitConfigInfo.getServeraddress()) ? BASE_URL :
                InitConfigInfo.getServeraddress().substring(0,
                        InitConfigInfo.getServeraddress().lastIndexOf("/"));
    }

    public BaseRequest<IN, OUT> holdCallback() {
        this.holdCallback = true;
        return this;
    }

    //检查url是否相同，是，说明是相同请求
    public boolean match(BaseRequest newRequest) {
        if (this.url != null && this.url.equals(newRequest.getUrl())) {
            return true;
        }
        return false;
    }

    public String getUrl() {
        return url;
    }

    //短token过期时是否重新获取token
    protected boolean acquireTokenWhenExpired() {
        return true;
    }


    /**
     * The method path is declared encoded, so callers can pass multi-segment paths such as
     * "secure/a/b".
     */
    interface BaseInterface {

        @FormUrlEncoded
        @POST("{method}")
        Call<ResponseBody> call(@Path(value = "method", encoded = true) String method,
                                @FieldMap Map<String, String> options, @Header("Cookie") String cookie);

        @GET("{method}")
        Call<ResponseBody> getCall(@Path(value = "method", encoded = true) String method,
                                   @QueryMap Map<String, String> options, @Header("Cookie") String cookie);
    }


    /**
     * The two upload methods put securityType and method into separate encoded path segments, so
     * the final URL is base + securityType + "/" + method.
     */
    interface BaseUploadFilesInterface {
        //单张图
        @Multipart
        @POST("{securityType}/{method}")
        Call<ResponseBody> uploadFile(
                @Path(value = "securityType", encoded = true) String securityType,
                @Path(value = "method", encoded = true) String method,
                @Header("Cookie") String cookie,
                @PartMap Map<String, RequestBody> params,
                @Part MultipartBody.Part file);
        //多张图
        @Multipart
        @POST("{securityType}/{method}")
        Call<ResponseBody> moreUploadFile(
                @Path(value = "securityType", encoded = true) String securityType,
                @Path(value = "method", encoded = true) String method,
                @Header("Cookie") String cookie,
                @PartMap Map<String, RequestBody> params,
                @Part List<MultipartBody.Part> file);

        /**
         * 上传多个文件
         *
         * @param url  请求地址
         * @param body 多文件请求体
         */
        @POST
        Observable<ResponseBody> uploadFiles(@Url String url,
                                             @Body MultipartBody body);
    }



}
