/*
 * Weex module that hides the soft keyboard on the UI thread, using the window token of the decor
 * view of the activity held in WeexActivity.sInstance.
 */
package cn.com.solvovex.unicornaged.weex.module;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import cn.com.solvovex.unicornaged.weex.WeexActivity;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

public class FunctionModule extends WXModule {

    @JSMethod(uiThread = true)
    public void packUpKeyboard() {
        // sInstance must be set when this runs, as it is dereferenced without a check; only the
        // InputMethodManager lookup is null-checked.
        InputMethodManager imm = (InputMethodManager) WeexActivity.sInstance.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(WeexActivity.sInstance.getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
