/*
 * The application object. Its static fields hold two OkHttp clients: one for ordinary API calls
 * and one that runs requests one at a time. It keeps a static reference to itself for instance(),
 * and owns a React Native host that serves a bundled script. At start it sets up the image loader,
 * registers what happens when the long token has fully expired, and initialises Weex with itself
 * as the context provider. That provider hands out a NetWorkHandler per context. A few values
 * shared between screens live here as plain fields.
 */
package cn.com.solvovex.unicornaged.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.socialize.UMShareAPI;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.com.solvovex.mhsc.BaseApplication;
import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.network.BaseRequest;
import cn.com.solvovex.unicornaged.base.network.CookieManager;
import cn.com.solvovex.unicornaged.base.network.TokenTotallyExpireHandler;
import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.httpcalls.getcodecontent.bean.ItemBean;
import cn.com.solvovex.unicornaged.ui.login.LoginActivity;
import cn.com.solvovex.unicornaged.ui.reactnative.ReactDataBasePackage;
import cn.com.solvovex.unicornaged.ui.reactnative.videoplayer.RNVideoplayerPackage;
import cn.com.solvovex.unicornaged.weex.WeexSupport;
import cn.com.solvovex.unicornaged.weex.handler.NetWorkHandler;
import cn.com.solvovex.unicornaged.weex.interfaces.INetWorkHandler;
import cn.com.solvovex.unicornaged.weex.interfaces.INetWorkHandlerFactory;
import cn.com.solvovex.unicornaged.weex.interfaces.IWeexContextProvider;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * The app: holds the HTTP clients of the API calls, the React Native host of the community tab and a few
 * values shared by the screens, and does the start duties: Weex with its modules, the handler that sends
 * the user back to log-in when the long token has expired, and the image loader.
 */
public class LitchiApp extends BaseApplication implements ReactApplication, IWeexContextProvider {

    /**
     * The API calls' client.
     */
    public static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * For calls that must not overlap (paramsSingle): one request at a time, the others wait in turn.
     */
    public static final OkHttpClient CLIENT_SINGLE;

    static {
        Dispatcher dispatcher = new Dispatcher();
        // With both limits at 1, this client runs one call at a time across all hosts. Later
        // enqueued calls wait in order.
        dispatcher.setMaxRequests(1);
        dispatcher.setMaxRequestsPerHost(1);
        // newBuilder keeps CLIENT's timeouts and shares its connection pool, but this copy has its
        // own dispatcher, so CLIENT itself stays unlimited.
        CLIENT_SINGLE = CLIENT.newBuilder().dispatcher(dispatcher).build();
    }

    /**
     * Set at the start of onCreate. It is null before the application has been created.
     */
    private static LitchiApp instance;
    private static DisplayImageOptions loaderOptions;

    /**
     * relations and timestamp are plain in-memory values. They are lost when the process ends and
     * start as null and 0.
     */
    private List<ItemBean> relations;
    private long timestamp;

    /**
     * Each call makes a new NetWorkHandler bound to the given context, so handlers are not shared
     * between contexts.
     */
    private final INetWorkHandlerFactory netWorkHandlerFactory = new INetWorkHandlerFactory() {
        @Override
        public INetWorkHandler get(Context context) {
            return new NetWorkHandler(context);
        }
    };

    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // Developer support is off, so the host loads the bundle packaged in assets rather
            // than a development server.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // Native modules visible to the bundle. A module used from JavaScript must be
            // registered in one of these packages.
            return Arrays.<ReactPackage>asList(
                    new MainReactPackage(),
                    new ReactDataBasePackage(),
                    new RNVideoplayerPackage());
        }

        @Override
        protected String getJSMainModuleName() {
            return "index";
        }

        @Override
        protected String getBundleAssetName() {
            // The script file read from assets. It must be packaged with this exact name.
            return "index.android.bundle";
        }
    };

    public static LitchiApp instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate, so anything that base class runs can already reach
        // instance().
        instance = this;
        super.onCreate();
        initImageLoader();
        // When the long token has fully expired, the stored user data and cookies are cleared. The
        // log-in screen is then opened in a new task, which clears every existing screen, so the
        // user cannot go back into the old session.
        BaseRequest.setTokenTotallyExpireHandler(new TokenTotallyExpireHandler() {
            @Override
            public void handleTokenTotallyExpired() {
                UserInfo.clearData();
                CookieManager.clear();
                Intent intent = new Intent(LitchiApp.this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // This goes through the override below, which adds FLAG_ACTIVITY_NEW_TASK again.
                // That has no further effect.
                startActivity(intent);
            }
        });
        // Weex receives this object as its IWeexContextProvider, which is where
        // netWorkHandlerFactory is read.
        WeexSupport.init(this, this);
    }

    private void initImageLoader() {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * Display options of the article thumbnails: a placeholder while loading and on failure, cached.
     */
    public static DisplayImageOptions getLoaderOptions() {
        // Built on first use and then reused for every later call.
        if (loaderOptions == null) {
            // The same placeholder covers loading, empty URI and failure. RGB_565 uses two bytes
            // per pixel and has no alpha.
            loaderOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.bg_loading_holder)
                    .showImageForEmptyUri(R.mipmap.bg_loading_holder)
                    .showImageOnFail(R.mipmap.bg_loading_holder)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return loaderOptions;
    }

    /**
     * Starting an activity from the application context needs a new task.
     */
    @Override
    public void startActivity(Intent intent) {
        // This covers every caller, including the token-expiry handler.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        super.startActivity(intent);
    }

    public List<ItemBean> getRelations() {
        return relations;
    }

    public void setRelations(List<ItemBean> relations) {
        this.relations = relations;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public UMShareAPI getUmShareAPI() {
        return UMShareAPI.get(this);
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    @Override
    public INetWorkHandlerFactory netWorkHandlerFactory() {
        return netWorkHandlerFactory;
    }
}
