/*
 * Stand-in for the AMap (Gaode) Android SDK's CameraUpdateFactory (vendor SDK, not served): a device/host service that reaches
 * no AMap server. Makes camera changes.
 */
package com.amap.api.maps;

public final class CameraUpdateFactory {

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(zoom);
    }
}
