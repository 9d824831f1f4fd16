/*
 * Stand-in for TodayStepCounter's TodayStepService (com.today.step.lib, JitPack only, not served): the step
 * counting service. This is a device service: there is no step sensor here, so the count stays 0 and the
 * per-day history is empty ("[]").
 */
package com.today.step.lib;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class TodayStepService extends Service {

    private final ISportStepInterface.Stub binder = new ISportStepInterface.Stub() {
        @Override
        public int getCurrentTimeSportStep() {
            return 0;
        }

        @Override
        public String getHighStepArrayByStartDateAndDays(String date, int days) {
            return "[]";
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
