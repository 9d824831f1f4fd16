/*
 * Stand-in for the AMap (Gaode) Android SDK's AMapLocationListener (vendor SDK, not served): a device/host service that reaches
 * no AMap server. Hears located positions.
 */
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
