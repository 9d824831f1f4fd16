/*
 * Stand-in for the AMap (Gaode) Android SDK's AddTrackResponse (vendor SDK, not served): a device/host service that reaches
 * no AMap server. The track created.
 */
package com.amap.api.track.query.model;

public class AddTrackResponse extends BaseResponse {

    private long trid;

    public long getTrid() {
        return trid;
    }
}
