package cn.com.solvovex.mhsc.bacchus.view;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import cn.com.solvovex.bacchus.utils.webview.OnBaseJSInterfaceListener;
import cn.com.solvovex.bacchus.utils.webview.OnBaseJsPromptListener;
import cn.com.solvovex.mhsc.BaseApplication;
import cn.com.solvovex.mhsc.BaseEvent;
import cn.com.solvovex.mhsc.ResponeEvent;
import cn.com.solvovex.mhsc.bacchus.modules.annotation.JsRequestProcessor;
import cn.com.solvovex.mhsc.bacchus.modules.download.view.activity.DownloadManageActivity;
import cn.com.solvovex.mhsc.bacchus.modules.download.view.service.DownloadService;
import cn.com.solvovex.mhsc.bacchus.test.BackPressedModel;
import cn.com.solvovex.mhsc.bacchus.test.BitmapModel;
import cn.com.solvovex.mhsc.bacchus.test.RedirectPageModel1;
import cn.com.solvovex.mhsc.bacchus.util.AlertUtils;
import cn.com.solvovex.mhsc.bacchus.util.webview.CacheManager;
import cn.com.solvovex.mhsc.utils.DialogUtil;
import cn.com.solvovex.mhsc.utils.FileAndImgPicker;
import cn.com.solvovex.mhsc.utils.Flavor;
import cn.com.solvovex.mhsc.utils.ui.UIUtils;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;
import cn.com.solvovex.unicornaged.base.LitchiApp;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.FileIOTool;
import com.solvovex.framework.util.SecUtil;
import com.zhy.http.okhttp.https.HttpsUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewConfigUtils {
    private String TAG = "WebViewConfigUtils";
    private boolean isLoadFinished = false;
    private LinearLayout linearLayout;
    private BaseActivity context;
    private OnPageLoadFinishListener onPageLoadFinishListener;
    private OnPageOverLoadListener onPageOverLoadListener;
    private OnPageLoadingProgressChangedListener onPageLoadingProgressChangedListener;
    private OnBaseJsPromptListener onJsPromptListener;
    private OnBaseJSInterfaceListener listener;
    private WebView webView;
    /**
     * Appended to the user agent, so every request carries the suffix " Bacchus/dip".
     */
    private String agentName = "dip";
    /**
     * Set only by loadUrl; deepClearCache passes it to CacheManager, so it is null until a URL has
     * been loaded through this class.
     */
    private String orinalUrl;
    private String initJsMethod;
    /**
     * Also set only by loadUrl, so a failController reload returns to the last URL passed in here,
     * not to a page reached by in-page navigation.
     */
    private String lasturl;
    private String flag;
    /**
     * Passed into the RedirectPageModel1 posted when the page sends the SchemeController dismiss
     * prompt.
     */
    private String callback;
    private String callbackcancel;
    private String callbackfailed;
    private View loadingView;
    /**
     * Starts true and is cleared by the first onPageFinished or by controllFailView, so an "error"
     * page title triggers the fail view only until then.
     */
    private Boolean loadfailFlag = true;
    /**
     * Set by controllFailView; while true, onPageFinished skips loadFinish, so the fail layout is
     * not covered again by the WebView.
     */
    private boolean loadingfailed = false;
    /**
     * Bound to the looper of the thread that builds this object and used only to delay loadFinish.
     */
    private Handler handler = new Handler();
    /**
     * Once set, it stays true, so under the animation condition at most one delayed loadFinish is
     * ever scheduled and later page finishes return early.
     */
    private boolean hideLoadingRequestSend = false;
    /**
     * Stamped by loadUrl and compared in onPageFinished to keep the loading view up for at least
     * LAUNCHER_PLAY_DURATION.
     */
    private long firstLoadTime = 0;
    /**
     * Minimum time in milliseconds that the loading view stays up after loadUrl when the animation
     * wait applies.
     */
    private static final long LAUNCHER_PLAY_DURATION = 1200;
    /**
     * False only while a delayed loadFinish is pending; it stops loadJsMethod and onPageFinished
     * from hiding the loading view early.
     */
    private boolean loadingViewFreed = true;


    public WebViewConfigUtils(BaseActivity context, LinearLayout linearLayout) {
        this.context = context;
        this.linearLayout = linearLayout;
    }

    public boolean isLoadingfailed() {
        return loadingfailed;
    }

    public void setLoadingfailed(boolean loadingfailed) {
        this.loadingfailed = loadingfailed;
    }

    public Boolean getLoadfailFlag() {
        return loadfailFlag;
    }

    public void setLoadfailFlag(Boolean loadfailFlag) {
        this.loadfailFlag = loadfailFlag;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getCallbackcancel() {
        return callbackcancel;
    }

    public void setCallbackcancel(String callbackcancel) {
        this.callbackcancel = callbackcancel;
    }

    public String getCallbackfailed() {
        return callbackfailed;
    }

    public void setCallbackfailed(String callbackfailed) {
        this.callbackfailed = callbackfailed;
    }

    /**
     * Needs initWebView first, because it makes the stored webView visible right away and hides
     * the new loading view, undoing the GONE state set there.
     */
    public WebViewConfigUtils setLoadingView(View loadingView) {
        this.loadingView = loadingView;
        loadingView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * @param onPageLoadFinishListener 当页面加载完成会回调
     */
    public void setOnPageLoadFinishListener(OnPageLoadFinishListener onPageLoadFinishListener) {
        this.onPageLoadFinishListener = onPageLoadFinishListener;
    }

    public void setOnPageOverLoadListener(OnPageOverLoadListener onPageOverLoadListener) {
        this.onPageOverLoadListener = onPageOverLoadListener;
    }

    /**
     * 设置页面加载进度改变时的监听器
     */
    public WebViewConfigUtils setOnPageLoadingProgressChangedListener(OnPageLoadingProgressChangedListener onPageLoadingProgressChangedListener) {
        this.onPageLoadingProgressChangedListener = onPageLoadingProgressChangedListener;
        return this;
    }

    /**
     * 设计Promt监听器
     */
    public WebViewConfigUtils setJsPromptListener(OnBaseJsPromptListener onJsPromptListener) {
        this.onJsPromptListener = onJsPromptListener;
        return this;
    }

    /**
     * 设计页面初始化之后需要调用的javascript方法名
     */
    public WebViewConfigUtils setInitJsMethod(String initJsMethod) {
        this.initJsMethod = initJsMethod;
        return this;
    }

    /**
     * 设置与javascript交互的接口
     */
    public WebViewConfigUtils setJsInterface(OnBaseJSInterfaceListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 回调Js指定方法
     */
    public void loadJsMethod(final String jsMethod) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Log.d(TAG, "run: 4.4");
                    //4.4以后的回调方式
                    if (null != jsMethod && !jsMethod.equals("")) {
                        String str = jsMethod.substring(0, jsMethod.indexOf("("));
                        String judgementUrl = "(function (){ if(typeof(" + str + ")=='function'){return true } }());";
                        webView.evaluateJavascript(judgementUrl, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                if (value.equals("true")) {
                                    webView.evaluateJavascript(jsMethod, new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String value) {
                                            Log.i("tag", value);
                                        }
                                    });
                                }
                            }
                        });
                    }
                } else {
                    Log.d(TAG, "run: 4.3");
                    //4.3以前的回调方式
                    webView.loadUrl("javascript:" + jsMethod);
                }

                // Same guard as in onPageFinished: the loading view is left alone while a delayed
                // loadFinish is pending.
                if (loadingView != null && loadingViewFreed) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Removes children from index 0 until one child remains, so only the last child of the
     * WebView's parent stays; the parent must be a LinearLayout or the cast throws.
     */
    public void hideErrorPage() {
        LinearLayout wc = (LinearLayout) webView.getParent();
        while (wc.getChildCount() > 1) {
            wc.removeViewAt(0);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public WebViewConfigUtils initWebView(WebView webView) {
        this.webView = webView;
        this.isLoadFinished = false;

        webView.setVisibility(View.GONE);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        }

        // Reads the default user agent first so the app suffix is appended to it rather than
        // replacing it.
        String userAgent = this.webView.getSettings().getUserAgentString();
        this.webView.getSettings().setUserAgentString(userAgent + " Bacchus/" + agentName);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setAllowFileAccess(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);

        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setGeolocationEnabled(true);
        this.webView.getSettings().setTextZoom(100);
        this.webView.getSettings().setAllowFileAccessFromFileURLs(false);
        this.webView.getSettings().setAllowUniversalAccessFromFileURLs(false); //是否允许通过file url加载的 Javascript 读取其他的本地文件 .建议关闭
        this.webView.getSettings().setAppCacheEnabled(true); //开启 Application Caches 功能


        //缓存模式分为一下几种：
        //LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
        //LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
        //LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
        //LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。


        this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        this.webView.getSettings().setBlockNetworkImage(false);
        // Points the application cache at the app-wide cache directory from LitchiApp.
        String cacheDirPath = LitchiApp.instance().getCacheDir().getPath();
        this.webView.getSettings().setAppCachePath(cacheDirPath);                  //设置  Application Caches 缓存目录

        // Starts a DownloadService download and opens the download manager screen. The file name
        // is the URL-decoded text after the last "/", e.g. ".../files/a%20b.pdf" gives "a b.pdf";
        // a query string stays part of the name.
        this.webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                String downName = url.substring(url.lastIndexOf("/") + 1);
                downName = URLDecoder.decode(downName);
                DownloadService.startDownload(context, url, downName);
                Intent intent = new Intent(context, DownloadManageActivity.class);
                context.startActivity(intent);
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient() {

            // Pending chooser callbacks for the old and new file chooser APIs; each holds at most
            // one callback, and an earlier one is answered with null before it is replaced, so
            // WebView is never left waiting on it.
            private ValueCallback<Uri> mFilePathCallback;
            private ValueCallback<Uri[]> mFilePathCallbackArray;

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Treats a page title containing "error" (case-insensitive) as a failed load, but
                // only while loadfailFlag is still true.
                if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error") && loadfailFlag) {
                    controllFailView();
                }
            }

            /**
             * js prompt提示alert
             */
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                Uri uri = Uri.parse(message);
                if (("js".equals(uri.getScheme())) && ("webview".equals(uri.getAuthority()))) {
                    String function = uri.getQueryParameter("function");
                    String component = uri.getQueryParameter("component");
                    if ((function.equals("dismiss")) && (component.equals("SchemeController"))) {
                        // If para is missing, or it fails to decode or parse, backPara stays ""
                        // and the close event is still posted.
                        String backPara = "";
                        String para = uri.getQueryParameter("para");
                        if (para != null) {
                            try {
                                para = URLDecoder.decode(para, "utf-8");
                                JSONObject jsonpara = new JSONObject(para);
                                backPara = jsonpara.getString("backpara");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        RedirectPageModel1 redirectPageModel1 = new RedirectPageModel1("close", callback, backPara);
                        ResponeEvent event = new ResponeEvent(1);
                        event.setEvent(redirectPageModel1);
                        EventBus.getDefault().post(event);
                        return true;
                    }

                    // A reload clears the cache and reloads lasturl; any other function for this
                    // component finishes the host activity.
                    if (component.equals("failController")) {
                        if (function.equals("reload")) {
                            webView.clearCache(true);
                            webView.loadUrl(lasturl);
                        } else {
                            context.finish();
                        }
                        return true;
                    }
                    result.confirm(JsRequestProcessor.process(uri, context));
                    return true;
                }
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // The result is confirmed on dismiss rather than in the button handler, so the
                // page's alert() call returns however the dialog closes.
                DialogUtil.showDialog(UIUtils.getActivityFromContext(context), "提示", message, "确定", new DialogUtil.OnPositiveClickedListener() {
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

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {


                // Cancel maps to false and OK to true in the page's confirm() call; the dialog
                // cannot be dismissed with the back key.
                AlertDialog.Builder localBuilder = new AlertDialog.Builder(view.getContext());

                localBuilder.setTitle("提示")
                        .setMessage(message)
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.cancel();
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });

                //按返回键时
                localBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                });
                //不可被返回键取消
                localBuilder.setCancelable(false);

                AlertDialog alertDialog = localBuilder.create();
                alertDialog.show();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Forwards WebView's 0–100 progress unchanged to the listener, if one is set.
                if (onPageLoadingProgressChangedListener != null) {
                    onPageLoadingProgressChangedListener.onPageLoadingProgressChanged(newProgress);
                }


            }

            /**
             * 5.0版本一下可调用此方法实现图片文件选择(根据项目情况调整)
             */
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = valueCallback;
                showChoseFileDialog(acceptType);
            }


            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                if (mFilePathCallbackArray != null) {
                    mFilePathCallbackArray.onReceiveValue(null);
                }
                mFilePathCallbackArray = filePathCallback;
                String accept = "";
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                if (acceptTypes != null && acceptTypes.length != 0) {
                    accept = acceptTypes[0];
                }
                showChoseFileDialog(accept);
                return true;
            }

            // Both cancel and selection go through handleCallback, so the pending callback is
            // answered on either path.
            private void showChoseFileDialog(String acceptTypes) {
                FileAndImgPicker.create(context, acceptTypes)
                        .setCancel(new FileAndImgPicker.MyDismiss() {
                            @Override
                            public void dismiss() {
                                //取消选择,返回null
                                handleCallback(null);
                            }
                        })
                        .setUriCallback(new FileAndImgPicker.MyUri() {
                            @Override
                            public void getUri(Uri uri) {
                                handleCallback(uri);
                            }
                        })
                        .show();
            }

            // Picks the callback by SDK level, sends a one-element array or a single Uri (null on
            // cancel), then clears the field so each callback is answered once.
            private void handleCallback(Uri uri) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (mFilePathCallbackArray != null) {
                        if (uri != null) {
                            mFilePathCallbackArray.onReceiveValue(new Uri[]{uri});
                        } else {
                            mFilePathCallbackArray.onReceiveValue(null);
                        }
                        mFilePathCallbackArray = null;
                    }
                } else {
                    if (mFilePathCallback != null) {
                        if (uri != null) {
                            mFilePathCallback.onReceiveValue(uri);
                        } else {
                            mFilePathCallback.onReceiveValue(null);
                        }
                        mFilePathCallback = null;
                    }
                }
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {


            // Notifies the listener with view.getUrl(), which is the page being left, not the
            // requested URL, then applies the default decision.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (onPageOverLoadListener != null) {
                    onPageOverLoadListener.onPageOverLoad(view.getUrl());
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                if (url.startsWith("weixin://wap/pay")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        Toast.makeText(context, "您没有安装微信客户端，无法完成支付", Toast.LENGTH_SHORT).show();
                    }
                }

                // HTTP(S) URLs and HTML containing a form go to PayTask. If it does not intercept,
                // false is returned and WebView loads the URL normally.
                if (url.startsWith("http") || url.startsWith("https") || url.contains("<form")) {
                    PayTask task = new PayTask(context);
                    boolean isIntercepted = task.payInterceptorWithUrl(url, true,
                            new H5PayCallback() {
                                final String backupUrl = url;

                                @Override
                                public void onPayResult(final H5PayResultModel result) {

                                    // The result is handled on the UI thread, because WebView
                                    // calls must run there.
                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A WebPayActivity host is shut down. Otherwise the
                                            // returned URL is loaded, or, if it is empty and the
                                            // result code is "4000", the original intercepted URL
                                            // is reloaded.
                                            BaseActivity activity = UIUtils.getBaseActivityFromContext(context);
                                            if (activity instanceof WebPayActivity) {
                                                ((WebPayActivity) activity).shutDownByWeb();
                                            } else {
                                                final String url = result.getReturnUrl();
                                                if (!TextUtils.isEmpty(url)) {
                                                    webView.loadUrl(url);
                                                } else {
                                                    if ("4000".equals(result.getResultCode())) {
                                                        webView.loadUrl(backupUrl);
                                                    }
                                                }
                                            }
                                        }
                                    });
                                }
                            });

                    return isIntercepted;
                }
                // Any other scheme returns true: WebView does not load it and nothing else opens
                // it.
                return true;
            }


            @Override
            public void onPageFinished(WebView view, String url) {

                if (onPageLoadFinishListener != null) {
                    onPageLoadFinishListener.onPageLoadFinish();
                }

                // Cookies are persisted through CookieSyncManager before Lollipop and
                // CookieManager.flush from Lollipop on.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    CookieSyncManager.getInstance().sync();
                } else {
                    CookieManager.getInstance().flush();
                }

                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(initJsMethod)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                webView.evaluateJavascript(initJsMethod, new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {

                                    }
                                });
                            } else {
                                webView.loadUrl("javascript:" + initJsMethod);
                            }
                        }
                        if (loadingView != null && (!loadingfailed)) {
                            // The minimum loading time applies only when the host is a
                            // BacchusActivity and the build flavor is KXB or KXB_BETA.
                            final boolean needWaitAnimation = (context instanceof BacchusActivity) && (Flavor.KXB.match() || Flavor.KXB_BETA.match());
                            if (needWaitAnimation) {
                                // Example: a page finishing 500 ms after loadUrl gives a gap of
                                // 500 < 1200, so loadFinish is posted 700 ms later. A page taking
                                // 1500 ms skips the delay and calls loadFinish directly.
                                long loadingGapTime = System.currentTimeMillis() - firstLoadTime;
                                if (!hideLoadingRequestSend && loadingGapTime < LAUNCHER_PLAY_DURATION) {
                                    hideLoadingRequestSend = true;
                                    loadingViewFreed = false;
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadFinish();
                                            loadingViewFreed = true;
                                        }
                                    }, LAUNCHER_PLAY_DURATION - loadingGapTime);
                                    return;
                                } else if (hideLoadingRequestSend) {
                                    // A delayed hide is already scheduled, so this page finish
                                    // leaves loadFinish to it.
                                    return;
                                }
                            }

                            loadFinish();
                        }
                    }
                });
                // Because the runnable above has already run, loadingViewFreed is false here when
                // a delayed hide was just scheduled, so the view stays visible until it fires.
                if (loadingView != null && loadingViewFreed) {
                    loadingView.setVisibility(View.GONE);
                }
                super.onPageFinished(view, url);

                loadfailFlag = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.d(TAG, "onReceivedError: " + description);
                controllFailView();
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {

                // This overload only logs before deferring to super; it does not call
                // controllFailView itself.
                Log.d(TAG, "onReceivedError: " + error.toString());
                super.onReceivedError(webView, request, error);
            }

            // Continues the load only if isIssuedByBundledRoot accepts the certificate; otherwise
            // the request is cancelled.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler,
                                           SslError error) {
                Log.i("tag", error.toString());
                if (isIssuedByBundledRoot(error)) {
                    sslErrorHandler.proceed();
                } else {
                    sslErrorHandler.cancel();
                }
            }

            @SuppressWarnings("deprecation")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String urlString) {

                try {
                    URL url = new URL(urlString);
                    if (url.toString().toLowerCase().indexOf("https") == 0) {
                        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
                        try {
                            InputStream[] certificates = new InputStream[1];
                            certificates[0] = LitchiApp.instance().getApplicationContext().getResources().getAssets().open("dwroot.crt");
                            SSLSocketFactory sSLSocketFactory = HttpsUtils.getSslSocketFactory(certificates, null, null).sSLSocketFactory;
                            connection.setSSLSocketFactory(sSLSocketFactory);
                        } catch (Exception e) {
                        }
                        connection.setHostnameVerifier(new HostnameVerifier() {
                            @Override
                            public boolean verify(String hostname, SSLSession session) {
                                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                            }
                        });
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return super.shouldInterceptRequest(view, urlString);
            }

            @SuppressLint("NewApi")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {//5.0及以上才会调用到这

                try {
                    URL url = new URL(request.getUrl().toString());
                    if (url.toString().toLowerCase().indexOf("https") == 0) {
                        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
                        InputStream[] certificates = new InputStream[1];
                        certificates[0] = LitchiApp.instance().getApplicationContext().getResources().getAssets().open("dwroot.crt");
                        SSLSocketFactory sSLSocketFactory = HttpsUtils.getSslSocketFactory(certificates, null, null).sSLSocketFactory;

                        connection.setSSLSocketFactory(sSLSocketFactory);
                        connection.setHostnameVerifier(new HostnameVerifier() {
                            @Override
                            public boolean verify(String hostname, SSLSession session) {
                                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                            }
                        });
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return super.shouldInterceptRequest(view, request);
            }
        });
        return this;
    }

    /**
     * Accepts only errors whose sole problem is an untrusted issuer. Any date, hostname or invalid
     * flag returns false, e.g. UNTRUSTED alone can pass but UNTRUSTED plus IDMISMATCH cannot. The
     * server certificate's DER bytes come from the "x509-certificate" entry of
     * SslCertificate.saveState. The certificate must be currently valid and signed directly by the
     * key in the dwroot.crt asset, so a chain through an intermediate fails. Any exception yields
     * false.
     */
    private boolean isIssuedByBundledRoot(SslError error) {
        if (!error.hasError(SslError.SSL_UNTRUSTED) || error.hasError(SslError.SSL_NOTYETVALID)
                || error.hasError(SslError.SSL_EXPIRED) || error.hasError(SslError.SSL_IDMISMATCH)
                || error.hasError(SslError.SSL_DATE_INVALID) || error.hasError(SslError.SSL_INVALID)) {
            return false;
        }
        SslCertificate sslCertificate = error.getCertificate();
        if (sslCertificate == null) {
            return false;
        }
        InputStream rootStream = null;
        try {
            Bundle bundle = SslCertificate.saveState(sslCertificate);
            byte[] encoded = bundle == null ? null : bundle.getByteArray("x509-certificate");
            if (encoded == null) {
                return false;
            }
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            X509Certificate serverCert = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(encoded));
            rootStream = LitchiApp.instance().getApplicationContext().getResources().getAssets().open("dwroot.crt");
            X509Certificate root = (X509Certificate) factory.generateCertificate(rootStream);
            serverCert.checkValidity();
            serverCert.verify(root.getPublicKey());
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // The asset stream is closed on every path, including the early false returns taken
            // after it was opened.
            if (rootStream != null) {
                try {
                    rootStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Needs a non-null loadingView and webView. It is the counterpart of controllFailView: it
     * shows the page, posts FailBackControll "true" and sets BacchusActivity.BackFlag.
     */
    public void loadFinish() {
        loadingView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        BackPressedModel model = new BackPressedModel("FailBackControll", "true");
        ResponeEvent event = new ResponeEvent(1);
        event.setEvent(model);
        EventBus.getDefault().post(event);
        BacchusActivity.BackFlag = true;
    }

    public boolean isLoadFinshed() {
        // Returns the flag that initWebView resets to false.
        return isLoadFinished;
    }

    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * @param url 加载页面路径
     */
    public void loadUrl(String url) {
        // The timestamp feeds the minimum-loading calculation in onPageFinished, and the statusBar
        // event is posted even when webView is null.
        firstLoadTime = System.currentTimeMillis();
        orinalUrl = url;
        lasturl = url;
        if (webView != null) {
            webView.loadUrl(url);
        } else {
            AlertUtils.getInstance(context).showToast("请先初始化浏览器");
        }
        BaseEvent event = new BaseEvent("statusBar");
        ResponeEvent event1 = new ResponeEvent(1);
        event1.setEvent(event);
        EventBus.getDefault().post(event1);

    }

    /**
     * @param html 加载html字符串
     */
    public void loadBaseWithUrl(String html) {
        // Loads HTML with about:blank as both base and history URL, so relative links in it do not
        // resolve to any server.
        if (webView != null) {
            webView.loadDataWithBaseURL("about:blank", html, "text/html", "utf-8", "about:blank");
        } else {
            AlertUtils.getInstance(context).showToast("请先初始化浏览器");
        }
    }

    /**
     * 返回上一页
     */
    public boolean goBack() {
        // Returns false when there is no history, so the caller can handle the back press itself.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * 深度清除缓存
     */
    public void deepClearCache() {
        CacheManager.clearAppCache(webView, orinalUrl);
    }

    /**
     * 清除缓存
     */
    public void clearCache() {
        if (webView != null)
            webView.clearCache(true);
    }

    /**
     * 获取当前的网页链接
     */
    public String getCurrentUrl() {
        if (webView != null) {
            return webView.getUrl();
        }
        return null;
    }

    /**
     * 当页面加载完成会回调该监听
     */
    public interface OnPageLoadFinishListener {
        void onPageLoadFinish();
    }

    public interface OnPageOverLoadListener {
        void onPageOverLoad(String url);
    }

    public interface OnPageLoadingProgressChangedListener {
        void onPageLoadingProgressChanged(int newProgress);
    }

    /**
     * Clears the page and history, detaches the view from its parent, then destroys it; the view
     * must still have a parent, or the cast result is null and removeView throws.
     */
    public void destoryWebview(WebView webView) {
        webView.loadUrl(null);
        webView.clearHistory();
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
    }

    /**
     * Replaces the layout params with FrameLayout params that keep the current measured width,
     * which is 0 if the view has not been laid out yet.
     */
    public void changeScreenHeight(int height) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(webView.getWidth(), height);
        webView.setLayoutParams(layoutParams);

    }

    /**
     * Switches to the fail layout and posts FailBackControll "false". If files/dwoa.txt exists and
     * the package name contains "kxb", it first base64-decodes the file's JSON "code" string,
     * writes the bytes to dwoa.png and posts the decoded bitmap as "failButton".
     */
    public void controllFailView() {
        String absolutePath = context.getFilesDir().getAbsolutePath();
        File file = new File(absolutePath, "dwoa.txt");
        File fileImg = new File(absolutePath, "dwoa.png");

        if (file.exists() && BaseApplication.getInstance().getPackageName().indexOf("kxb") != -1) {
            String s = "";
            try {
                BufferedReader br = new BufferedReader(new FileReader(file));
                String line = "";
                StringBuffer sb = new StringBuffer();
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                s = sb.toString();
                JSONObject jsonObject = new JSONObject(s);
                s = jsonObject.getString("code");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
                // With unreadable JSON, s becomes "" and the bytes are empty, so decodeByteArray
                // returns null and the event carries a null bitmap.
                s = "";
            }

            byte[] bytes = new byte[0];
            try {
                bytes = SecUtil.base64Decode(s);
                FileIOTool.writeBytesToFile(bytes, fileImg);
            } catch (AppException e) {
                e.printStackTrace();
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            BitmapModel model1 = new BitmapModel("failButton", bitmap);
            ResponeEvent event = new ResponeEvent(1);
            event.setEvent(model1);
            EventBus.getDefault().post(event);

        }
        // INVISIBLE rather than GONE keeps the WebView's layout space while linearLayout is shown.
        webView.setVisibility(View.INVISIBLE);
        linearLayout.setVisibility(View.VISIBLE);

        Log.d(TAG, "onReceivedError: " + BacchusActivity.BackFlag);
        BackPressedModel model = new BackPressedModel("FailBackControll", "false");
        ResponeEvent event = new ResponeEvent(1);
        event.setEvent(model);
        EventBus.getDefault().post(event);
        Log.d(TAG, "onReceivedError: " + BacchusActivity.BackFlag);
        // Both flags block repeat work: onPageFinished no longer calls loadFinish, and
        // onReceivedTitle no longer triggers this method.
        loadingfailed = true;
        loadfailFlag = false;

    }


}
