/*
 * Calls a named JavaScript function in a WebView with string arguments. Each argument is quoted as
 * a JSON string literal, and the call runs on the main thread. Nothing happens for a null WebView
 * or an empty callback name.
 */
package cn.com.solvovex.mhsc.utils;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * 回调页面上的js方法：callback('arg1','arg2',...)，参数按js字符串传入
 */
public class WingCallbackUtil {

    public static void execCallback(final WebView webView, String callback, String... args) {
        if (webView == null || callback == null || callback.length() == 0) {
            return;
        }
        StringBuilder js = new StringBuilder(callback).append("(");
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                if (i > 0) {
                    js.append(",");
                }
                // JSONObject.quote wraps the value in double quotes and escapes it. cb with "a"
                // and b"c yields cb("a","b\"c"). A null argument becomes the string "null".
                js.append(JSONObject.quote(String.valueOf(args[i])));
            }
        }
        js.append(")");
        final String script = js.toString();
        Runnable run = new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        };
        // evaluateJavascript must run on the UI thread. It runs at once there, and otherwise it is
        // posted to the main looper and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            new Handler(Looper.getMainLooper()).post(run);
        }
    }
}
