/*
 * Request model set up entirely in the constructor. It takes a device id, a StartTime/EndTime
 * range, ShowLbs, ShowWifi, MapType and SelectCount, all as Strings passed through unchanged. The
 * field c is fixed to "LocationHistory", and Language, TimeOffset and AppId keep fixed values.
 */
package cn.com.solvovex.unicornaged.httpcalls.getsteps.model;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class GetStepsHistoryIn extends RequestInBase {
    private String c = "LocationHistory";
    private String Language = "zh-cn";
    private int TimeOffset = 8;
    private String AppId = "Unicornaged";
    private String DeviceId;
    private String StartTime;
    private String EndTime;
    private String ShowLbs;
    private String ShowWifi;
    private String MapType;
    private String SelectCount;

    public GetStepsHistoryIn(String deviceId, String startTime, String endTime, String showLbs, String showWifi, String mapType, String selectCount) {
        DeviceId = deviceId;
        StartTime = startTime;
        EndTime = endTime;
        ShowLbs = showLbs;
        ShowWifi = showWifi;
        MapType = mapType;
        SelectCount = selectCount;
    }
}
