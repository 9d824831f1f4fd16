/*
 * Shows a URL in a WebView under a toolbar styled from the NewPageParamModel passed as the
 * "params" extra. When the page closes, the model's callback string goes back to the caller under
 * "callback" with RESULT_OK. The page can close in three ways: the close button, back when
 * configUtils.goBack() returns false, or shutDownByWeb from the page. Each of them calls
 * setResult() and then finish(). Calls into page JavaScript go through WingCallbackUtil on this
 * webView.
 */
package cn.com.solvovex.mhsc.bacchus.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.solvovex.mhsc.bacchus.test.NewPageParamModel;
import cn.com.solvovex.mhsc.bacchus.view.WebViewConfigUtils;
import cn.com.solvovex.mhsc.utils.WingCallbackUtil;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;
import cn.com.solvovex.unicornaged.R;

/**
 * <p>
 * 新页面加载传入的url，关闭后将新页面的js回调返回给调用方
 * </p>
 */

public class NewPageActivity extends BaseActivity {
    ImageView backIv;
    TextView titleTv;
    WebView webView;
    FrameLayout toolbar;
    LinearLayout failLayout;
    TextView backTv;
    TextView closeTv;
    ProgressBar loadingPb;
    LinearLayout backLayout;

    private String url;
    private String title;
    private String callback;
    private String bgcolor;
    private String fontcolor;
    private String returnicon;
    private WebViewConfigUtils configUtils;
    private NewPageParamModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_page);
        // Binding attaches the back-layout and close click handlers; failLayout is looked up
        // before initView because WebViewConfigUtils takes it in its constructor.
        ButterKnife.bind(this);
        failLayout = findViewById(R.id.load_fail);
        configUtils = new WebViewConfigUtils(this, failLayout);
        initView();
    }

    @Override
    public void execCallback(String para, String... params) {
        WingCallbackUtil.execCallback(webView, para, params);
    }

    private void initView() {
        backIv = findViewById(R.id.iv_back);
        // The title id comes from a different R class than the other views, and this layout must
        // contain it or setText below fails on null.
        titleTv = findViewById(com.arseeds.idcard.R.id.tv_title);
        webView = findViewById(R.id.web_view);
        toolbar = findViewById(R.id.layout_title_bar);
        failLayout = findViewById(R.id.load_fail);
        backTv = findViewById(R.id.tv_back);
        closeTv = findViewById(R.id.tv_close);
        loadingPb = findViewById(R.id.pb_loading);

        Intent intent = getIntent();
        // The "params" extra is required: without it model is null and the next line throws.
        model = intent.getParcelableExtra("params");
        url = model.getUrl();
        title = model.getTitle();
        callback = model.getCallback();
        bgcolor = model.getBgcolor();
        fontcolor = model.getFontColor();
        returnicon = model.getReturnicon();
        titleTv.setText(title);
        // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" ("#FFFFFF" is opaque
        // white) and throws on anything else, null included, so bgcolor and fontcolor must be
        // valid colour strings.
        toolbar.setBackgroundColor(Color.parseColor(bgcolor));
        titleTv.setTextColor(Color.parseColor(fontcolor));
        backTv.setTextColor(Color.parseColor(fontcolor));
        closeTv.setTextColor(Color.parseColor(fontcolor));

        // "1" picks the white back arrow; any other value, including null, picks the gray one.
        if ("1".equals(returnicon)) {
            backIv.setImageResource(R.mipmap.icon_back_white);
        } else {
            backIv.setImageResource(R.mipmap.icon_back_gray);
        }

        configUtils
                .initWebView(webView)
                .setLoadingView(loadingPb)
                .loadUrl(url);
    }

    @OnClick(R.id.layout_back)
    public void onBackClick() {
        onBackPressed();
    }

    @OnClick(R.id.tv_close)
    public void onCloseClick() {
        setResult();
        finish();
    }

    @Override
    public void onBackPressed() {
        // A false return from goBack() is taken to mean there is nothing left to go back to, so
        // the page closes and returns its callback.
        if (!configUtils.goBack()) {
            setResult();
            finish();
        }
    }

    /**
     * The result carries only the "callback" extra, and RESULT_OK is used for every way of
     * closing, so the caller cannot tell back from close.
     */
    private void setResult() {
        Intent intent = new Intent();
        intent.putExtra("callback", callback);
        setResult(RESULT_OK, intent);
    }

    /**
     * 由web请求关闭当前页
     */
    public void shutDownByWeb(){
        setResult();
        finish();
    }
}
