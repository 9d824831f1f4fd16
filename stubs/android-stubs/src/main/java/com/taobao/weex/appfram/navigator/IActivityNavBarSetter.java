/*
 * Stand-in for Weex's IActivityNavBarSetter (com.taobao.android:weex_sdk / org.apache.weex, not served). Lets the app take navigator pushes and pops.
 */
package com.taobao.weex.appfram.navigator;

public interface IActivityNavBarSetter {

    boolean push(String param);

    boolean pop(String param);
}
