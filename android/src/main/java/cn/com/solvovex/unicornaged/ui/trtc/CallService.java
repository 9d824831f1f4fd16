package cn.com.solvovex.unicornaged.ui.trtc;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the app's process up while the user is logged in to the video-call service, so incoming calls
 * can reach the call screens. Started again on every return to the main screen; starting it twice has
 * no further effect.
 */
public class CallService extends Service {

    public static void start(Context context) {
        context.startService(new Intent(context, CallService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
