/*
 * Stand-in for the Umeng share SDK's UMImage (not served): an image to share (a drawable resource here).
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
