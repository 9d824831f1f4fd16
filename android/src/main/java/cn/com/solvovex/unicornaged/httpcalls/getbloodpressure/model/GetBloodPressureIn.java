/*
 * Request body for the blood-pressure call with two constructors that fill separate sets of
 * fields. The two-argument form sets device and time_begin, and the three-argument form sets
 * SerialNumber, Start and End. Fields a constructor does not touch keep their defaults: null
 * strings, a page size of 1000 and the fixed values for c, TypeId, Language, TimeOffset and AppId.
 * Every field has a public getter and setter, so any default can be changed after construction.
 */
package cn.com.solvovex.unicornaged.httpcalls.getbloodpressure.model;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class GetBloodPressureIn extends RequestInBase {


    /**
     * These fields are filled only by the two-argument constructor; with the three-argument form
     * they stay null.
     */
    String device;
    String time_begin;
    /**
     * Neither constructor changes this value, so it stays 1000 unless setRows_per_page is called.
     */
    int rows_per_page = 1000;

    // serialized as the request's "c" key
    private String c="GetHealthByType";
    /**
     * These fields are filled only by the three-argument constructor; with the two-argument form
     * they stay null.
     */
    private String SerialNumber;
    private String Start;
    private String End;
    /**
     * From here down each field has an initializer and no constructor sets it, so each instance
     * carries these values unless a setter replaces them.
     */
    private int TypeId=2;
    private String Language="zh-cn";
    private int TimeOffset=8;
    private String AppId="Unicornaged";

    /**
     * Both overloads take only Strings, so the argument count alone decides which set of fields
     * gets filled.
     */
    public GetBloodPressureIn(String device, String time_begin) {
        this.device = device;
        this.time_begin = time_begin;
    }
    /**
     * For example, new GetBloodPressureIn(s, a, b) sets SerialNumber=s, Start=a and End=b, while
     * device and time_begin remain null.
     */
    public GetBloodPressureIn(String SerialNumber, String Start,String End) {
        this.SerialNumber = SerialNumber;
        this.Start = Start;
        this.End = End;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getTime_begin() {
        return time_begin;
    }

    public void setTime_begin(String time_begin) {
        this.time_begin = time_begin;
    }

    public int getRows_per_page() {
        return rows_per_page;
    }

    public void setRows_per_page(int rows_per_page) {
        this.rows_per_page = rows_per_page;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    /**
     * The field names are capitalized, so each setter assigns the field directly without this.
     */
    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    public String getStart() {
        return Start;
    }

    public void setStart(String start) {
        Start = start;
    }

    public String getEnd() {
        return End;
    }

    public void setEnd(String end) {
        End = end;
    }

    public int getTypeId() {
        return TypeId;
    }

    public void setTypeId(int typeId) {
        TypeId = typeId;
    }

    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public int getTimeOffset() {
        return TimeOffset;
    }

    public void setTimeOffset(int timeOffset) {
        TimeOffset = timeOffset;
    }

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String appId) {
        AppId = appId;
    }
}
