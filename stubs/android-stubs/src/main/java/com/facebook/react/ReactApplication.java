/*
 * Stand-in for React Native's ReactApplication (com.facebook.react:react-android, not served; the served react-native 0.20
 * is too old for these APIs). An application that owns a ReactNativeHost.
 */
package com.facebook.react;

public interface ReactApplication {

    ReactNativeHost getReactNativeHost();
}
