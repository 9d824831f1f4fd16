/*
 * Stand-in for React Native's ReactInstanceManager (com.facebook.react:react-android, not served; the served react-native 0.20
 * is too old for these APIs). No JavaScript engine runs here: the manager makes its React context at once (so getCurrentReactContext() is never null and listeners hear of it when they are added), keeps the host activity through the lifecycle calls, and hands back presses straight to the host's default handler, as React Native does when JavaScript does not take them.
 */
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReactInstanceManager {

    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    private final List<ReactPackage> mPackages;
    private final String mJSBundleFile;
    private final String mJSMainModulePath;
    private final List<ReactInstanceEventListener> mListeners = new ArrayList<>();
    private final List<ReactRootView> mAttachedRootViews = new ArrayList<>();
    private ReactApplicationContext mCurrentReactContext;
    private DefaultHardwareBackBtnHandler mDefaultBackButtonImpl;
    private LifecycleState mLifecycleState;

    ReactInstanceManager(ReactInstanceManagerBuilder builder) {
        mPackages = new ArrayList<>(builder.mPackages);
        mJSBundleFile = builder.mJSBundleFile;
        mJSMainModulePath = builder.mJSMainModulePath;
        mLifecycleState = builder.mInitialLifecycleState;
        mCurrentReactContext = new ReactApplicationContext(builder.mApplication);
        mCurrentReactContext.setCurrentActivity(builder.mCurrentActivity);
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public List<ReactPackage> getPackages() {
        return Collections.unmodifiableList(mPackages);
    }

    public String getJSBundleFile() {
        return mJSBundleFile;
    }

    public String getJSMainModulePath() {
        return mJSMainModulePath;
    }

    public LifecycleState getLifecycleState() {
        return mLifecycleState;
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public boolean hasStartedCreatingInitialContext() {
        return mCurrentReactContext != null;
    }

    public void createReactContextInBackground() {
        if (mCurrentReactContext != null) {
            for (ReactInstanceEventListener listener : new ArrayList<>(mListeners)) {
                listener.onReactContextInitialized(mCurrentReactContext);
            }
        }
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        mListeners.add(listener);
    }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        mListeners.remove(listener);
    }

    void attachRootView(ReactRootView rootView) {
        if (!mAttachedRootViews.contains(rootView)) {
            mAttachedRootViews.add(rootView);
        }
    }

    void detachRootView(ReactRootView rootView) {
        mAttachedRootViews.remove(rootView);
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        mDefaultBackButtonImpl = defaultBackButtonImpl;
        onHostResume(activity);
    }

    public void onHostResume(Activity activity) {
        mLifecycleState = LifecycleState.RESUMED;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.setCurrentActivity(activity);
        }
    }

    public void onHostPause() {
        mDefaultBackButtonImpl = null;
        mLifecycleState = LifecycleState.BEFORE_RESUME;
    }

    public void onHostPause(Activity activity) {
        onHostPause();
    }

    public void onHostDestroy() {
        mLifecycleState = LifecycleState.BEFORE_CREATE;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.setCurrentActivity(null);
        }
    }

    public void onHostDestroy(Activity activity) {
        if (mCurrentReactContext != null && activity == mCurrentReactContext.getCurrentActivity()) {
            onHostDestroy();
        }
    }

    public void destroy() {
        onHostDestroy();
        mAttachedRootViews.clear();
        mCurrentReactContext = null;
    }

    /** No JavaScript takes the press: the host's default back handling runs. */
    public void onBackPressed() {
        if (mDefaultBackButtonImpl != null) {
            mDefaultBackButtonImpl.invokeDefaultOnBackPressed();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /** The developer menu needs the developer support of a debug bundle; there is none here. */
    public void showDevOptionsDialog() {
    }
}
