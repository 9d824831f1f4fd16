/*
 * Stand-in for the AMap (Gaode) Android SDK's LocationSource (vendor SDK, not served): a device/host service that reaches
 * no AMap server. Where the map's own position comes from.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
