/*
 * Stand-in for the AMap (Gaode) Android SDK's AMapLocationClient (vendor SDK, not served): a device/host service that reaches
 * no AMap server. This client never locates: start and stop only change its state, and its listener is never called.
 */
package com.amap.api.location;

import android.content.Context;

public class AMapLocationClient {

    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
    }

    public void stopLocation() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public AMapLocation getLastKnownLocation() {
        return null;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }
}
