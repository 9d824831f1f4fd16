/*
 * Runs the React Native approval module "Unicorn_Aged_Approval" full screen with its own
 * ReactInstanceManager. onCreate loads the downloaded bundle under FileStaticUtils.RN_DIR/approval
 * if that file exists, and otherwise the copy in the APK assets. It builds the manager with a
 * fixed package list and passes the ID number and the DataHolder rows as initial props. It also
 * registers a receiver that finishes the activity when GetSQLiteInfo.CloseReactApprovalActivity
 * broadcasts. The pause, resume, destroy and back callbacks are forwarded to the manager, and
 * onDestroy also unmounts the root view and unregisters the receiver.
 */
package cn.com.solvovex.unicornaged.ui.reactnative;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.solvovex.unicornaged.base.sp.FastPref;
import cn.com.solvovex.unicornaged.ui.reactnative.videoplayer.RNVideoplayerPackage;
import cn.com.solvovex.unicornaged.ui.seekmedical.utils.DataHolder;
import cn.com.solvovex.unicornaged.utils.file.FileStaticUtils;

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

import java.io.File;
import java.util.Arrays;
import java.util.List;

import me.listenzz.modal.TranslucentModalReactPackage;

import org.wonday.orientation.OrientationPackage;

public class ReactApprovalActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler {
    private static final String TAG = "ReactApproval";
    private ReactInstanceManager mReactInstanceManager;
    private ReactRootView mReactRootView;
    private IntentFilter intentFilter;
    private CloseVideoActivity closeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The native library loader must be set up before the React root view and manager are
        // created, because both depend on native code.
        SoLoader.init(this, false);

        mReactRootView = new ReactRootView(this);
        String bundlePath = FileStaticUtils.RN_DIR + "approval" + File.separator + "index.approval.bundle";
        File bundle = new File(bundlePath);
        if (!bundle.exists()) {
            bundlePath = "assets://" + "index.approval.bundle";
        }
        Log.d(TAG, "queryRNVersion: 审批模块使用的bundle为" + bundlePath + "RNversion为" + FastPref.getSpByName("approval"));

        // Every native module or view that the approval bundle calls must come from one of these
        // packages; this list has TranslucentModalReactPackage, which VideoActivity's list lacks.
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
                new TranslucentModalReactPackage(),
                new ARTPackage()
        );

        // setJSBundleFile is called after setBundleAssetName, so the path chosen above decides
        // which bundle loads. With developer support off, no packager server is used, and the
        // manager starts already in the RESUMED state.
        mReactInstanceManager = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setCurrentActivity(this)
                .setBundleAssetName("index.approval.bundle")
                .setJSBundleFile(bundlePath)
                .setJSMainModulePath("index_approval")//指定js入口模块的路径
                .addPackages(packages)
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build();

        Bundle initialProps = new Bundle();//初始化参数
        initialProps.putString("IdCard", FastPref.getSfzhm());
        // XMLData is the toString() text of the row list, so JS receives whatever form that list
        // prints; a null list would throw here before the view starts.
        initialProps.putString("XMLData", DataHolder.getInstance().getRowBeans().toString());
        Log.i("zjjjjj", DataHolder.getInstance().getRowBeans().toString());
        // The component name must match the name that the loaded bundle registers; otherwise
        // nothing renders.
        mReactRootView.startReactApplication(mReactInstanceManager, "Unicorn_Aged_Approval", initialProps);

        setContentView(mReactRootView);

        // The receiver registered here is unregistered in onDestroy, and each activity instance
        // makes its own receiver.
        intentFilter = new IntentFilter();
        closeReceiver = new CloseVideoActivity();
        intentFilter.addAction("cn.com.solvovex.unicornaged.CLOSE_REACT_APPROVAL_ACTIVITY");
        registerReceiver(closeReceiver, intentFilter);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    class CloseVideoActivity extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ReactApprovalActivity.this.finish();
        }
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
            // Passing this activity as the back-button handler is what routes back presses that JS
            // leaves unhandled to invokeDefaultOnBackPressed.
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
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key is consumed and asks the manager for its developer options dialog; any
        // other key takes the default path.
        if (keyCode == KeyEvent.KEYCODE_MENU && mReactInstanceManager != null) {
            mReactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


}
