/*
 * Stand-in for the Xiaoyu (Ainemo) video-call SDK's login callback (vendor SDK, not served).
 */
package com.ainemo.sdk.otf;

public interface ConnectNemoCallback {

    void onFailed(int errorCode);

    void onSuccess(LoginResponseData data, boolean isDetectingNetworkTopology);

    void onNetworkTopologyDetectionFinished(LoginResponseData data);
}
