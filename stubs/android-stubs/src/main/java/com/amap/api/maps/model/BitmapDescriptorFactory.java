/*
 * Stand-in for the AMap (Gaode) Android SDK's BitmapDescriptorFactory (vendor SDK, not served): a device/host service that reaches
 * no AMap server. Makes map icons.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }
}
