/*
 * Stand-in for the AMap (Gaode) Android SDK's BaseResponse (vendor SDK, not served): a device/host service that reaches
 * no AMap server. The status part of a track answer.
 */
package com.amap.api.track.query.model;

public class BaseResponse {

    protected int errorCode;
    protected String errorMsg;

    public boolean isSuccess() {
        return errorCode == 10000;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
