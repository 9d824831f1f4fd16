package cn.com.solvovex.unicornaged.httpcalls.getsteps.model;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class GetStepsForDayIn extends RequestInBase {
    private String c = "GetStepsForDay";

    private String Language = "zh-cn";
    private int TimeOffset = 8;
    private String AppId = "Unicornaged";
    private String SerialNumber;
    private String StartDate;
    private String EndDate;

    /**
     * Only the serial number and dates vary per call; the command stays GetStepsForDay. The dates
     * are passed through unchanged.
     */
    public GetStepsForDayIn(String serialNumber, String startDate, String endDate) {
        SerialNumber = serialNumber;
        StartDate = startDate;
        EndDate = endDate;
    }
}
