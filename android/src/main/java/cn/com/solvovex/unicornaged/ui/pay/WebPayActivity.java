/*
 * Hosts a payment page in a WebView and loads the URL passed as the url extra. Every navigation is
 * intercepted. Links whose scheme does not start with http are not loaded at all. http and https
 * links are first offered to the Alipay SDK, which either takes them over as an Alipay payment or
 * declines; when it declines, the WebView loads them itself. When the SDK reports a result, the
 * result code goes back to the caller with RESULT_OK and the screen closes.
 */
package cn.com.solvovex.unicornaged.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.utils.LogUtils;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;

/**
 * 打开银行H5界面
 */
public class WebPayActivity extends BaseActivity {

    public static final String TAG = "WebPayActivity";

    @BindView(R.id.wv_ibank_view)
    WebView wvIbankView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ibank);

        bindViews();

        initWebView();
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        WebSettings settings = wvIbankView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Appends a fixed token to the default user agent, so the served pages can tell this
        // WebView apart.
        settings.setUserAgentString(settings.getUserAgentString() + " bacchus");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAllowFileAccess(true);
        // Disables the cache, so every load comes from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvIbankView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.D(TAG, "WebViewClient url = " + url);
                // Both branches return true, so the WebView never navigates on its own; any http
                // URL that the SDK does not claim is loaded explicitly instead.
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    // 非http(s)地址不在WebView中加载
                    return true;
                } else {
                    if (!isAliPay(url)) {
                        view.loadUrl(url);
                    }
                    return true;
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        // With no url extra the WebView stays blank.
        if (!TextUtils.isEmpty(url))
            wvIbankView.loadUrl(url);
    }

    /**
     * 调用支付宝进行支付
     *
     * @param url
     * @return
     */
    private boolean isAliPay(String url) {
        // payInterceptorWithUrl returns true when the SDK handles the URL itself; the callback
        // then runs later with the payment result.
        final PayTask task = new PayTask(this);
        return task.payInterceptorWithUrl(url, true, new H5PayCallback() {
            @Override
            public void onPayResult(final H5PayResultModel result) {
                final String url = result.getReturnUrl();
                final String returnCode = result.getResultCode();
                LogUtils.D(TAG, "getReturnUrl url = " + url);
                LogUtils.D(TAG, "getReturnUrl returnCode = " + returnCode);
                Intent intent = new Intent();
                intent.putExtra("result", returnCode);
                intent.putExtra("paytype", "alipay");
                // The caller receives the SDK's result code under result and alipay under paytype;
                // the return URL is only logged.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public IIBankPresenter providePresenter() {
        return null;
    }

    @Override
    protected void dealLoginEvent(boolean isLogin) {

    }

}
