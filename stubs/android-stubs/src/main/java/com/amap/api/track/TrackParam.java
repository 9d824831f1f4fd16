/*
 * Stand-in for the AMap (Gaode) Android SDK's TrackParam (vendor SDK, not served): a device/host service that reaches
 * no AMap server. The service and terminal a track belongs to.
 */
package com.amap.api.track;

import android.app.Notification;

public class TrackParam {

    private final long sid;
    private final long tid;
    private long trackId;
    private Notification notification;

    public TrackParam(long sid, long tid) {
        this.sid = sid;
        this.tid = tid;
    }

    public long getSid() { return sid; }
    public long getTid() { return tid; }
    public long getTrackId() { return trackId; }
    public void setTrackId(long trackId) { this.trackId = trackId; }
    public Notification getNotification() { return notification; }
    public void setNotification(Notification notification) { this.notification = notification; }
}
