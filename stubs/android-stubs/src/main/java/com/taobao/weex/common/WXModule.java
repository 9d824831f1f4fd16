/*
 * Stand-in for Weex's WXModule (com.taobao.android:weex_sdk / org.apache.weex, not served). The base of modules; the instance that calls it.
 */
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {

    public WXSDKInstance mWXSDKInstance;
}
