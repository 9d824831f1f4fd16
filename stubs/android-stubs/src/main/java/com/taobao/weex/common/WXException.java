/*
 * Stand-in for Weex's WXException (com.taobao.android:weex_sdk / org.apache.weex, not served). An engine error.
 */
package com.taobao.weex.common;

public class WXException extends Exception {

    public WXException(String message) {
        super(message);
    }
}
