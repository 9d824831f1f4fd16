/*
 * Stand-in for React Native's NativeModule (com.facebook.react:react-android, not served; the served react-native 0.20
 * is too old for these APIs). A Java module that JavaScript can call.
 */
package com.facebook.react.bridge;

public interface NativeModule {

    String getName();

    void initialize();

    boolean canOverrideExistingModule();

    void onCatalystInstanceDestroy();
}
