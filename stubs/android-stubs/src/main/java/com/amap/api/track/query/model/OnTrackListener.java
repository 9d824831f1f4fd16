/*
 * Stand-in for the AMap (Gaode) Android SDK's OnTrackListener (vendor SDK, not served): a device/host service that reaches
 * no AMap server. Hears the answers of track queries.
 */
package com.amap.api.track.query.model;

public interface OnTrackListener {

    void onQueryTerminalCallback(QueryTerminalResponse response);

    void onCreateTerminalCallback(AddTerminalResponse response);

    void onAddTrackCallback(AddTrackResponse response);
}
