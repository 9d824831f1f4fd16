/*
 * Input for the heart-rate call, with two constructors for two request shapes: one fills device
 * and time_begin, the other SerialNumber, Start and End. The fields of the shape not used stay
 * null, while c, TypeId, language, offset and app id keep their fixed defaults.
 */
package cn.com.solvovex.unicornaged.httpcalls.getheartrate.model;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class GetHeartRateIn extends RequestInBase {

    /**
     * Page size is fixed at 1000 and read through getRows_per_page; no constructor changes it.
     */
    int rows_per_page=1000;

    private String c = "GetHealthByType";
    private int TypeId =1;
    private String Language = "zh-cn";
    private int TimeOffset = 8;
    private String AppId = "Unicornaged";

    String device;

    String time_begin;

    private String SerialNumber;
    private String Start;
    private String End;

    public GetHeartRateIn(String device, String time_begin){
        this.device = device;
        this.time_begin = time_begin;
    }

    public GetHeartRateIn(String SerialNumber, String Start, String End){
        this.SerialNumber = SerialNumber;
        this.Start = Start;
        this.End = End;
    }

    public String getDevice() {
        return device;
    }

    public String getTime_begin() {
        return time_begin;
    }

    public int getRows_per_page() {
        return rows_per_page;
    }
}
