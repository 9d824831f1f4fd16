/*
 * Stand-in for Stetho (com.facebook.stetho:stetho, not served): the Chrome DevTools debug bridge. Nothing
 * connects to it here, so initialising does nothing.
 */
package com.facebook.stetho;

import android.content.Context;

public class Stetho {

    public static void initializeWithDefaults(Context context) {
    }
}
