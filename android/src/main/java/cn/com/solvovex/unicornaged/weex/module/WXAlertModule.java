/*
 * Declares Weex methods that run on the UI thread, each taking a script callback, for text
 * prompts, hiding, and a circle shown on a view or window; showText also has an overload with a
 * message.
 */
package cn.com.solvovex.unicornaged.weex.module;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class WXAlertModule extends WXModule{
    @JSMethod(uiThread = true)
    public void showText(JSCallback callback){
    }
    @JSMethod(uiThread = true)
    public void showText(String message,JSCallback callback){
    }

    @JSMethod(uiThread = true)
    public void showTextNoHidden(JSCallback callback){
    }

    @JSMethod(uiThread = true)
    public void hidden(JSCallback callback){
    }
    @JSMethod(uiThread = true)
    public void showCircleOnView(JSCallback callback){
    }

    @JSMethod(uiThread = true)
    public void showCircleOnWindow(JSCallback callback){
    }
}
