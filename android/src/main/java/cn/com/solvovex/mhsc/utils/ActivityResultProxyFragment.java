/*
 * A fragment with no layout that starts another activity for a result and passes that result to a
 * callback set beforehand. A caller chains callback and requestCode, attaches the fragment, and
 * then calls startForResult. onActivityResult forwards only a result whose request code matches.
 */
package cn.com.solvovex.mhsc.utils;

import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * 无界面的 Fragment：代为 startActivityForResult，并把结果交给回调
 */
public class ActivityResultProxyFragment extends Fragment {
    private ActivityResultCallback callback;
    private int requestCode;

    public ActivityResultProxyFragment() {
    }

    public ActivityResultProxyFragment callback(ActivityResultCallback callback) {
        this.callback = callback;
        return this;
    }

    public ActivityResultProxyFragment requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void startForResult(Intent intent) {
        // The fragment must already be attached to an activity here. The requestCode field
        // defaults to 0 if it was never set.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && callback != null) {
            ActivityResultCallback cb = callback;
            // The callback is cleared before it is invoked, so a given callback receives at most
            // one result. A second start needs callback to be set again.
            callback = null;
            cb.onActivityResult(requestCode, resultCode, data);
        }
    }
}
