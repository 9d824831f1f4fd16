/*
 * Stand-in for Weex's WXImageQuality (com.taobao.android:weex_sdk / org.apache.weex, not served). The quality an image is asked in.
 */
package com.taobao.weex.dom;

public enum WXImageQuality {
    ORIGINAL,
    LOW,
    NORMAL,
    HIGH,
    AUTO
}
