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
     * The command argument replaces the default value of c, so the request sends whatever command
     * the caller passes. The dates are passed through unchanged.
     */
    public GetStepsForDayIn(String command, String startDate, String endDate) {
        this.c = command;
        StartDate = startDate;
        EndDate = endDate;
    }
}
