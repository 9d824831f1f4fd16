/*
 * Stand-in for the AMap (Gaode) Android SDK's AMapLocationClientOption (vendor SDK, not served): a device/host service that reaches
 * no AMap server. The settings of a location client.
 */
package com.amap.api.location;

/**
 * Stores location-client settings, and most setters return this so they can be chained. The
 * defaults are high-accuracy mode, a 2000 ms interval, a 30000 ms HTTP timeout, addresses wanted
 * and repeated locating.
 */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    public enum AMapLocationPurpose {
        SignIn, Transport, Sport
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private AMapLocationPurpose locationPurpose;
    private long interval = 2000;
    private long httpTimeOut = 30000;
    private boolean needAddress = true;
    private boolean onceLocation = false;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
        return this;
    }

    public AMapLocationMode getLocationMode() {
        return locationMode;
    }

    public void setLocationPurpose(AMapLocationPurpose purpose) {
        locationPurpose = purpose;
    }

    public AMapLocationPurpose getLocationPurpose() {
        return locationPurpose;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public void setHttpTimeOut(long httpTimeOut) {
        this.httpTimeOut = httpTimeOut;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        onceLocation = once;
        return this;
    }
}
