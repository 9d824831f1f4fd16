/*
 * Stand-in for the AMap (Gaode) Android SDK's Polyline (vendor SDK, not served): a device/host service that reaches
 * no AMap server. A polyline added to the map.
 */
package com.amap.api.maps.model;

import java.util.List;

public final class Polyline {

    private final PolylineOptions options;
    private boolean removed;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.points;
    }

    public void remove() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }
}
