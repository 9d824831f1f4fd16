/*
 * Stand-in for React Native's DefaultHardwareBackBtnHandler (com.facebook.react:react-android, not served; the served react-native 0.20
 * is too old for these APIs). What a back press does when no JavaScript handles it.
 */
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {

    void invokeDefaultOnBackPressed();
}
