/*
 * Stand-in for the AMap (Gaode) Android SDK's AddTrackRequest (vendor SDK, not served): a device/host service that reaches
 * no AMap server. Creates a track of a terminal.
 */
package com.amap.api.track.query.model;

public class AddTrackRequest {

    private final long sid;
    private final long tid;

    public AddTrackRequest(long sid, long tid) {
        this.sid = sid;
        this.tid = tid;
    }

    public long getSid() { return sid; }
    public long getTid() { return tid; }
}
