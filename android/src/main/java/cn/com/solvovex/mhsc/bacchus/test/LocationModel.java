/*
 * An event carrying a position and the name of the callback to report it to. The constructor takes
 * longitude before latitude, which is the reverse of MLocationModel.
 */
package cn.com.solvovex.mhsc.bacchus.test;

import cn.com.solvovex.mhsc.BaseEvent;

/**
 * 定位结果使用的model
 */
public class LocationModel extends BaseEvent {
    private double longitude;
    private double latitude;
    private String callbackMethod;

    public LocationModel(String eventType, double longitude, double latitude, String callbackMethod) {
        super(eventType);
        this.longitude = longitude;
        this.latitude = latitude;
        this.callbackMethod = callbackMethod;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getCallbackMethod() {
        return callbackMethod;
    }
}
