/*
 * Stand-in for Weex's JSCallback (com.taobao.android:weex_sdk / org.apache.weex, not served). A callback into a page's script.
 */
package com.taobao.weex.bridge;

public interface JSCallback {

    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
