package cn.com.solvovex.mhsc;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowWebView;

import java.util.function.BooleanSupplier;

/**
 * What a page does: prompt("js://webview?component=..&function=..&para=..") through the WebView's own
 * WebChromeClient, and what it sees of the callbacks the app evaluates in it.
 */
final class Bridge {
    private Bridge() {
    }

    static String message(String component, String function, JSONObject para, String callbackSuccess) {
        Uri.Builder b = new Uri.Builder().scheme("js").authority("webview")
                .appendQueryParameter("component", component)
                .appendQueryParameter("function", function);
        if (para != null) {
            b.appendQueryParameter("para", para.toString());
        }
        if (callbackSuccess != null) {
            b.appendQueryParameter("callbacksuccess", callbackSuccess);
        }
        return b.build().toString();
    }

    /** Calls prompt(message) as the page would; returns what the app confirmed (null if it confirmed nothing). */
    static String prompt(WebView webView, String message) {
        final String[] confirmed = new String[1];
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult r) {
                confirmed[0] = ((JsPromptResult) r).getStringResult();
            }
        });
        boolean handled = shadowOf(webView).getWebChromeClient()
                .onJsPrompt(webView, shadowOf(webView).getLastLoadedUrl(), message, "", result);
        if (!handled) {
            throw new AssertionError("prompt not handled: " + message);
        }
        idle();
        return confirmed[0];
    }

    static JSONObject call(WebView webView, String component, String function, JSONObject para) throws Exception {
        String answer = prompt(webView, message(component, function, para, null));
        return new JSONObject(answer);
    }

    /**
     * The script the app last ran in the page. The app first asks whether the callback is a function; the page
     * answers "true" and the app then runs the call itself, which is returned.
     */
    static String lastCallback(WebView webView) {
        ShadowWebView shadow = shadowOf(webView);
        String script = shadow.getLastEvaluatedJavascript();
        if (script != null && script.contains("typeof(") && shadow.getLastEvaluatedJavascriptCallback() != null) {
            shadow.getLastEvaluatedJavascriptCallback().onReceiveValue("true");
            script = shadow.getLastEvaluatedJavascript();
        }
        return script;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }
}
