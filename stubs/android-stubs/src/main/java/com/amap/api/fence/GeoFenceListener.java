/*
 * Stand-in for the AMap (Gaode) Android SDK's GeoFenceListener (vendor SDK, not served): a device/host service that reaches
 * no AMap server. Hears that fences were created.
 */
package com.amap.api.fence;

import java.util.List;

public interface GeoFenceListener {

    void onGeoFenceCreateFinished(List<GeoFence> geoFenceList, int errorCode, String customId);
}
