/*
 * Callback that receives a prompt's key-value body and returns a String reply.
 */
package cn.com.solvovex.bacchus.utils.webview;

import java.util.HashMap;

/**
 * 设计图的监听回调都写在这些Listener中
 */
public interface OnBaseJsPromptListener {
    String onJsPrompt(HashMap<String,String> body);
}
