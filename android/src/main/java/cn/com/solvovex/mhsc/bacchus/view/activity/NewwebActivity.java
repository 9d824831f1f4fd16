/*
 * Hosts a WebView that loads the "url" extra and bridges JavaScript through prompt() messages and
 * a "Bacchus" interface object. EventBus ties the flow together: the activity registers in
 * onCreate and unregisters in onDestroy, and both its own WebView callbacks and other code post
 * ResponeEvent objects that handlerEvent sorts by event id. A load error records the failed URL in
 * lasturl, shows an exit button and switches to a local error page, whose reload link retries
 * lasturl. Most ways out start BacchusActivity with the "callback" extra and a parameter. Pay
 * results arrive by onActivityResult or the "OnWxPayResult" event and reach the page through
 * loadJsMethod.
 */
package cn.com.solvovex.mhsc.bacchus.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import butterknife.ButterKnife;

import cn.com.solvovex.mhsc.BaseEvent;
import cn.com.solvovex.mhsc.ResponeEvent;
import cn.com.solvovex.mhsc.bacchus.js2androidcontroller.WebPayController;
import cn.com.solvovex.mhsc.bacchus.modules.annotation.JsRequestProcessor;
import cn.com.solvovex.mhsc.bacchus.test.RedirectPageModel1;
import cn.com.solvovex.mhsc.bacchus.test.TestJsInterface;
import cn.com.solvovex.mhsc.bacchus.test.commonModel;
import cn.com.solvovex.mhsc.bacchus.view.BacchusActivity;
import cn.com.solvovex.mhsc.utils.DialogUtil;
import cn.com.solvovex.mhsc.utils.WingCallbackUtil;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;
import cn.com.solvovex.unicornaged.R;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * <p/>
 * 以webview展示页面
 */
public class NewwebActivity extends BaseActivity {

    WebView wvLoader;
    Button exit_button;
    /**
     * The page method name handed to BacchusActivity as "AppbackMethod" when this screen closes.
     */
    String callback;
    String callbackCancel;
    String callbackFailed;
    /**
     * Only the exact string "true" turns on the pay-flow exit button and the "GONE" event after
     * page loads.
     */
    String isAli;
    //失败页面的url地址
    private final String failurl = "file:///android_asset/error.html";

    //用于当网页打开链接是调用刷新
    private String loadurl;
    /**
     * Null until the first load error; reload from the error page loads this URL.
     */
    private String lasturl;

    private String TAG = "NewwebActivity";

