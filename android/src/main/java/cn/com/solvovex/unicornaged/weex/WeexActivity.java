/*
 * Activity that renders one Weex page chosen by its Intent. The page name comes from "pageName",
 * or from "name" if that is empty. The bundle url comes from the intent data, and the extras
 * become render options. The page name "刷新" is special: it ignores the intent and loads
 * vipShopping.js from the configured Weex base url. The activity re-renders after a successful
 * login and listens on EventBus for a CommonEvent that tells it to finish. The static sInstance
 * points at the live activity from onCreate until onDestroy.
 */
package cn.com.solvovex.unicornaged.weex;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.base.user.InitConfigInfo;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.ui.main.event.CommonEvent;
import cn.com.solvovex.unicornaged.utils.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeexActivity extends BaseActivity implements IWXRenderListener {
    private String TAG = "WeexActivity";

    /**
     * Static reference to the current activity; it is set in onCreate and cleared in onDestroy.
     */
    public static WeexActivity sInstance;
    private String url;
    private String pageName;
    private Bundle bundle;
    /**
     * Holds the "options" entry of the last render's options, cast to JSONObject; it is null when
     * no such extra was passed.
     */
    private JSONObject option;
    @BindView(R.id.layout_weex_container)
    FrameLayout containerLayout;
    private WXSDKInstance wxsdkInstance;
    /**
     * onEvent finishes this activity when a "pageName" event carries this value.
     */
    private String vipShopping = "刷新库存";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_weex);
        bindViews();
        setTransparentStatusBar();
        sInstance = this;
        // The instance must exist before getIntentData runs, because the "刷新" branch renders from
        // inside getIntentData.
        wxsdkInstance = new WXSDKInstance(this);
        wxsdkInstance.registerRenderListener(this);
        wxsdkInstance.onActivityCreate();
        EventBus.getDefault().register(this);
        getIntentData();
        // The "刷新" page has already been rendered inside getIntentData, so it is skipped here; url
        // and bundle stay null for it.
        if (!"刷新".equals(pageName)) {
            loadWeexPage(pageName, url, bundle);
        }
    }

    /**
     * Resolves the page name. For "刷新" it renders at once under the name "会员专享" with an empty
     * Bundle and leaves the url and bundle fields unset.
     */
    private void getIntentData() {
        pageName = getIntent().getStringExtra("pageName");
        if (TextUtils.isEmpty(pageName)) {
            pageName = getIntent().getStringExtra("name");
        }
        if ("刷新".equals(pageName)) {
            String newUrl = InitConfigInfo.getWeexpageurl() + "vipShopping.js";
            loadWeexPage("会员专享", newUrl, new Bundle());
        } else {
            // For any other page, the intent must carry a data Uri, because getData() is
            // dereferenced here.
            url = getIntent().getData().toString();
            bundle = getIntent().getExtras();
        }
    }


    /**
     * Builds the options with the same scheme as the fragment: each value is parsed as JSON if it
     * is a JSON string, and a failed String cast or parse falls back to the raw value.
     */
    private void loadWeexPage(String pageName, String url, Bundle bundle) {
        Map<String, Object> options = new HashMap<>();
        options.put("bundleUrl", url);
        if (bundle.keySet() != null) {
            for (String key : bundle.keySet()) {
                try {
                    //如果是以json格式传参数的，在此就直接转化成json数组传递到weex
                    LogUtils.E(TAG, bundle.get(key).toString());
                    options.put(key, JSON.parse((String) bundle.get(key)));
                } catch (Exception e) {//如果是非json格式的，直接传字符串类型即可
                    e.printStackTrace();
                    options.put(key, bundle.get(key));
                }
            }
        }
        option = (JSONObject) options.get("options");
        // Only "首页" adds yhqx from UserInfo and nests the whole map under a single "options"
        // JSONObject.
        if ("首页".equals(pageName)) {
            options.put("yhqx", UserInfo.getYhqx());
            Map<String, Object> map = new HashMap<>();
            map.put("options", new JSONObject(options));
            wxsdkInstance.renderByUrl(pageName, url, map, null, WXRenderStrategy.APPEND_ASYNC);
        } else {
            wxsdkInstance.renderByUrl(pageName, url, options, null, WXRenderStrategy.APPEND_ASYNC);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
    }

    /**
     * Clearing the container first means a re-render after login replaces the old page view
     * instead of stacking a second one.
     */
    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        containerLayout.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containerLayout.addView(view, params);
    }

    @Override
    public IBasePresenter providePresenter() {
        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            boolean flag = option.getBoolean("hideback");
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wxsdkInstance != null) {
            wxsdkInstance.onActivityResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (wxsdkInstance != null) {
            wxsdkInstance.onActivityStart();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wxsdkInstance != null) {
            wxsdkInstance.onActivityPause();

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (wxsdkInstance != null) {
            wxsdkInstance.onActivityStop();
        }
    }

    /**
     * Clears sInstance and unregisters from EventBus, mirroring the setup done in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        sInstance = null;
        if (wxsdkInstance != null) {
            wxsdkInstance.onActivityDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * After a successful login, "刷新" runs getIntentData again, which renders vipShopping.js anew;
     * other pages re-render from the stored url and bundle.
     */
    @Override
    protected void dealLoginEvent(boolean isLoginSuccess) {
        if (isLoginSuccess) {
            if ("刷新".equals(pageName)) {
                getIntentData();
            } else {
                loadWeexPage(pageName, url, bundle);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)//默认为false, 粘性事件,优先级
    public void onEvent(CommonEvent commonEvent) {
        if ("pageName".equals(commonEvent.getType())) {
            if (vipShopping.equals(commonEvent.getValue())) {
                finish();
            }
        }
    }
}
