/*
 * Stand-in for React Native's ViewManager (com.facebook.react:react-android, not served; the served react-native 0.20
 * is too old for these APIs). Makes the native views JavaScript asks for; the stand-in's packages make none.
 */
package com.facebook.react.uimanager;

public abstract class ViewManager {

    public abstract String getName();
}
