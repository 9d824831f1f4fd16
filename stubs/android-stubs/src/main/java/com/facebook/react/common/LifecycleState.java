/*
 * Stand-in for React Native's LifecycleState (com.facebook.react:react-android, not served; the served react-native 0.20
 * is too old for these APIs). The host's lifecycle states.
 */
package com.facebook.react.common;

public enum LifecycleState {
    BEFORE_CREATE,
    BEFORE_RESUME,
    RESUMED
}
