/*
 * Hosts the React Native component "VideoPlayerModule" from the bundled asset "video.bundle", with
 * its own ReactInstanceManager. onCreate gives the component the "params" string extra of the
 * starting intent as an initial prop. It registers a receiver that finishes the activity when
 * GetSQLiteInfo.CloseVideoActivity broadcasts. Lifecycle and back events are forwarded to the
 * manager as in ReactApprovalActivity, and each configuration change is announced with an
 * "onConfigurationChanged" broadcast. The base-class hooks are filled with an empty login handler
 * and a null presenter.
 */
package cn.com.solvovex.unicornaged.ui.reactnative;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;

import cn.com.solvovex.unicornaged.base.BaseFragmentActivity;
import cn.com.solvovex.unicornaged.ui.main.IMainPresenter;
import cn.com.solvovex.unicornaged.ui.reactnative.videoplayer.RNVideoplayerPackage;

import com.BV.LinearGradient.LinearGradientPackage;
import com.brentvatne.react.ReactVideoPackage;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.horcrux.svg.SvgPackage;
import com.imagepicker.ImagePickerPackage;
import com.ninty.system.setting.SystemSettingPackage;
import com.oblador.vectoricons.VectorIconsPackage;
import com.reactnativecommunity.art.ARTPackage;
import com.reactnativecommunity.viewpager.RNCViewPagerPackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;
import com.swmansion.reanimated.ReanimatedPackage;
import com.swmansion.rnscreens.RNScreensPackage;
import com.th3rdwave.safeareacontext.SafeAreaContextPackage;

import java.util.Arrays;
import java.util.List;

import org.wonday.orientation.OrientationPackage;

public class VideoActivity extends BaseFragmentActivity<IMainPresenter> implements DefaultHardwareBackBtnHandler {
    private ReactInstanceManager mReactInstanceManager;
    private ReactRootView mReactRootView;
    private IntentFilter intentFilter;
    private CloseVideoActivity closeReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar();
        // If the starting intent has no "params" extra, null is stored, and the component receives
        // a null prop.
        String params = getIntent().getStringExtra("params");
        Bundle initialProps = new Bundle();//初始化参数
        initialProps.putString("params", params);
        // The native library loader is set up before the root view and manager are built, because
        // both depend on native code.
        SoLoader.init(this, false);
        mReactRootView = new ReactRootView(this);


        // This is the same package list as ReactApprovalActivity's, minus
        // TranslucentModalReactPackage, so the video bundle cannot use modules from that package.
        List<ReactPackage> packages = Arrays.asList(
                new MainReactPackage(),
                new RNCWebViewPackage(),
                new RNVideoplayerPackage(),
                new RNCViewPagerPackage(),
                new ReactDataBasePackage(),
                new RNGestureHandlerPackage(),
                new RNScreensPackage(),
                new OrientationPackage(),
                new ReanimatedPackage(),
                new SystemSettingPackage(),
                new ReactVideoPackage(),
                new LinearGradientPackage(),
                new SvgPackage(),
                new SafeAreaContextPackage(),
                new VectorIconsPackage(),
                new ImagePickerPackage(),
                new ARTPackage()
        );


        // No bundle file is set, so the code always comes from the asset "video.bundle", with
        // "index" as the entry module.
        mReactInstanceManager = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setCurrentActivity(this)
                .setBundleAssetName("video.bundle")
                .setJSMainModulePath("index")//指定js入口模块的路径
                .addPackages(packages)
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build();

        // The name must match the component that video.bundle registers.
        mReactRootView.startReactApplication(mReactInstanceManager, "VideoPlayerModule", initialProps);

        setContentView(mReactRootView);

        // Registered here and unregistered in onDestroy, so the close broadcast works only while
        // this activity exists.
        intentFilter = new IntentFilter();
        closeReceiver = new CloseVideoActivity();
        intentFilter.addAction("cn.com.solvovex.unicornaged.CLOSE_VIDEO_ACTIVITY");
        registerReceiver(closeReceiver, intentFilter);

    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Android calls this only for configuration changes that the activity is declared to
        // handle itself. The broadcast carries a fixed "newConfig" string rather than any detail
        // of newConfig.
        super.onConfigurationChanged(newConfig);
        Intent intent = new Intent("onConfigurationChanged");
        intent.putExtra("newConfig", "33333");
        sendBroadcast(intent);
    }

    class CloseVideoActivity extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes the activity on every broadcast; only the close-video action is registered
            // for it.
            VideoActivity.this.finish();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mReactInstanceManager != null) {
            // This activity is also the back-button handler, so back presses that JS leaves
            // unhandled return through invokeDefaultOnBackPressed.
            mReactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    protected void onDestroy() {
        // The manager is told the host is gone before the root view unmounts, and the close
        // receiver is removed last.
        super.onDestroy();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(this);
        }
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
        }
        unregisterReceiver(closeReceiver);
    }

    @Override
    public void onBackPressed() {
        // Back goes to JS first; the activity handles it itself only when no manager exists.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void dealLoginEvent(boolean isLogin) {

    }

    @Override
    public IMainPresenter providePresenter() {
        // No presenter is supplied to the base class.
        return null;
    }
}
