/*
 * Runs an app-update download as a started service and shows its progress in a custom
 * notification. onStartCommand builds the notification, reads the download URL from the intent and
 * passes it to httpDownloader, which deletes any old file of the same name, prepares a
 * DownloadTask off the main thread and then starts it. Progress, completion and failure arrive as
 * broadcasts to mRecevier, which redraws notification 200, posts the percentage on EventBus and,
 * on finish, opens the package installer and stops the service. A notification button toggles
 * pause and resume through ButtonBroadcastReceiver and mHandler; both receivers are registered in
 * onCreate and unregistered in onDestroy.
 */
package cn.com.solvovex.unicornaged.base.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.LitchiApp;
import cn.com.solvovex.unicornaged.ui.mall.merchant.bean.MessageBean;
import cn.com.solvovex.unicornaged.ui.retiremanager.utils.ZJUtils;

import com.facebook.stetho.common.LogUtil;

import java.io.File;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * 自动更新服务
 */
public class UpdateService extends Service {

    public static final String TAG = "UpdateService";
    /**
     * Action that the notification button's PendingIntent broadcasts and that
     * ButtonBroadcastReceiver filters on, so both sides must use this same string.
     */
    public static final String ACTION_BUTTON = "cn.com.solvovex.unicornaged.action.ButtonClick";

    /**
     * Millisecond timestamps of the previous and current progress update; the speed shown is
     * computed over this window.
     */
    private long startTime;
    private long endTime;
    /**
     * Byte counts from the current and previous ACTION_UPDATE; their difference is the bytes
     * received within the time window.
     */
    private long nowDataSize;
    private long lastDataSize;
    /**
     * File name cut from the last path segment of the download URL.
     */
    private String suffixPath;

    private Notification notify;
    private RemoteViews mRemoteViews;
    private DownloadTask task;
    private NotificationManager mNotificationManager;
    public ButtonBroadcastReceiver bReceiver;
    private boolean isRigsterRecevier = false;//按钮广播接收者是否已注册
    /**
     * Starts true and is flipped by mHandler on each button press; initView and mHandler choose
     * the button image from it.
     */
    private boolean isDowning = true;//下载标识
    private static final int STATUS_CHANGE = 3;

    /**
     * Kept across starts, so a later start whose intent has no URL reuses the last one.
     */
    private String path = "";
    private String savePath = null;

