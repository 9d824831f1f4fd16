/*
 * Posts app notifications that reopen the app's launch activity, then briefly lights the screen.
 * One instance is built when the class loads, and its constructor binds the application context,
 * notification manager and audio manager through init, so callers can use
 * getInstantce().sendNotification(...) without setup. init may be called again to rebind to
 * another context. sendNotification registers the channel on Android O and later, builds and posts
 * the notification, and then calls the static wake helper.
 */
package cn.com.solvovex.unicornaged.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.LitchiApp;

public class NotifierUtil {

    protected Context appContext;
    protected String packageName;
    protected NotificationManager notificationManager = null;

    protected AudioManager audioManager;
    private static final String TAG = "NotifierUtil";
    /**
     * Built when the class loads; the constructor reads LitchiApp.instance(), so that application
     * object must exist before this class is first touched.
     */
    private static NotifierUtil instantce = new NotifierUtil();

    private NotifierUtil() {
        init(LitchiApp.instance());
    }

    public static NotifierUtil getInstantce() {
        return instantce;
    }

    /**
     * Replaces every bound service with ones from the given context, so later notifications go
     * through it; returns this so the call can be chained.
     */
    public NotifierUtil init(Context context) {
        appContext = context;
        notificationManager = (NotificationManager) appContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        packageName = appContext.getApplicationInfo().packageName;
        audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        return this;
    }


    /**
     * 发送notification
     *
     * @param id
     * @param title
     * @param content
     * @param ticker
     */
    public void sendNotification(int id, String title, String content, String ticker) {
        // 定义Notification的各种属性
        Bitmap bitmap = BitmapFactory
                .decodeResource(appContext.getResources(), R.mipmap.ic_launcher);
        // 点击通知时启动应用
        Intent pendingIntent = appContext.getPackageManager()
                .getLaunchIntentForPackage(packageName);
        // Channels exist only from API 26; registering an id that is already registered does not
        // add a second channel, so this can run on every send.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()),
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        // The builder must use the same channel id that was just registered, or the notification
        // has no channel on API 26 and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_small_logo)
                .setLargeIcon(bitmap)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        // 设置PendingIntent
        PendingIntent pi = PendingIntent.getActivity(appContext, REQUEST_CODE, pendingIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentTitle(title);
        builder.setTicker(ticker);
        builder.setContentText(content);
        builder.setContentIntent(pi).setPriority(NotificationCompat.PRIORITY_DEFAULT);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击后自动清除此通知
        // On API 26 and later, lights and vibration follow the channel's settings rather than
        // these defaults.
        notification.defaults |= Notification.DEFAULT_LIGHTS;// 设置呼吸灯
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        // Posting with an id whose notification is still showing replaces that notification
        // instead of adding one.
        notificationManager.notify(id, notification);
        wakeUpAndUnlock(appContext);
    }

    /**
     * 点亮屏幕
     */
    public static void wakeUpAndUnlock(Context context) {
        //电源管理器
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire time; the lock is then released at
        // once, so the screen stays on only until its normal timeout.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
        //点亮屏幕
        wl.acquire();
        //任务结束后释放
        wl.release();
    }

    /**
     * Every notification uses this request code, so with FLAG_UPDATE_CURRENT they all share one
     * PendingIntent, which the latest send updates.
     */
    private static final int REQUEST_CODE = 1000;
    /**
     * Channel of these notifications. UpdateService's download channel has the package name as its
     * id, so this one needs its own.
     */
    private static final String CHANNEL_ID = "remind";
}
