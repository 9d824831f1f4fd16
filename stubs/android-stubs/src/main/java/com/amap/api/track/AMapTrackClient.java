/*
 * Stand-in for the AMap (Gaode) Android SDK's AMapTrackClient (track service) (vendor SDK, not served): a device/host service that reaches
 * no AMap server. No track server can be reached: requests and start/stop calls are taken and never answered.
 */
package com.amap.api.track;

import android.content.Context;

import com.amap.api.track.query.model.AddTerminalRequest;
import com.amap.api.track.query.model.AddTrackRequest;
import com.amap.api.track.query.model.OnTrackListener;
import com.amap.api.track.query.model.QueryTerminalRequest;

public class AMapTrackClient {

    private int gatherInterval = 5;
    private int packInterval = 30;
    private long trackId;
    private boolean tracking;
    private boolean gathering;

    public AMapTrackClient(Context context) {
    }

    public void setInterval(int gatherInterval, int packInterval) {
        this.gatherInterval = gatherInterval;
        this.packInterval = packInterval;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public long getTrackId() {
        return trackId;
    }

    public void startTrack(TrackParam param, OnTrackLifecycleListener listener) {
        tracking = true;
    }

    public void stopTrack(TrackParam param, OnTrackLifecycleListener listener) {
        tracking = false;
    }

    public void startGather(OnTrackLifecycleListener listener) {
        gathering = true;
    }

    public void stopGather(OnTrackLifecycleListener listener) {
        gathering = false;
    }

    public void queryTerminal(QueryTerminalRequest request, OnTrackListener listener) {
    }

    public void addTerminal(AddTerminalRequest request, OnTrackListener listener) {
    }

    public void addTrack(AddTrackRequest request, OnTrackListener listener) {
    }
}
