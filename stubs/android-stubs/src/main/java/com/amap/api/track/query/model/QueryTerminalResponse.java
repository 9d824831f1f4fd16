/*
 * Stand-in for the AMap (Gaode) Android SDK's QueryTerminalResponse (vendor SDK, not served): a device/host service that reaches
 * no AMap server. The terminal found (or not).
 */
package com.amap.api.track.query.model;

public class QueryTerminalResponse extends BaseResponse {

    private long tid;

    public long getTid() {
        return tid;
    }

    public boolean isTerminalExist() {
        return tid > 0;
    }
}
