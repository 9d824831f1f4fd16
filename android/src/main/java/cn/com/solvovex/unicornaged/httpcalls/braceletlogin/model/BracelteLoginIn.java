/*
 * Request body for both bracelet login calls, with two constructors that fill separate groups of
 * fields. One sets username and password. The other sets a client id, serial number, user id,
 * language, time offset and app id. Fields the chosen constructor does not set stay null, or zero
 * for the ints.
 */
package cn.com.solvovex.unicornaged.httpcalls.braceletlogin.model;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class BracelteLoginIn extends RequestInBase{

    /**
     * username and password have no accessors and are set only by the two-argument constructor.
     */
    private String username;

    private String password;

    /**
     * c holds the clientId passed to the six-argument constructor.
     */
    private String c;

    private String SerialNumber;
    private int UserId;

    private String Language;

    private int TimeOffset;
    private String AppId;

    /**
     * This form leaves all device fields unset, with UserId and TimeOffset at zero.
     */
    public BracelteLoginIn(String username, String password) {
        this.username = username;
        this.password = password;
    }

    /**
     * This form leaves username and password null.
     */
    public BracelteLoginIn(String clientId,
                           String SerialNumber,
                           int UserId,
                           String Language,
                           int TimeOffset,
                           String AppId
                           ) {
        this.c = clientId;
        this.SerialNumber = SerialNumber;
        this.UserId = UserId;
        this.Language = Language;
        this.TimeOffset = TimeOffset;
        this.AppId = AppId;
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

    public void setSerialNumber(String SerialNumber) {
        this.SerialNumber = SerialNumber;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String Language) {
        this.Language = Language;
    }

    public int getTimeOffset() {
        return TimeOffset;
    }

    public void setTimeOffset(int TimeOffset) {
        this.TimeOffset = TimeOffset;
    }

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String AppId) {
        this.AppId = AppId;
    }
}
