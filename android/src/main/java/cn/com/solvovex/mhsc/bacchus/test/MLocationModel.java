/*
 * An event carrying a GPS position and a callback name. The constructor takes latitude before
 * longitude, which is the reverse of LocationModel.
 */
package cn.com.solvovex.mhsc.bacchus.test;

import cn.com.solvovex.mhsc.BaseEvent;

/**
 * 获取当前位置（GPS）使用的model
 */
public class MLocationModel extends BaseEvent {
    private double latitude;
    private double longitude;
    private String callback;

    public MLocationModel(String eventType, double latitude, double longitude, String callback) {
        super(eventType);
        this.latitude = latitude;
        this.longitude = longitude;
        this.callback = callback;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCallback() {
        return callback;
    }
}
