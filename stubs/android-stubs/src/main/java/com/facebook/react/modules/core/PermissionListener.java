/*
 * Stand-in for React Native's PermissionListener (com.facebook.react:react-android, not served; the served react-native 0.20
 * is too old for these APIs). Receives the result of a permission request made for a module.
 */
package com.facebook.react.modules.core;

public interface PermissionListener {

    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
