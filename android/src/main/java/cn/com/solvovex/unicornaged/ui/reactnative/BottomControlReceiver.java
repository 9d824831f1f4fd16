/*
 * Broadcast receiver whose onReceive does nothing with any intent it is given.
 */
package cn.com.solvovex.unicornaged.ui.reactnative;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BottomControlReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
