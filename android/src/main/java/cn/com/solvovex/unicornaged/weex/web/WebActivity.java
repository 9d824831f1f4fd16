package cn.com.solvovex.unicornaged.weex.web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.solvovex.unicornaged.base.network.BaseRequest;
import cn.com.solvovex.unicornaged.base.user.InitConfigInfo;

/**
 * Shows a web page with a title bar. Extras: "title", "url" and "type": webView (url is a full
 * address), article and userAgreement (url is an article id, shown from the server's article page),
 * userLuck (the server's lucky-draw page), wxxcx (a WeChat mini program, which needs WeChat).
 */
public class WebActivity extends AppCompatActivity {
    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra("type");
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        if ("wxxcx".equals(type)) {
            Toast.makeText(this, "请在微信小程序中使用该功能", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleTv = new TextView(this);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        titleTv.setPadding(pad, pad, pad, pad);
        titleTv.setText(title == null ? "" : title);
        titleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        root.addView(titleTv);
        webView = new WebView(this);
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(pageUrl(type, url));
    }

    /**
     * The address to load for the page type.
     */
    static String pageUrl(String type, String url) {
        if ("article".equals(type) || "userAgreement".equals(type)) {
            return serverBase() + "/" + BaseRequest.APP_ID + "/common/content/article?articleid=" + url;
        }
        if ("userLuck".equals(type)) {
            return serverBase() + (TextUtils.isEmpty(url) ? "/" + BaseRequest.APP_ID + "/activities.do?method=attachTurnTable" : url);
        }
        return url == null ? "about:blank" : url;
    }

    /**
     * The API server as the calls use it: the configured address up to its last "/", without it.
     */
    private static String serverBase() {
        String address = InitConfigInfo.getServeraddress();
        if (TextUtils.isEmpty(address)) {
            address = BaseRequest.BASE_URL;
        }
        return address.substring(0, address.lastIndexOf("/"));
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