    // 支付宝h5支付时的退出按钮
    Button exit_alipay;
    /**
     * Null until setWxPayCallback is called; used when the "OnWxPayResult" event arrives.
     */
    String wxPayCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_newweb);

        ButterKnife.bind(this);
        initView();

        exit_button.setVisibility(View.GONE);
        Intent intent = getIntent();
        // Registered before the WebView is set up, so the "GONE" and "failButton1" events posted
        // by its own callbacks reach handlerEvent.
        EventBus.getDefault().register(this);
        //拿到上一页传递的url链接
        loadurl = intent.getStringExtra("url");
        callback = intent.getStringExtra("callback");
        callbackCancel = intent.getStringExtra("callbackcancel");
        callbackFailed = intent.getStringExtra("callbackfailed");
        isAli = intent.getStringExtra("isAli");
        exit_alipay.setVisibility(View.GONE);
        exit_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel posts "webCancel" with callbackCancel on the bus and finishes without
                // starting BacchusActivity.
                RedirectPageModel1 model1 = new RedirectPageModel1("webCancel", callbackCancel, "");

                ResponeEvent event = new ResponeEvent(1);
                event.setEvent(model1);
                EventBus.getDefault().post(event);
                finish();
            }
        });
        if ("true".equals(isAli)) {
            //支付宝支付时显示退出按钮
            exit_alipay.setVisibility(View.VISIBLE);
        }
        wvLoader.setVisibility(View.VISIBLE);
        initWebView();
    }
    private void initView() {
        wvLoader = findViewById(R.id.newwv_loader);
        exit_button = findViewById(R.id.exit_button1);
        exit_alipay = findViewById(R.id.exit_alipay);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerEvent(ResponeEvent event) {
        // Only events with an empty error message are handled; the event id maps to a code, and
        // unknown ids stay -1 and are ignored. event.getEvent() must not be null.
        if (TextUtils.isEmpty(event.getErrorMsg())) {
            String eventId = event.getEvent().getEventId();
            int code = -1;
            switch (eventId) {
                case "close":
                    code = 0;
                    break;
                case "failButton1":
                    code = 1;
                    break;
                case "GONE":
                    code = 2;
                    break;
                case "OnWxPayResult":
                    code = 3;
                    break;
                default:
                    break;
            }
            switch (code) {
                case 0:
                    // A "close" event's payload must be a RedirectPageModel1, or this cast throws
                    // ClassCastException.
                    RedirectPageModel1 model1 = (RedirectPageModel1) event.getEvent();
                    callBackToMainActivityAndFinish(model1.getPara());
                    break;
                case 1:
                    // The exit button appears only after a load error; each error sets a fresh
                    // listener that posts "webFail" with callbackFailed and then finishes.
                    exit_button.setVisibility(View.VISIBLE);
                    exit_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RedirectPageModel1 model = new RedirectPageModel1("webFail", callbackFailed, "");
                            ResponeEvent event = new ResponeEvent(1);
                            event.setEvent(model);
                            EventBus.getDefault().post(event);
                            finish();
                        }
                    });
                    break;
                case 2:
                    // "GONE" is posted from onPageFinished for a non-error page in the pay flow,
                    // so the error exit button gives way to the pay exit button.
                    exit_button.setVisibility(View.GONE);
                    exit_alipay.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    // Runs the stored wxPayCallback in the page; if it was never set,
                    // String.valueOf turns null into the text "null", and that is what the page
                    // receives.
                    WebPayController.unregisterWx(this);
                    loadJsMethod(wxPayCallback);
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing true also deletes the WebView's disk cache files, not only the memory cache.
        wvLoader.clearCache(true);
        EventBus.getDefault().unregister(this);
    }


    /**
     * 初始化WebView
     */
    private void initWebView() {

        // The default user agent is read first so the suffix is appended to it rather than
        // replacing it.
        String userAgent = wvLoader.getSettings().getUserAgentString();
        wvLoader.getSettings().setJavaScriptEnabled(true);
        wvLoader.getSettings().setUserAgentString(userAgent + " Bacchus/dip");

        //支持javascript脚本
        wvLoader.getSettings().setJavaScriptEnabled(true);
        // Lets page script open new windows without a user gesture.
        wvLoader.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置可以支持缩放
        wvLoader.getSettings().setSupportZoom(true);
        // 不显示缩放工具
        wvLoader.getSettings().setDisplayZoomControls(false);
        // Together with overview mode below, this scales pages to the screen width.
        wvLoader.getSettings().setUseWideViewPort(true);
        wvLoader.getSettings().setAllowFileAccess(true);
        //设置手动可缩放
        wvLoader.getSettings().setBuiltInZoomControls(true);
        //页面自动适应手机屏幕
        wvLoader.getSettings().setLoadWithOverviewMode(true);

        // 关闭本地文件的跨域访问权限
        wvLoader.getSettings().setAllowFileAccessFromFileURLs(false);
        wvLoader.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // 开启HTML5 DB/LocalStorage支持
        wvLoader.getSettings().setDomStorageEnabled(true);
        // 开启地理定位支持
        wvLoader.getSettings().setGeolocationEnabled(true);
        // 开启应用缓存
        wvLoader.getSettings().setAppCacheEnabled(true);


        wvLoader.loadUrl(loadurl);
        //测试js交互代码
        wvLoader.addJavascriptInterface(new TestJsInterface(this), "Bacchus");

        wvLoader.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                Uri dataUri = Uri.parse(message);
                if ("js".equals(dataUri.getScheme()) && "webview".equals(dataUri.getAuthority())) {
                    String function = dataUri.getQueryParameter("function");
                    //若为失败页面的内部点击命令
                    if (dataUri.getQueryParameter("component").equals("failController")) {
                        if (function.equals("reload")) {
                            //点击重连，重新调用loadUrl加载
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    wvLoader.loadUrl(lasturl);
                                }
                            });
                        } else {
                            //点击关闭，关闭页面
                            finish();
                        }
                        return true;
                    } else {
                        // Every other component goes to JsRequestProcessor, and its returned
                        // string becomes the value of the page's prompt() call through confirm.
                        String methodReturnDataForJs = JsRequestProcessor.process(dataUri, NewwebActivity.this);
                        result.confirm(methodReturnDataForJs);
                        return true;
                    }
                }
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // The alert is shown as an app dialog; confirm runs on dismiss, so the page's
                // alert() stays blocked until the dialog closes, however it is closed.
                DialogUtil.showDialog(NewwebActivity.this, "提示", message, "确定", new DialogUtil.OnPositiveClickedListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        result.confirm();
                    }
                });
                return true;
            }
        });

        wvLoader.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Posts "GONE" only in the pay flow and only for a page other than the error page,
                // so the failure exit button stays up while the error page shows.
                if (!failurl.equals(wvLoader.getUrl()) && "true".equals(isAli)){
                    BaseEvent GONE = new BaseEvent("GONE");
                    ResponeEvent event = new ResponeEvent(1);
                    event.setEvent(GONE);
                    EventBus.getDefault().post(event);
                }
            }

            /**
             * 全局接收加载错误
             */
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {

                // Records the failed request's URL for reload, posts "failButton1" to show the
                // exit button, and then loads the error page.
                exit_alipay.setVisibility(View.GONE);
                lasturl = webResourceRequest.getUrl().toString();
                commonModel model = new commonModel("failButton1");
                ResponeEvent event = new ResponeEvent(1);
                event.setEvent(model);
                EventBus.getDefault().post(event);
                // Skips loading when the error page is already showing, so an error while it loads
                // does not load it again and again.
                if (!failurl.equals(wvLoader.getUrl())) {
                    wvLoader.loadUrl(failurl);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, final String url) {
                //判断是否为和http或https协议开头的请求
                if (url.startsWith("http") || url.startsWith("https")) {
                    // For http(s) URLs the payment SDK's PayTask decides whether this is an H5 pay
                    // URL and takes it over; when the result comes back, onBackPressed returns to
                    // BacchusActivity with an empty parameter.
                    PayTask task = new PayTask(NewwebActivity.this);
                    //获取H5支付结果
                    boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                        @Override
                        public void onPayResult(final H5PayResultModel result) {
                            //支付结果返回后关闭当前页
                            onBackPressed();
                        }
                    });
                    if (isIntercepted) {
                        return true;
                    }
                } else {
                    // Non-http schemes return true, so the WebView does not load them and nothing
                    // else happens.
                    return true;
                }
                // False lets the WebView load the URL itself.
                return false;
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_OPEN_WEB_PAY is handled; its "callback" extra, the same key NewPageActivity
        // puts in its result, is run in the page. Other request codes go to super.
        switch (requestCode) {
            case WebPayController.REQUEST_OPEN_WEB_PAY:
                if (data != null) {
                    String callback = data.getStringExtra("callback");
                    loadJsMethod(callback);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void execCallback(String para, String... strings) {
        WingCallbackUtil.execCallback(wvLoader, para, strings);
    }

    /**
     * 执行有交互性质的Js方法
     *
     * @param callback
     */
    public void loadJsMethod(String callback) {
        // Example: callback a"b becomes javascript:AppUtil.doCallbackAction("a\"b"), so the value
        // arrives as one string argument.
        wvLoader.loadUrl("javascript:AppUtil.doCallbackAction(" + toJsStringLiteral(callback) + ")");

    }

    /**
     * JSONObject.quote adds quotes and escapes quotes, backslashes and control characters. % is
     * escaped because javascript: URLs are percent-decoded before they run, so "50%" stays
     * literal. U+2028 and U+2029 are escaped because they end lines in older JavaScript string
     * literals.
     */
    private static String toJsStringLiteral(String value) {
        return JSONObject.quote(String.valueOf(value))
                .replace("%", "\\u0025")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    // 设置微信支付结果的js回调
    public void setWxPayCallback(String callback) {
        this.wxPayCallback = callback;
    }

    public void shutDownByWeb(String para) {
        // A close requested by the page returns para to BacchusActivity.
        callBackToMainActivityAndFinish(para);
    }

    private void callBackToMainActivityAndFinish(String param) {
        // Starts BacchusActivity with "AppbackMethod" set to callback and "AppbackPara" set to
        // param, then finishes this page.
        Intent intent = new Intent(this, BacchusActivity.class);
        intent.putExtra("AppbackMethod", callback);
        intent.putExtra("AppbackPara", param);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back never moves through WebView history here; it always leaves with an empty parameter.
        callBackToMainActivityAndFinish("");
    }
}
