/*
 * Stand-in for React Native's ActivityEventListener (com.facebook.react:react-android, not served; the served react-native 0.20
 * is too old for these APIs). Hears activity results forwarded to the React context.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Intent;

public interface ActivityEventListener {

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);
}
