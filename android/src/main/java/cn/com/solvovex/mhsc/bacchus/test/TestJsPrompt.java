/*
 * Flattens the parameters of a JavaScript prompt into one line of text and returns whatever the
 * optional listener replies.
 */
package cn.com.solvovex.mhsc.bacchus.test;

import cn.com.solvovex.bacchus.utils.webview.OnBaseJsPromptListener;

import java.util.HashMap;

public class TestJsPrompt implements OnBaseJsPromptListener {

    public void setOnTestJsPromptListener(OnTestJsPromptListener onTestJsPromptListener) {
        this.onTestJsPromptListener = onTestJsPromptListener;
    }

    private OnTestJsPromptListener onTestJsPromptListener;

    @Override
    public String onJsPrompt(HashMap<String, String> params) {
        // Each entry adds key:k,value：v;; so {a=1} becomes key:a,value：1;; and HashMap iteration
        // decides the order of entries. With no listener an empty string is returned.
        StringBuffer value = new StringBuffer();
        for (String pr : params.keySet()) {
            value.append("key:").append(pr).append(",value：").append(params.get(pr)).append(";;");
        }
        if (onTestJsPromptListener != null) {
            return onTestJsPromptListener.onTestJsPrompt(value.toString());
        }
        return "";
    }

    public interface OnTestJsPromptListener {
        String onTestJsPrompt(String data);
    }
}
