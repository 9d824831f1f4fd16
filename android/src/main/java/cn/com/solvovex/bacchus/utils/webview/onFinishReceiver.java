/*
 * Broadcast receiver that finishes the activity handed to its constructor whenever a broadcast it
 * is registered for arrives, whatever the intent holds.
 */
package cn.com.solvovex.bacchus.utils.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public class onFinishReceiver extends BroadcastReceiver {

    private AppCompatActivity activity;
    public onFinishReceiver(AppCompatActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
