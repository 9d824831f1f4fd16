package cn.com.solvovex.bacchus.utils.webview;

/**
 * 设计图的监听回调都写在这些Listener中
 */
public interface OnBaseJSInterfaceListener {
}
