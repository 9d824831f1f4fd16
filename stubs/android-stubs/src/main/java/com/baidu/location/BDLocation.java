/*
 * Stand-in for the Baidu location SDK (BDLocation), which no registry serves: a position in degrees.
 */
package com.baidu.location;

public class BDLocation {
    private double latitude;
    private double longitude;

    public BDLocation() {
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
