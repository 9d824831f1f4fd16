/*
 * Reacts to the daily reminder alarm: if a user is logged in and the current time lies near a
 * reminder point, it posts a ReminderEvent on the default EventBus.
 */
package cn.com.solvovex.unicornaged.ui.main.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.solvovex.unicornaged.base.user.UserInfo;
import cn.com.solvovex.unicornaged.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class RemindReceiver extends BroadcastReceiver {

    private Context mContent;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContent = context;
        int id = intent.getIntExtra("id", 0);

        LogUtils.D("RemindReceiver", "闹铃响了~~" + ",Id:" + id);

        if (UserInfo.hasLogin()) {
            // The 10 is the maximum allowed difference passed to checkPointTimeDuration.
            if (ReminderUtil.getInstance().checkPointTimeDuration(10)) {
                EventBus.getDefault().post(new ReminderEvent("test"));
            }
        }

    }
}
