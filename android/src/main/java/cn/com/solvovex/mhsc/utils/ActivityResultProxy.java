/*
 * Starts an activity for a result through a fragment added to the calling activity. Construction
 * attaches a new ActivityResultProxyFragment. target, param and intent then build the Intent.
 * startForResult hands the fragment a wrapper callback, the request code and the Intent. When the
 * result comes back, the wrapper removes the fragment and then calls the caller's callback.
 */
package cn.com.solvovex.mhsc.utils;

import android.content.ComponentName;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import cn.com.solvovex.mhsc.view.activity.BaseActivity;

public class ActivityResultProxy {

    private static final String TAG = "ActivityResultProxy";
    private Intent intent;
    private BaseActivity context;
    private ActivityResultProxyFragment proxyFragment;

    private ActivityResultProxy(BaseActivity context) {
        this.context = context;
        // executePendingTransactions runs the add at once, so the fragment is attached before
        // startForResult uses it. commitAllowingStateLoss lets the add go through even after the
        // activity's state has been saved.
        getAvoidOnResultFragment(context);
        intent = new Intent();
    }

    public static ActivityResultProxy create(BaseActivity context) {
        return new ActivityResultProxy(context);
    }

    private void getAvoidOnResultFragment(BaseActivity context) {
        proxyFragment = new ActivityResultProxyFragment();
        FragmentManager fragmentManager = context.getSupportFragmentManager();
        fragmentManager.beginTransaction().add(proxyFragment, TAG).commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    public ActivityResultProxy target(Class<?> cls) {
        intent.setClass(context, cls);
        return this;
    }

    public ActivityResultProxy target(String className) {
        intent.setComponent(new ComponentName(context, className));
        return this;
    }

    public ActivityResultProxy param(String key, String str) {
        intent.putExtra(key, str);
        return this;
    }

    public ActivityResultProxy param(String key, int param) {
        intent.putExtra(key, param);
        return this;
    }

    /**
     * Replaces the built Intent, so earlier target and param calls are dropped; later calls modify
     * the passed Intent itself.
     */
    public ActivityResultProxy intent(Intent intent) {
        this.intent = intent;
        return this;
    }

    public void startForResult(int code, ActivityResultCallback callback) {
        proxyFragment.callback(new ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                FragmentManager fragmentManager = context.getSupportFragmentManager();
                // The fragment is removed before the callback runs, and this happens even when
                // callback is null.
                fragmentManager.beginTransaction().remove(proxyFragment).commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
                if (callback != null) {
                    callback.onActivityResult(requestCode, resultCode, data);
                }
            }
        })
                .requestCode(code)
                .startForResult(intent);
    }
}
