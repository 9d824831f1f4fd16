/*
 * Shows a payment web page under a title bar styled from the WebPayModel passed in the intent.
 * onCreate inflates the layout, lets ButterKnife wire the back icon, then initView reads the
 * model, colors the bar and title, picks the back icon and has WebViewConfigUtils set up the web
 * view and load the URL. The bar tap, the back icon, system back and shutDownByWeb each call
 * setResult before closing, so the caller gets RESULT_OK with the model's callback string.
 * execCallback runs named callbacks in the same web view through WingCallbackUtil.
 */
package cn.com.solvovex.mhsc.bacchus.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.solvovex.mhsc.bacchus.test.WebPayModel;
import cn.com.solvovex.mhsc.utils.WingCallbackUtil;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;
import cn.com.solvovex.unicornaged.R;

/**
 * Description: 网页支付页面
 */

public class WebPayActivity extends BaseActivity {
    ImageView backIv;

    TextView titleTv;

    FrameLayout toolbar;

    private WebPayModel model;

    private String title;

    private String bgcolor;

    private String fontcolor;

    private String returnicon;

    private String callback;

    private String url;

    private WebViewConfigUtils configUtils;

    LinearLayout failLayout;

    ProgressBar loadingPb;

    BacchusWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bacchus_web_pay);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void execCallback(String callback, String... datas) {
       WingCallbackUtil.execCallback(webView,callback,datas);
    }

    private void initView() {
        backIv = findViewById(R.id.iv_back);
        titleTv = findViewById(com.arseeds.idcard.R.id.tv_title);
        webView = findViewById(R.id.web_view);
        toolbar = findViewById(R.id.layout_title_bar);
        loadingPb = findViewById(R.id.pb_loading);
        failLayout = findViewById(R.id.load_fail);
        configUtils = new WebViewConfigUtils(this, failLayout);
        Intent primalIntent = getIntent();
        // The "model" extra is required: without it the model is null and the next line throws.
        model = primalIntent.getParcelableExtra("model");
        url = model.getUrl();
        title = model.getTitle();
        callback = model.getCallback();
        bgcolor = model.getBgcolor();
        fontcolor = model.getFontColor();
        returnicon = model.getReturnicon();
        titleTv.setText(title);
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException on anything else, so bgcolor and fontcolor must arrive in such
        // a form.
        toolbar.setBackgroundColor(Color.parseColor(bgcolor));
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult();
                finish();
            }
        });
        titleTv.setTextColor(Color.parseColor(fontcolor));
        //设置backIv
        if ("1".equals(returnicon)) {
            backIv.setImageResource(R.mipmap.icon_back_white);
        } else {
            backIv.setImageResource(R.mipmap.icon_back_gray);
        }
        configUtils.initWebView(webView).setLoadingView(loadingPb).loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * This records the result and closes the page.
     */
    @OnClick(R.id.iv_back)
    public void onBackClick() {
        //设置返回值
        setResult();
        finish();
    }

    @Override
    public void onBackPressed() {
        // The result is set before super finishes the activity, so it reaches the caller.
        setResult();
        super.onBackPressed();
    }

    private void setResult(){
        Intent intent = new Intent();
        intent.putExtra("callback", callback);
        setResult(RESULT_OK, intent);
    }

    public void shutDownByWeb() {
        setResult();
        finish();
    }
}
