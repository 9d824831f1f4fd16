package cn.com.solvovex.unicornaged.ui.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.solvovex.mhsc.bacchus.view.bucchus.SharePreferncesManager;
import cn.com.solvovex.unicornaged.ui.main.event.CommonEvent;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.RetireUtils;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ZJUtils;
import cn.com.solvovex.unicornaged.ui.splash.SplashActivity;
import cn.com.solvovex.unicornaged.utils.BadgeUtil;
import cn.com.solvovex.unicornaged.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {

    private static final String TAG = "JIGUANG-Example";
    private Context mContent;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {

            LogUtils.D(TAG, "[JPushReceiver] 接收到推送下来的通知");

            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");

            EventBus.getDefault().post(new CommonEvent("refreshUnread", ""));

            LogUtils.D(TAG, "[JPushReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            int count = SharePreferncesManager.getInstance().getInt("badgeNum", 0);
            count++;
            SharePreferncesManager.getInstance().saveInt("badgeNum", count);
            BadgeUtil.setBadger(context, count);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {

            RetireUtils.badgeToZero(context);
            //_extra是JSON串
            String _extra = bundle.getString("cn.jpush.android.EXTRA");
            String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            String alert = bundle.getString("cn.jpush.android.ALERT");

            String type = "";
            String url = "";
            String androidurl = "";

            try {
                JSONObject json = new JSONObject(_extra);
                type = json.getString("type");
                url = json.getString("url");
                androidurl = json.getString("androidurl");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            LogUtils.D(TAG, "[MyReceiver] 用户点击打开了通知");

            if (!"".equals(type)) {
                String pageUrl = "";
                if ("1".equals(type)) {
                    pageUrl = androidurl;
                } else if ("2".equals(type)) {
                    pageUrl = url;
                }
                ZJUtils.pageIntent(context, type, pageUrl, title + "," + alert);
            } else {
                Intent i = new Intent(context, SplashActivity.class);
                i.putExtras(bundle);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);

            }

        }
    }
}
