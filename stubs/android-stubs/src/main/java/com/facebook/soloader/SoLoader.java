/*
 * Stand-in for SoLoader (com.facebook.soloader:soloader), React Native's loader of its native libraries. The
 * served SoLoader cannot start here (the app has no native library folder: init fails), and the React Native
 * stand-in has no native code to load, so init only records that it ran.
 */
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {

    private static volatile boolean initialized;

    public static void init(Context context, boolean nativeExopackage) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