    /**
     * Receives the three download actions registered in onCreate; every branch redraws the same
     * notification id 200.
     */
    BroadcastReceiver mRecevier = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i(TAG, "onReceive,action=" + intent.getAction());
            if ("ACTION_UPDATE".equals(intent.getAction())) {
                // The old count must be saved before nowDataSize is overwritten, or the speed
                // delta would always be zero.
                UpdateService.this.lastDataSize = nowDataSize;

                Log.i("zjjjjjjj", "la" + lastDataSize + "now" + nowDataSize);
                long loaded = intent.getLongExtra("finished", 0);
                long totalDataSize = intent.getLongExtra("filesize", 0);
                nowDataSize = loaded;
                // On the first update endTime is still 0, so the window is taken as one second
                // ending now.
                startTime = endTime == 0 ? System.currentTimeMillis() - 1000 : endTime;
                endTime = System.currentTimeMillis();
                // Integer percent, e.g. 5242880 of 10485760 bytes gives 100*5242880/10485760 = 50,
                // which also drives the progress bar and the EventBus message.
                String percent = String.valueOf(100 * loaded / totalDataSize);
                int finishedNumber = Integer.parseInt(percent);
                Log.i("zjjjjjjj", finishedNumber + "");
                MessageBean messageBean = new MessageBean();
                messageBean.roomId = finishedNumber + "";
                EventBus.getDefault().post(messageBean);
                float received = (float) loaded / 1024.0f / 1024.0f;
                float total = (float) totalDataSize / 1024.0f / 1024.0f;
                // Rounds to two decimals in MB, e.g. 5242880 bytes gives 5.0 and the text "5.0M /
                // 10.0M".
                String rec = Math.round(received * 100) / 100f + "M";
                String to = Math.round(total * 100) / 100f + "M";
                String progressTxt = rec + " / " + to;
                mRemoteViews.setTextViewText(R.id.received_progress_info, progressTxt);
                mRemoteViews.setProgressBar(R.id.received_progress, 100, finishedNumber, false);
//                计算下载速度
                float f = (nowDataSize - lastDataSize) * 1000f;
                // Bytes*1000 over ms*1024 gives KB/s, e.g. 512000 bytes in 500 ms gives 512000000
                // / 512000 = 1000 KB/s; a zero window is forced to 1 to avoid dividing by zero.
                float d = (endTime - startTime) * 1024f;
                float e;
                if (d <= 0) {
                    d = 1f;
                }
                // A negative byte delta is turned positive so the speed text never shows a minus
                // sign.
                if (f <= 0) {
                    e = -f / d;
                } else {
                    e = f / d;
                }

                // Above 900 KB/s the speed is shown in MB/s, e.g. 1000 / 1024 rounds to "0.98M/s".
                if (e > 900) {
                    mRemoteViews.setTextViewText(R.id.itemsSpeed, Math.round(e / 1024 * 100) / 100f + "M/s");
                } else {
                    mRemoteViews.setTextViewText(R.id.itemsSpeed, Math.round(e * 10) / 10f + "k/s");
                    // A speed under 2 k/s is treated as a stall: secondUpdate pauses the task and
                    // restarts it half a second later.
                    if (Math.round(e * 10) / 10f < 2) {
                        secondUpdate();
                    }
                }
                // RemoteViews edits only show once the notification is posted again.
                mNotificationManager.notify(200, notify);
            } else if ("ACTION_FINISH".equals(intent.getAction())) {
                String appName = intent.getStringExtra("savepath");
                // If this check on the saved file returns false, the download is restarted instead
                // of installed.
                if (!ZJUtils.getUninatllApkInfo(context, appName)) {
                    secondUpdate();
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri uri = FileProvider.getUriForFile(context, "cn.com.solvovex.unicornaged.fileprovider", new File(appName));
                    Intent intent1 = new Intent(Intent.ACTION_VIEW);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.setDataAndType(uri, "application/vnd.android.package-archive");
                    intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(Intent.ACTION_VIEW);
                    intent1.setDataAndType(Uri.parse("file://" + appName),
                            "application/vnd.android.package-archive");
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                }
                // Removes the progress notification and ends the service, which unregisters both
                // receivers in onDestroy.
                mNotificationManager.cancel(200);
                stopSelf();//如下载完成则停止服务
            } else if ("ACTION_FAILD".equals(intent.getAction())) {
                String reason = intent.getStringExtra("reason");
                LogUtil.e(TAG, "ACTION_FAILD" + reason);
                // Shows an error text, clears the speed and then retries through secondUpdate.
                mRemoteViews.setTextViewText(R.id.received_progress_info, "下载出错！");
                mRemoteViews.setTextViewText(R.id.itemsSpeed, "");
                mNotificationManager.notify(200, notify);
                secondUpdate();
            }
        }
    };

    /**
     * Does the same progress, EventBus and speed work as the ACTION_UPDATE branch, taking its
     * numbers from the given intent.
     */
    private void againUpdate(Intent intent) {
        lastDataSize = nowDataSize;
        long loaded = intent.getLongExtra("finished", 0);
        long totalDataSize = intent.getLongExtra("filesize", 0);
        nowDataSize = loaded;
        startTime = endTime == 0 ? System.currentTimeMillis() - 1000 : endTime;
        endTime = System.currentTimeMillis();
        String percent = String.valueOf(100 * loaded / totalDataSize);
        int finishedNumber = Integer.parseInt(percent);
        MessageBean messageBean = new MessageBean();
        messageBean.roomId = finishedNumber + "";
        EventBus.getDefault().post(messageBean);
        float received = (float) loaded / 1024.0f / 1024.0f;
        float total = (float) totalDataSize / 1024.0f / 1024.0f;
        String rec = Math.round(received * 100) / 100f + "M";
        String to = Math.round(total * 100) / 100f + "M";
        String progressTxt = rec + " / " + to;
        mRemoteViews.setTextViewText(R.id.received_progress_info, progressTxt);
        mRemoteViews.setProgressBar(R.id.received_progress, 100, finishedNumber, false);
        //计算下载速度
        float f = (nowDataSize - lastDataSize) * 1000f;
        float d = (endTime - startTime) * 1024f;
        float e;
        if (d <= 0) {
            d = 1f;
        }
        if (f <= 0) {
            e = -f / d;
        } else {
            e = f / d;
        }

        if (e > 900) {
            mRemoteViews.setTextViewText(R.id.itemsSpeed, Math.round(e / 1024 * 100) / 100f + "M/s");
        } else {
            mRemoteViews.setTextViewText(R.id.itemsSpeed, Math.round(e * 10) / 10f + "k/s");
            if (Math.round(e * 10) / 10f < 2) {
                secondUpdate();
            }
        }
        mNotificationManager.notify(200, notify);
    }

    /**
     * Restart cycle: pause now, then popupHandler calls task.start after 500 ms; each call posts
     * one more delayed message.
     */
    private void secondUpdate() {
        task.pause();
        popupHandler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Created on the service's main thread, so task.start runs on the main looper.
     */
    private Handler popupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                task.start();
            }
        }
    };

    /**
     * Handles button presses: the first press sets isDowning false and pauses the task, the next
     * sets it true, resets the speed text and starts it again.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == STATUS_CHANGE) {
                isDowning = !isDowning;
                if (!isDowning) {
                    mRemoteViews.setImageViewResource(R.id.imgBtnOperate, R.mipmap.btn_pause);
                    mNotificationManager.notify(200, notify);
                    task.pause();
                } else {
                    mRemoteViews.setImageViewResource(R.id.imgBtnOperate, R.mipmap.btn_play);
                    mNotificationManager.notify(200, notify);
                    mRemoteViews.setTextViewText(R.id.itemsSpeed, "0.0k/s");
                    task.start();
                }
            }
        }
    };

    @Override
    public void onCreate() {
        LogUtil.i(TAG, "onCreate");
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("ACTION_UPDATE");
        mFilter.addAction("ACTION_FINISH");
        mFilter.addAction("ACTION_FAILD");
        // Not exported, so only broadcasts from this app reach the download receiver.
        ContextCompat.registerReceiver(this, mRecevier, mFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        initButtonReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i(TAG, "onStartCommand");
        initView();

        // Only a non-null, non-empty URL replaces path.
        if (intent != null && !"".equals(intent.getStringExtra("serverDownloadUrl")) && intent.getStringExtra("serverDownloadUrl") != null) {
            path = intent.getStringExtra("serverDownloadUrl");
        }

        if (!TextUtils.isEmpty(path)) {
            // Takes the text after the last "/", e.g. "a/b/x.apk" gives "x.apk"; with no "/" the
            // whole path is used.
            suffixPath = path.substring(path.lastIndexOf("/") + 1, path.length());
            // Without mounted external storage a toast is shown and no download starts.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                savePath = DownloadTask.DOWNLOAD_PATH;
            } else {
                Toast.makeText(this, "sd卡不存在或者写保护", Toast.LENGTH_LONG).show();
                return super.onStartCommand(intent, flags, startId);
            }
            httpDownloader(path, savePath, suffixPath, 0);
        } else {
            LogUtil.e(TAG, "下载地址为空");
        }
        // Returns Service's default start mode whether or not a download began.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.i(TAG, "onBind");
        // Start-only service; binding returns no interface.
        return null;
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
        // Both receivers are unregistered here, matching their registration in onCreate.
        unRisterButtonReceiver();
        unregisterReceiver(mRecevier);
        super.onDestroy();
    }

    /**
     * 下载模块
     *
     * @param downUrl  文件地址
     * @param saveDir  文件存储目录
     * @param saveName 文件存储名称
     * @param orgaId   传给下载任务的位置参数，更新时传0
     */
    private void httpDownloader(String downUrl, final String saveDir, String saveName, int orgaId) {
        LogUtil.i(TAG, "httpDownloader: downUrl = " + downUrl + ", savedir = " +
                saveDir + ", savename = " + saveName + ",position = " + orgaId);
        // Each call builds a new DownloadFile with a fresh random UUID and replaces task, so a
        // later start drops the reference to the earlier task.
        DownloadFile downloadFile = new DownloadFile(0, saveName, UUID.randomUUID().toString(), 0, downUrl);
        task = new DownloadTask(this, downloadFile, 1, orgaId);
        File dlLl = new File(saveDir);
        // Deletes an existing file of the same name in the target folder before downloading again.
        if (dlLl.exists()) {
            File file = new File(dlLl, saveName);
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }
        // task.ready runs off the main thread; any exception becomes an ACTION_FAILD broadcast
        // carrying its message, which mRecevier handles.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    task.ready();
                } catch (Exception e) {
                    Intent intent1 = new Intent();
                    intent1.setAction("ACTION_FAILD");
                    intent1.putExtra("reason", e.getLocalizedMessage());
                    sendBroadcast(intent1);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Runs on the main thread once doInBackground returns, whether or not ready threw.
                task.start();
            }
        }.execute();

    }

    /**
     * Rebuilds the notification on each start: zero progress, "fetching file size" text, 0k/s
     * speed and a button image chosen from isDowning.
     */
    private void initView() {
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder build = new NotificationCompat.Builder(this);
        mRemoteViews = new RemoteViews(getPackageName(), R.layout.service_update_download);
        mRemoteViews.setProgressBar(R.id.received_progress, 100, 0, false);
        mRemoteViews.setTextViewText(R.id.received_progress_info, "正在获取文件大小");
        mRemoteViews.setTextViewText(R.id.itemsSpeed, "0k/s");

        if (isDowning) {
            mRemoteViews.setImageViewResource(R.id.imgBtnOperate, R.mipmap.btn_play);
        } else {
            mRemoteViews.setImageViewResource(R.id.imgBtnOperate, R.mipmap.btn_pause);
        }
        Intent intent = new Intent(ACTION_BUTTON);
        // Request code 1000 with FLAG_UPDATE_CURRENT keeps one PendingIntent for the button and
        // updates it on later starts.
        PendingIntent pendInt = PendingIntent.getBroadcast(this, 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        mRemoteViews.setOnClickPendingIntent(R.id.imgBtnOperate, pendInt);

        build.setContent(mRemoteViews)
                .setContentIntent(PendingIntent.getActivity(this, 1, new Intent(), 0))
                .setWhen(System.currentTimeMillis())
                .setTicker("正在下载")
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(false)
                .setSmallIcon(R.mipmap.ic_small_logo);

        // The channel id is the package name; from Android O the channel must exist before
        // notifying, so it is created here with low importance.
        build.setChannelId(LitchiApp.instance().getPackageName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = LitchiApp.instance().getPackageName();
            String CHANNEL_ONE_NAME = "更新下载";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        notify = build.build();

        // Assigning replaces any flags the builder set and keeps the notification from being
        // cleared by the user.
        notify.flags = Notification.FLAG_NO_CLEAR;
        mNotificationManager.notify(200, notify);
    }


    /**
     * Registers the button receiver unexported and records it so unRisterButtonReceiver
     * unregisters it only once.
     */
    public void initButtonReceiver() {
        bReceiver = new ButtonBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_BUTTON);
        ContextCompat.registerReceiver(this, bReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        isRigsterRecevier = true;
    }

    public void unRisterButtonReceiver() {
        // Guard keeps a second call from unregistering a receiver that is no longer registered,
        // which would throw.
        if (bReceiver != null && this.isRigsterRecevier) {
            unregisterReceiver(bReceiver);
            isRigsterRecevier = false;
            bReceiver = null;
        }
    }

    /**
     * Inner class bound to this service; it only forwards the press to mHandler as STATUS_CHANGE,
     * so the toggle runs on the handler's thread.
     */
    public class ButtonBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i(TAG, "ButtonBroadcastReceiver: onReceive");
            if (ACTION_BUTTON.equals(intent.getAction())) {
                mHandler.sendEmptyMessage(STATUS_CHANGE);
            }
        }
    }
}
