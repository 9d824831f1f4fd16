/*
 * Stand-in for TodayStepCounter's AIDL interface ISportStepInterface (com.today.step.lib, JitPack only, not
 * served): what a bound step service answers. Only the in-process (local) binder is supported.
 */
package com.today.step.lib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISportStepInterface extends IInterface {

    int getCurrentTimeSportStep() throws RemoteException;

    String getHighStepArrayByStartDateAndDays(String date, int days) throws RemoteException;

    abstract class Stub extends Binder implements ISportStepInterface {

        private static final String DESCRIPTOR = "com.today.step.lib.ISportStepInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISportStepInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof ISportStepInterface ? (ISportStepInterface) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
