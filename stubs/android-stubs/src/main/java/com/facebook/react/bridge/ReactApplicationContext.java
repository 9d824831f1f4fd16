/*
 * Stand-in for React Native's ReactApplicationContext (com.facebook.react:react-android, not served; the served react-native 0.20
 * is too old for these APIs). The React context of an application.
 */
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }
}
