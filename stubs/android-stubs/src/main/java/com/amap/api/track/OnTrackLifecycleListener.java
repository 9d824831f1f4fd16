/*
 * Stand-in for the AMap (Gaode) Android SDK's OnTrackLifecycleListener (vendor SDK, not served): a device/host service that reaches
 * no AMap server. Hears the track service's lifecycle.
 */
package com.amap.api.track;

public interface OnTrackLifecycleListener {

    void onBindServiceCallback(int errorCode, String message);

    void onStartGatherCallback(int errorCode, String message);

    void onStartTrackCallback(int errorCode, String message);

    void onStopGatherCallback(int errorCode, String message);

    void onStopTrackCallback(int errorCode, String message);
}
