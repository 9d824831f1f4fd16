/*
 * Stand-in for the AMap (Gaode) Android SDK's CameraUpdate (vendor SDK, not served): a device/host service that reaches
 * no AMap server. A change of the map's camera.
 */
package com.amap.api.maps;

public final class CameraUpdate {

    final float zoom;

    CameraUpdate(float zoom) {
        this.zoom = zoom;
    }
}
