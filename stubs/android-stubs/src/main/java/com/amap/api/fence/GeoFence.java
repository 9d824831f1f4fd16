/*
 * Stand-in for the AMap (Gaode) Android SDK's GeoFence (vendor SDK, not served): a device/host service that reaches
 * no AMap server. A circular fence around a point.
 */
package com.amap.api.fence;

import com.amap.api.location.DPoint;

public class GeoFence {

    public static final int ADDGEOFENCE_SUCCESS = 0;
    public static final int STATUS_IN = 1;
    public static final int STATUS_OUT = 2;
    public static final int STATUS_STAYED = 3;
    public static final String BUNDLE_KEY_FENCEID = "fenceid";
    public static final String BUNDLE_KEY_CUSTOMID = "customId";
    public static final String BUNDLE_KEY_FENCESTATUS = "event";
    public static final String BUNDLE_KEY_FENCE = "fence";

    private String fenceId;
    private String customId;
    private DPoint center;
    private float radius;

    public String getFenceId() { return fenceId; }
    public void setFenceId(String fenceId) { this.fenceId = fenceId; }
    public String getCustomId() { return customId; }
    public void setCustomId(String customId) { this.customId = customId; }
    public DPoint getCenter() { return center; }
    public void setCenter(DPoint center) { this.center = center; }
    public float getRadius() { return radius; }
    public void setRadius(float radius) { this.radius = radius; }
}
