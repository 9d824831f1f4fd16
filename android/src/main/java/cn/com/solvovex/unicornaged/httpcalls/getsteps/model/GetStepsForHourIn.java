/*
 * Request model for hourly steps: only the serial number and date vary per call, while c,
 * Language, TimeOffset and AppId keep fixed values.
 */
package cn.com.solvovex.unicornaged.httpcalls.getsteps.model;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class GetStepsForHourIn extends RequestInBase {
    private String c = "GetStepsForHour";
    private String Language = "zh-cn";
    private int TimeOffset = 8;
    private String AppId = "Unicornaged";
    private String SerialNumber;
    private String Date;

    public GetStepsForHourIn(String serialNumber, String date) {
        SerialNumber = serialNumber;
        Date = date;
    }
}
