/*
 * Stand-in for the AMap (Gaode) Android SDK's Marker (vendor SDK, not served): a device/host service that reaches
 * no AMap server. A marker added to the map.
 */
package com.amap.api.maps.model;

public final class Marker {

    private final MarkerOptions options;
    private Object object;
    private boolean removed;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }
}
