/*
 * Stand-in for the AMap (Gaode) Android SDK's GeoFenceClient (vendor SDK, not served): a device/host service that reaches
 * no AMap server. Fences are created and reported to the listener (on the main thread), but with no location service nothing ever enters or leaves them: no fence broadcast is sent.
 */
package com.amap.api.fence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeoFenceClient {

    public static final int GEOFENCE_IN = 1;
    public static final int GEOFENCE_OUT = 2;
    public static final int GEOFENCE_STAYED = 4;

    private final Context context;
    private final List<GeoFence> fences = new ArrayList<>();
    private GeoFenceListener listener;
    private PendingIntent pendingIntent;
    private int activateAction = GEOFENCE_IN;

    public GeoFenceClient(Context context) {
        this.context = context;
    }

    public void setGeoFenceListener(GeoFenceListener listener) {
        this.listener = listener;
    }

    public PendingIntent createPendingIntent(String action) {
        pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(action).setPackage(context.getPackageName()),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        return pendingIntent;
    }

    public void setActivateAction(int action) {
        activateAction = action;
    }

    public void addGeoFence(DPoint point, float radius, final String customId) {
        GeoFence fence = new GeoFence();
        fence.setFenceId(String.valueOf(fences.size() + 1));
        fence.setCustomId(customId);
        fence.setCenter(point);
        fence.setRadius(radius);
        fences.add(fence);
        final List<GeoFence> created = Collections.singletonList(fence);
        final GeoFenceListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onGeoFenceCreateFinished(created, GeoFence.ADDGEOFENCE_SUCCESS, customId);
                }
            });
        }
    }

    public List<GeoFence> getAllGeoFence() {
        return new ArrayList<>(fences);
    }

    public void removeGeoFence() {
        fences.clear();
    }
}
