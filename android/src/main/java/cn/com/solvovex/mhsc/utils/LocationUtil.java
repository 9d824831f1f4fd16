/*
 * Picks one cached fix from the location providers that are currently enabled, without requesting
 * a new one. It returns null when there is no LocationManager or no provider has a last-known fix.
 */
package cn.com.solvovex.mhsc.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

/**
 * 取设备最近一次的定位（WGS-84），优先 GPS，其次网络定位
 */
public class LocationUtil {

    @SuppressLint("MissingPermission")
    public Location initLocation(Activity activity) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }
        Location best = null;
        // The true flag limits the list to enabled providers, so a disabled GPS contributes
        // nothing.
        List<String> providers = locationManager.getProviders(true);
        for (String provider : providers) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                // A newer fix replaces the current best, and a GPS fix replaces it regardless of
                // age. The result therefore depends on list order. If network at t=200 comes
                // before gps at t=100, gps wins. If gps at t=100 comes first, network at t=200
                // wins.
                if (location != null && (best == null || location.getTime() > best.getTime()
                        || LocationManager.GPS_PROVIDER.equals(provider))) {
                    best = location;
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        return best;
    }
}
