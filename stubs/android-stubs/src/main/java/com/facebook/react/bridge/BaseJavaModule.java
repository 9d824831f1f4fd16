/*
 * Stand-in for React Native's BaseJavaModule (com.facebook.react:react-android, not served; the served react-native 0.20
 * is too old for these APIs). The base of Java modules: name and constants for JavaScript.
 */
package com.facebook.react.bridge;

import java.util.Map;

public abstract class BaseJavaModule implements NativeModule {

    public Map<String, Object> getConstants() {
        return null;
    }

    @Override
    public void initialize() {
    }

    @Override
    public boolean canOverrideExistingModule() {
        return false;
    }

    @Override
    public void onCatalystInstanceDestroy() {
    }
}
