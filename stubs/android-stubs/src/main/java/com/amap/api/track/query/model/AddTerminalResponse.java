/*
 * Stand-in for the AMap (Gaode) Android SDK's AddTerminalResponse (vendor SDK, not served): a device/host service that reaches
 * no AMap server. The terminal created.
 */
package com.amap.api.track.query.model;

public class AddTerminalResponse extends BaseResponse {

    private long tid;

    public long getTid() {
        return tid;
    }
}
