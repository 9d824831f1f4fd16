/*
 * Stand-in for Weex's WXImageStrategy (com.taobao.android:weex_sdk / org.apache.weex, not served). How an image is shown.
 */
package com.taobao.weex.common;

public class WXImageStrategy {

    public boolean isClipping;
    public boolean isSharpen;
    public int blurRadius;
    public String placeHolder;
}
