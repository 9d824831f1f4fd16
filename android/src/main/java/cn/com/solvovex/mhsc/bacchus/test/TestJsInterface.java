/*
 * Bridge object whose annotated methods a WebView page can call from JavaScript. test shows the
 * given text as a toast and then notifies an optional listener. dismiss turns a URL-encoded JSON
 * string into a RedirectPageModel1 and posts it, wrapped in a ResponeEvent, on the default
 * EventBus.
 */
package cn.com.solvovex.mhsc.bacchus.test;

import android.webkit.JavascriptInterface;

import cn.com.solvovex.bacchus.utils.webview.OnBaseJSInterfaceListener;
import cn.com.solvovex.mhsc.ResponeEvent;
import cn.com.solvovex.mhsc.bacchus.util.AlertUtils;
import cn.com.solvovex.mhsc.view.activity.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class TestJsInterface implements OnBaseJSInterfaceListener {
    public interface OnTestJsInterface {
        void onResult();
    }

    private BaseActivity context;
    private OnTestJsInterface onTestJsInterface;

    public void setOnTestJsInterface(OnTestJsInterface onTestJsInterface) {
        this.onTestJsInterface = onTestJsInterface;
    }

    public TestJsInterface(BaseActivity context) {
        this.context = context;
    }

    @JavascriptInterface
    public void test(String data) {
        AlertUtils.getInstance(context).showToast(data);
        if (onTestJsInterface != null) {
            onTestJsInterface.onResult();
        }
    }

    /**
     * Input must be URL-encoded JSON with a backpara key; a missing key or malformed JSON throws
     * JSONException and nothing is posted. E.g. %7B%22backpara%22%3A%22x%22%7D decodes to
     * {"backpara":"x"}, giving a model whose para is x.
     */
    @JavascriptInterface
    public void dismiss(String data) throws UnsupportedEncodingException, JSONException {
        data = URLDecoder.decode(data, "utf-8");
        JSONObject jsonObject = new JSONObject(data);
        String backpara = jsonObject.getString("backpara");
        RedirectPageModel1 redirectPageModel = new RedirectPageModel1("close", "", backpara);
        ResponeEvent responeEvent = new ResponeEvent(1);
        responeEvent.setEvent(redirectPageModel);

        EventBus.getDefault().post(responeEvent);
    }
}
