/*
 * Stand-in for the AMap (Gaode) Android SDK's BitmapDescriptor (vendor SDK, not served): a device/host service that reaches
 * no AMap server. An icon for the map.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
