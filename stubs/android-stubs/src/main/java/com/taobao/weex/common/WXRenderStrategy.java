/*
 * Stand-in for Weex's WXRenderStrategy (com.taobao.android:weex_sdk / org.apache.weex, not served). How a page is rendered.
 */
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC,
    APPEND_ONCE,
    DATA_RENDER
}
