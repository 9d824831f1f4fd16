/*
 * An event holding a start point and a destination for navigation. The s-prefixed fields belong to
 * the start and the d-prefixed fields to the destination. Coordinates are kept as strings exactly
 * as received, with an app key alongside.
 */
package cn.com.solvovex.mhsc.bacchus.test;

import cn.com.solvovex.mhsc.BaseEvent;

/**
 * 导航使用的model：起点、终点的经纬度和名称
 */
public class NavigationModel extends BaseEvent {
    private String slat;
    private String slon;
    private String sname;
    private String dlat;
    private String dlon;
    private String dname;
    private String appkey;

    public NavigationModel(String eventType, String slat, String slon, String sname, String dlat, String dlon,
                           String dname, String appkey) {
        super(eventType);
        this.slat = slat;
        this.slon = slon;
        this.sname = sname;
        this.dlat = dlat;
        this.dlon = dlon;
        this.dname = dname;
        this.appkey = appkey;
    }

    public String getSlat() {
        return slat;
    }

    public String getSlon() {
        return slon;
    }

    public String getSname() {
        return sname;
    }

    public String getDlat() {
        return dlat;
    }

    public String getDlon() {
        return dlon;
    }

    public String getDname() {
        return dname;
    }

    public String getAppkey() {
        return appkey;
    }
}
