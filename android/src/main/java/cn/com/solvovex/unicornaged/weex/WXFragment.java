/*
 * Hosts a Weex page inside a Fragment. getInstance packs the url, page name and extras into the
 * arguments, and onCreate reads them back, creates a WXSDKInstance and starts an asynchronous
 * render. The rendered root view arrives in onViewCreated, which adds it to fl_container inflated
 * in onCreateView. Fragment lifecycle calls are forwarded to the instance, and the refresh methods
 * fire global events that the rendered page can listen for.
 */
package cn.com.solvovex.unicornaged.weex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.utils.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

public class WXFragment extends Fragment implements IWXRenderListener {
    private static final String TAG = "WXFragment";
    public static final String PARAM_URL = "url";
    public static final String PARAM_PAGE_NAME = "pageName";
    public static final String PARAM_EXTRAS = "extras";
    private String url;
    private String pageName;
    private Bundle bundle;
    private Bundle extras;
    private WXSDKInstance wxsdkInstance;
    private JSONObject option;
    FrameLayout flContainer;

    /**
     * Factory to use instead of the bare constructor: onCreate reads these arguments and calls
     * methods on getArguments() without a null check.
     */
    public static WXFragment getInstance(String url, String pageName, Bundle extras) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_URL, url);
        bundle.putString(PARAM_PAGE_NAME, pageName);
        bundle.putBundle(PARAM_EXTRAS, extras);
        WXFragment fragment = new WXFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public WXFragment() {
        super();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        url = bundle.getString(PARAM_URL);
        pageName = bundle.getString(PARAM_PAGE_NAME);
        extras = bundle.getBundle(PARAM_EXTRAS);
        // The listener is registered before the render starts in loadWeexPage, so the render
        // callbacks reach this fragment. Rendering begins in onCreate, before onCreateView runs.
        wxsdkInstance = new WXSDKInstance(getContext());
        wxsdkInstance.registerRenderListener(this);
        wxsdkInstance.onActivityCreate();
        loadWeexPage(pageName, url, bundle);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wxload, container, false);
        flContainer = view.findViewById(R.id.fl_container);
        return view;
    }

    /**
     * Weex callback that delivers the page's root view. It uses flContainer, which onCreateView
     * sets, and appends the view without clearing earlier ones.
     */
    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        flContainer.addView(view);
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

    @Override
    public void onResume() {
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
    public void onPause() {
        super.onPause();
        if (wxsdkInstance != null) {
            wxsdkInstance.onActivityPause();

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (wxsdkInstance != null) {
            wxsdkInstance.onActivityStop();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wxsdkInstance != null) {
            wxsdkInstance.onActivityDestroy();
        }
    }

    /**
     * Builds the render options: bundleUrl, then every argument key, including url, pageName and
     * extras. Each value is first cast to String and parsed as JSON. A non-string value such as
     * the extras Bundle throws on the cast, and a string that is not JSON throws on the parse; in
     * both cases the raw value is stored instead. Example: a value {"a":1} becomes a JSON object,
     * while a plain url string stays a string.
     */
    private void loadWeexPage(String pageName, String url, Bundle bundle) {
        Map<String, Object> options = new HashMap<>();
        options.put("bundleUrl", url);
        for (String key : bundle.keySet()) {
            try {
                options.put(key, JSON.parse((String) bundle.get(key)));
            } catch (Exception e) {
                options.put(key, bundle.get(key));
            }
        }
        // Only the page named "首页" adds yhqx from UserInfo and wraps the whole map under one
        // "options" key as a JSONObject; every other page gets the flat map.
        if ("首页".equals(pageName)) {
            options.put("yhqx", UserInfo.getYhqx());
            Map<String, Object> map = new HashMap<>();
            map.put("options", new JSONObject(options));
            wxsdkInstance.renderByUrl(pageName, url, map, null, WXRenderStrategy.APPEND_ASYNC);
        } else {
            wxsdkInstance.renderByUrl(pageName, url, options, null, WXRenderStrategy.APPEND_ASYNC);
        }
    }

    /**
     * Sends {"steps": stepCount} to the page as the global event "geolocation". It does nothing if
     * the instance has not been created yet.
     */
    public void refreshStepCount(int stepCount) {
        Map<String, Object> mMap = new HashMap<>();
        mMap.put("steps", stepCount);
        if (wxsdkInstance != null) {
            wxsdkInstance.fireGlobalEventCallback("geolocation", mMap);
        }
    }

    /**
     * Fires "refreshMainPage" with no payload; it does nothing before onCreate.
     */
    public void refreshHomeWeex(){
        LogUtils.D(TAG ,"refreshHomeWeex  ==invoke--");
        if (wxsdkInstance != null) {
            wxsdkInstance.fireGlobalEventCallback("refreshMainPage", null);
        }
    }

    /**
     * Fires "refreshVipShopping" with no payload; it does nothing before onCreate.
     */
    public void refreshVipShopping(){
        LogUtils.D(TAG ,"refreshVipShopping  ==invoke--");
        if (wxsdkInstance != null) {
            wxsdkInstance.fireGlobalEventCallback("refreshVipShopping", null);
        }
    }


}
